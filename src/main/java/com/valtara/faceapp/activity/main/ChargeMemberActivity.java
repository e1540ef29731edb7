/*
 * Shows the membership purchase screen: a looping header video, a horizontal row of feature icons,
 * a vertical list of packages loaded from the server, and a terms line with two tappable links.
 * Loading the packages preselects the first one, and taps on the list move the selection, which is
 * tracked in selectedMember and selectedPosition. The subscribe button opens ChoosePayDialog,
 * whose chosen channel comes back through onPayChannelSelected to createOrder. createOrder asks
 * the server for an order and passes the result either to PayManager (channel "0") or to the
 * WeChat SDK. WeChat results are handled later in reciveWxAuthCode when a BaseResp is posted on
 * EventBus, and that handler reads the payParam saved by createOrder.
 */
package com.valtara.faceapp.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.brareto.utils_standard.util.SizeUtil;
import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.adapter.MemberIconItemAdapter;
import com.valtara.faceapp.adapter.MemberPackageItemAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.MemberBanner;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.fragment.ChoosePayDialog;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListCallback;
import com.valtara.faceapp.pay.PayManager;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.util.DisplayUtils;
import com.valtara.faceapp.view.FixedTextureVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心界面
 */
public class ChargeMemberActivity extends BaseActivity implements ChoosePayDialog.PayChannelListener{
    @BindView(R.id.recycle_icon)
    RecyclerView recycle_icon;
    @BindView(R.id.recycle_memberPackage)
    RecyclerView recycle_memberPackage;

    private MemberIconItemAdapter iconAdapter;
    private MemberPackageItemAdapter packageAdapter;
    /**
     * Backing copy of the package list, kept in the same order as the adapter rows so that click
     * handlers can index it by adapter position.
     */
    private List<MemberMessage> memberList = new ArrayList<>();
    /**
     * Package that createOrder will buy. It is set to the first item when packages load and
     * replaced on each list tap; while it is null, createOrder only shows a toast.
     */
    MemberMessage selectedMember;
    /**
     * -1 means the list has not been tapped yet, while row 0 is still the default selection made
     * by fetchMemberPackages; otherwise it holds the row to clear on the next tap.
     */
    private int selectedPosition = -1;
    @BindView(R.id.vv_member)
    FixedTextureVideoView vv_member;
    @BindView(R.id.tv_sub_desc)
    TextView tv_sub_desc;
    @BindView(R.id.tv_more_detail)
    TextView tv_more_detail;
    /**
     * Created lazily on the first WeChat payment and reused for later orders.
     */
    private IWXAPI wxApi;
    /**
     * Order parameters from the last successful createOrder, read when a WeChat result arrives to
     * report the purchase.
     */
    PayParamBean payParam;

    /**
     * Requests the package list with arguments "1","1". On a non-empty result it marks the first
     * package selected before showing the list; an empty result leaves the current list, selection
     * and description as they were.
     */
    private void fetchMemberPackages() {
        NetListCallback<MemberMessage> callback = new NetListCallback<MemberMessage>() {
            @Override
            protected void onSuccess(List<MemberMessage> data) {
                if (data.size() > 0) {
                    MemberMessage messageMember = data.get(0);
                    messageMember.setSelect(true);
                    data.set(0,messageMember);
                    selectedMember = messageMember;
                    // The extra subscription description is shown only when the selected package
                    // lasts 365 days.
                    if (messageMember.getDay_num()==365) {
                        tv_sub_desc.setVisibility(View.VISIBLE);
                    } else {
                        tv_sub_desc.setVisibility(View.GONE);
                    }

                    memberList.clear();
                    memberList.addAll(data);
                    // Emptying the adapter before adding memberList replaces the rows instead of
                    // appending to the old ones.
                    packageAdapter.setNewData(new ArrayList<>());
                    packageAdapter.addData(memberList);
                }
            }
        };
        addDisposable(callback);
        HttpRequest.getMemberMessage("1","1").subscribe(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_member;
    }

    @OnClick({R.id.iv_back,R.id.ll_subscription})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_subscription:
                //创建订单、获取支付信息
                showSubscribeDialog();
                break;
        }
    }
    /**
     * Passes this activity as the dialog's PayChannelListener, so the chosen channel returns
     * through onPayChannelSelected.
     */
    public void showSubscribeDialog() {
        ChoosePayDialog dlg = new ChoosePayDialog(ChargeMemberActivity.this,this);
        dlg.show();
    }

    /**
     * 微信支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveWxAuthCode(BaseResp resp) {
        // Runs on the main thread for each BaseResp delivered by EventBus. On ERR_OK it logs
        // purchase_success, posts SimpleEvent(18), shows the success toast, reports to AppsFlyer
        // if an order was created here, and closes the screen. Every other code, including
        // ERR_COMM, shows the failure toast and leaves the screen open.
        hideLoading();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                trackPurchaseEvent("purchase_success");
                EventBus.getDefault().post(new SimpleEvent(18));
                ToastUtil.show(getResources().getString(R.string.open_member_success));
                if (payParam != null) {
                    reportAppsFlyerPurchase(payParam);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.show(getResources().getString(R.string.open_member_failed));
                break;
            default:
                ToastUtil.show(getResources().getString(R.string.open_member_failed));
                break;
        }

    }

    /**
     * Paints text in the paint's link colour and turns underlining off; initData applies it over
     * both link ranges.
     */
    static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }
    /**
     * Sets up the header video, the icon row and the package list, then starts loading packages.
     * The list click handler relies on memberList, which fetchMemberPackages fills later.
     */
    @Override
    protected void initViews() {
        // Fixes the video area to the full screen width and 300dp of height.
        vv_member.setFixedSize(DisplayUtils.getScreenWidth(this), SizeUtil.dpToPx(300.0F));
        // Plays a raw resource bundled in the app package through an android.resource URI.
        vv_member.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.animation_4));
        // Returning true reports any playback error to the player as handled.
        vv_member.setOnErrorListener((mp, what, extra) -> true);
        // Cropping scale mode is set once the player is prepared, and playback then starts and
        // loops.
        vv_member.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.start();
            mp.setLooping(true);
        });
        vv_member.start();
        List<MemberBanner> banner = new ArrayList<>();
        banner.add( new MemberBanner(R.mipmap.icon_member_1,getResources().getString(R.string.One_click_cutout)));
        banner.add( new MemberBanner(R.mipmap.icon_member_2,getResources().getString(R.string.character_cut)));
        banner.add( new MemberBanner(R.mipmap.icon_member_3,getResources().getString(R.string.Hair_details)));
        banner.add( new MemberBanner(R.mipmap.icon_member_4,getResources().getString(R.string.object_cut)));
        iconAdapter = new MemberIconItemAdapter(banner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_icon.setLayoutManager(linearLayoutManager);
        recycle_icon.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener((adapter, view, position) -> {
            System.out.println("location");
        });
        packageAdapter = new MemberPackageItemAdapter(new ArrayList<>());
        LinearLayoutManager packageLayout = new LinearLayoutManager(this);
        packageLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_memberPackage.setLayoutManager(packageLayout);
        recycle_memberPackage.setAdapter(packageAdapter);
        // Selects the tapped package and clears the previous one. Before any tap, row 0 is still
        // selected from the load, so the first tap clears row 0 unless row 0 itself was tapped.
        // Example: tap 2 first, row 0 is cleared and selectedPosition becomes 2; tap 1 next, row 2
        // is cleared; tap 1 again, nothing is cleared.
        packageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MemberMessage member = memberList.get(position);
            member.setSelect(true);
            memberList.set(position,member);
            packageAdapter.setData(position,member);


            // 取消之前选中项；首次选择时默认选中的是第 0 项
            if (selectedPosition != -1 && selectedPosition != position) {
                deselectPackage(selectedPosition);
            } else if (selectedPosition == -1 && position != 0) {
                deselectPackage(0);
            }
                selectedPosition = position;


            if (memberList.get(position).getDay_num()==365) {
                tv_sub_desc.setVisibility(View.VISIBLE);
            } else {
                tv_sub_desc.setVisibility(View.GONE);
            }
            selectedMember = member;
            findViewById(R.id.iv_back).invalidate();
        });

        // Loading starts only after packageAdapter exists, because the success callback writes
        // into it.
        fetchMemberPackages();
    }

    /**
     * Builds the terms line from strings a, b, c and d joined in order, and makes b and d
     * tappable, white and not underlined. Offsets come from the string lengths: if a has 10 chars,
     * b 4, c 1 and d 4, the agreement link covers [10,14) and the privacy link covers [15,19).
     */
    @Override
    protected void initData() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String a = getResources().getString(R.string.subscribe_more_detail);
        String b = getResources().getString(R.string.user_agreement);
        String c = getResources().getString(R.string.and);
        String d = getResources().getString(R.string.login_privacy_policy);
        ssb.append(a);
        ssb.append(b);
        ssb.append(c);
        ssb.append(d);
        int alength = a.length();
        int blength = b.length();
        int clength = c.length();
        int dlength = d.length();
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the member agreement page, titled with the same string that forms the link
                // text.
                WebActivity.start(ChargeMemberActivity.this, getResources().getString(R.string.user_agreement), AppConfig.getMemberAgreementUrl());
            }
        };
        ssb.setSpan(span , alength, alength+blength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        ssb.setSpan(noUnderlineSpan , alength, alength+blength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ssb.setSpan(foregroundColorSpan, alength, alength+blength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(ChargeMemberActivity.this, getResources().getString(R.string.login_privacy_policy), AppConfig.getPrivacyPolicyUrl());
            }
        };
        ssb.setSpan(span2, alength+blength+clength, alength+blength+clength+dlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderlineSpan noUnderlineSpan2 = new NoUnderlineSpan();
        ssb.setSpan(noUnderlineSpan2 , alength+blength+clength, alength+blength+clength+dlength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ssb.setSpan(foregroundColorSpan2, alength+blength+clength, alength+blength+clength+dlength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the press highlight on the links.
        tv_more_detail.setMovementMethod(LinkMovementMethod.getInstance());
        tv_more_detail.setText(ssb);
        tv_more_detail.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Sends the Umeng __submit_payment event right after the server returns an order. The order's
     * mch id is reported as orderid.
     */
    private void reportPaymentEvent(PayParamBean resBean) {
        //提交支付时上报用户id、物品、金额和订单号
        Map<String,String> param = new HashMap<>();
        param.put("userid", UserManager.getUserInfo().getId());
        param.put("item",resBean.getBody());
        param.put("amount",resBean.getTotalFee());
        param.put("orderid",resBean.getMchId());
        MobclickAgent.onEvent(this,"__submit_payment",param);
    }

    /**
     * Plain launch with no extras, so trackPurchaseEvent logs nothing for screens opened this way.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPayChannelSelected(String payChannel) {
        createOrder(payChannel);
    }

    /**
     * Clears the selected flag on one row and refreshes that row; position must be within
     * memberList.
     */
    private void deselectPackage(int position) {
        MemberMessage member = memberList.get(position);
        member.setSelect(false);
        memberList.set(position, member);
        packageAdapter.setData(position, member);
    }
    /**
     * Logs a Umeng event only when the launching intent carried a non-empty fromSubscribePath
     * extra, and sends that source together with the selected package's price.
     */
    private void trackPurchaseEvent(String eventId) {
        String from = getIntent().getStringExtra("fromSubscribePath");
        if(!TextUtils.isEmpty(from)){
            Map<String,String> param = new HashMap<>();
            param.put("from", from);
            param.put("Price", selectedMember.getPrice());
            MobclickAgent.onEvent(this, eventId, param);
        }
    }

    /**
     * Reports af_BuyVipSuccesss to AppsFlyer, with the total fee as revenue, the body as content
     * type, the mch id as content id, and the currency fixed to CNY.
     */
    private void reportAppsFlyerPurchase(PayParamBean payParamBean) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", payParamBean.getTotalFee());
        eventValue.put("af_content_type", payParamBean.getBody());
        eventValue.put("af_content_id", payParamBean.getMchId());
        eventValue.put("af_currency", "CNY");
        AppsFlyerLib.getInstance().logEvent(this, "af_BuyVipSuccesss", eventValue);
    }

    /**
     * Needs a selected package and logs purchase_start before showing loading. On a failed request
     * it hides loading and shows a toast. On success it stores and reports the order, then pays by
     * channel: "0" calls PayManager.pay2 with the prepay result and finishes in its callback. Any
     * other channel sends a WeChat PayReq, and reciveWxAuthCode handles that result.
     */
    private void createOrder(String payChannel) {
        if (selectedMember == null) {
            ToastUtil.show(getResources().getString(R.string.select_package_first));
            return;
        }
        trackPurchaseEvent("purchase_start");
        showLoading();
        NetCallback<PayParamBean> netCallback = new NetCallback<PayParamBean>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
                ToastUtil.show(getResources().getString(R.string.Failed_to_create_order));
            }

            @Override
            protected void onSuccess(PayParamBean resBean) {
                hideLoading();
                payParam = resBean;
                reportPaymentEvent(resBean);
                if ("0".equals(payChannel)) {
                    PayManager payManager = new PayManager(ChargeMemberActivity.this, new PayManager.PayCallback() {
                        @Override
                        public void onSuccess() {
                            trackPurchaseEvent("purchase_success");
                            EventBus.getDefault().post(new SimpleEvent(18));
                            ToastUtil.show(getResources().getString(R.string.open_member_success));
                            reportAppsFlyerPurchase(resBean);
                            finish();
                        }

                        @Override
                        public void onFailure(String... msg) {
                            ToastUtil.show(getResources().getString(R.string.open_member_failed));
                        }
                    });
                    payManager.pay2(resBean.getPrepay_result());
                } else {
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                    }
                    //微信
                    PayReq request = new PayReq();
                    request.appId = resBean.getAppid();
                    request.partnerId = resBean.getMchId();
                    request.prepayId= resBean.getPrepay_id();
                    // Fixed package value that the WeChat SDK expects for app payments; the
                    // remaining fields are copied from the server's order.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr= resBean.getNonceStr();
                    request.timeStamp= resBean.getTimestamp();
                    request.sign= resBean.getSign();
                    wxApi.sendReq(request);
                }
            }
        };
        addDisposable(netCallback);
        HttpRequest.createOrder(selectedMember.getId(), AppConfig.loginTypeEmail,payChannel,AppConfig.loginTypeOther).subscribe(netCallback);
    }
}
