/*
 * Shows a subscription screen over a looping background video and sells a weekly or a yearly
 * product. loadMemberMessages connects GooglePayHelper, and its callback fills weeklyMember and
 * yearlyMember from the product list. It also reacts to purchase results. startPurchase creates a
 * server order, hands the order id to the helper, and then launches the purchase flow. On verified
 * success the screen logs analytics, posts an EventBus event, may open MergeFacePublishActivity,
 * and closes. Closing is two-step: the first close without a purchase shows a SubscribePopup
 * offering the yearly product, and only a later close releases the helper and finishes.
 */
package com.valtara.faceapp.activity.merge_face;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.brareto.utils_standard.util.Logger;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.GooglePayHelper;
import com.valtara.faceapp.activity.main.CenterActivity;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.view.FixedTextureVideoView;
import com.valtara.faceapp.view.SubscribePopup;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeFaceSubscribeActivity extends AppCompatActivity {
    private FixedTextureVideoView videoView;
    /**
     * Created in onCreate before initViews, which needs it, and released in handleClose just
     * before finish.
     */
    private GooglePayHelper purchaseManager;
    private SubscribePopup payPopup;
    /**
     * Set only when the loaded list has the id "yearly_001"; while null, the popup's buy button
     * ends in startPurchase's null-check toast.
     */
    private MemberMessage yearlyMember;

    /**
     * Reset to false on each loadMemberMessages and set true only in onVerifySuccess; while true,
     * handleClose and onPurchaseCancelled never show the popup.
     */
    private boolean purchased; //是否购买过会员
    /**
     * 是否显示选择会员类型弹出框，此标志为第一次会员窗口展示后为false，如果用户不购买则点击关闭会弹出引导购买框
     */
    private Boolean popupPending;
    private MiniLoadingDialog loadingDialog;
    //周会员内容
    private MemberMessage weeklyMember;
    //显示价格的TextView
    private TextView vipIntroText;
    private TextView vipBackText;
    /**
     * Read from the "guide" extra; when true, closing opens CenterActivity before finishing.
     */
    private Boolean fromGuide;

    /**
     * Price of the member last passed to startPurchase; onVerifySuccess reads it for the analytics
     * maps.
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_face_subscribe);
        purchaseManager = new GooglePayHelper();
        initViews();
    }

    public void clearPopupRef() {
        payPopup = null;
    }

    private void initViews() {
        loadingDialog = new MiniLoadingDialog(this);

        Map<String, String> map = new HashMap<>();
        map.put("from", "faceswap");
        MobclickAgent.onEvent(this, "purchase_enter", map);

        // Uses the caller's video when given, otherwise the bundled raw resource, so the player
        // always has a source.
        String path = getIntent().getStringExtra("videoPath");
        if (path == null)
            path = "android.resource://" + getPackageName() + "/" + R.raw.member;
        videoView = findViewById(R.id.videoView);
        // Posted so it runs after layout, when getWidth and getHeight report measured sizes rather
        // than zero.
        videoView.post(() -> videoView.setFixedSize(videoView.getWidth(), videoView.getHeight()));
        videoView.setOnPreparedListener(mp -> {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.setLooping(true);
            mp.start();
        });

        videoView.setVideoURI(Uri.parse(path));
        // Arms the one-time popup that the first close shows in place of finishing.
        popupPending = true;

        fromGuide = getIntent().getBooleanExtra("guide", false);
        //隐私政策
        findViewById(R.id.privacyPolicy).setOnClickListener(v -> openPrivacyPolicy());
        findViewById(R.id.userProtocol).setOnClickListener(v -> openUserProtocol());
        findViewById(R.id.close).setOnClickListener(v -> handleClose());

        // The main button buys the weekly product; before products load, weeklyMember is null and
        // only a toast appears.
        findViewById(R.id.openVip).setOnClickListener(v -> {
            if (weeklyMember == null) {
                ToastUtil.show(R.string.notify_no_account);
                return;
            }
            startPurchase(weeklyMember);
        });

        vipIntroText = findViewById(R.id.vipIntroMsg);
        vipBackText = findViewById(R.id.vipBackText);
        loadMemberMessages();
    }

    private void openPrivacyPolicy() {
        WebActivity.start(MergeFaceSubscribeActivity.this, getResources().getString(R.string.login_privacy_policy), AppConfig.getPrivacyPolicyUrl());
    }

    private void openUserProtocol() {
        WebActivity.start(MergeFaceSubscribeActivity.this, getResources().getString(R.string.user_agreement), AppConfig.getMemberAgreementUrl());
    }

    /**
     * Shows the loading dialog until products arrive or the query fails; the same callback object
     * then receives every purchase result.
     */
    private void loadMemberMessages() {
        //显示加载对话框
        loadingDialog.show();
        purchased = false;
        purchaseManager.connect(this, new GooglePayHelper.PurchaseCallback() {

            @Override
            public void onProductsLoaded(List<MemberMessage> memberMessage) {
                // Wrapping the loop keeps the field writes and view updates on the main thread,
                // whatever thread the helper calls back on.
                runOnUiThread(() -> {
                    for (MemberMessage item : memberMessage) {
                        // Ids must match exactly; if "weekly_001" is absent, the price texts keep
                        // their layout text and openVip only toasts.
                        if ("weekly_001".equals(item.getProduct_id())) {
                            weeklyMember = item;
                            setVipIntroText(item.getPrice());
                        }
                        if ("yearly_001".equals(item.getProduct_id())) {
                            yearlyMember = item;
                        }
                    }
                    loadingDialog.dismiss();
                });
            }

            @Override
            public void onVerifySuccess() {
                // Clearing popupPending and setting purchased make the handleClose call below take
                // the finish branch instead of showing the popup.
                popupPending = false;
                purchased = true;
                Map<String, String> map = new HashMap<>();
                map.put("from", "faceswap");
                map.put("Price", price);
                MobclickAgent.onEvent(MergeFaceSubscribeActivity.this, "purchase_success", map);
                //确认支付
                Map<String, Object> afmap = new HashMap<>();
                afmap.put("af_revenue", price);
                afmap.put("af_currency", "USD");
                // Restarts tracking if it was stopped, so the subscribe event is not dropped.
                if(AppsFlyerLib.getInstance().isStopped()){
                    AppsFlyerLib.getInstance().start(getApplicationContext());
                }
                AppsFlyerLib.getInstance().logEvent(MergeFaceSubscribeActivity.this, AFInAppEventType.SUBSCRIBE, afmap);
                loadingDialog.dismiss();
                //发出一个事件，处理好数据
                EventBus.getDefault().post(new SimpleEvent(18));
                ToastUtil.show(MergeFaceSubscribeActivity.this.getResources().getString(R.string.open_member_success));
                //跳转到发布界面
                navigateAfterPurchase();
                handleClose();
            }

            @Override
            public void onVerifyFailed() {
                loadingDialog.dismiss();
                loadingDialog.updateMessage(R.string.loading_data);
                ToastUtil.show(MergeFaceSubscribeActivity.this.getResources().getString(R.string.open_member_failed));
            }

            @Override
            public void onPurchaseCancelled() {
                loadingDialog.dismiss();
                loadingDialog.updateMessage(R.string.loading_data);
                // A cancelled purchase reopens the popup even after popupPending was cleared,
                // unless the activity is finishing or already purchased.
                if (!isFinishing() && !purchased)
                    showPopup();
            }

            @Override
            public void onQueryFailed() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is up, for example during order creation, back presses do
        // nothing.
        if (!loadingDialog.isLoading()) {
            handleClose();
        }
    }

    /**
     * The first call builds the popup, and setupPopup shows it. Later calls re-show the same
     * instance. If it is already showing, nothing happens.
     */
    public void showPopup() {
        if (payPopup != null && payPopup.isShowing())
            return;
        if (payPopup == null) {
            payPopup = new SubscribePopup(this);
            setupPopup(payPopup);
        } else if (!payPopup.isShowing()) {
            payPopup.showAtLocation((View) findViewById(R.id.fl_mf), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            dimWindow();
        }
    }

    private void handleClose() {
        // Example: the first close without a purchase clears popupPending and shows the popup, and
        // the next close goes to the else branch and finishes.
        if (!purchased && popupPending) {
            popupPending = false;
            showPopup();
        } else {
            if (!fromGuide) {
                purchaseManager.release();
                clearPopupRef();
                finish();
            } else {
                CenterActivity.start(this);
                purchaseManager.release();
                clearPopupRef();
                finish();
            }
        }
    }

    /**
     * Dims the whole window to half alpha and swaps the background layouts. The dismiss listener,
     * set again on every show, undoes both.
     */
    private void dimWindow() {
        switchBackgroundView(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        payPopup.setOnDismissListener(() -> {
            switchBackgroundView(false);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.alpha = 1f;
            getWindow().setAttributes(attrs);
        });
    }

    /**
     * Example: with price "$4.99", each text becomes its own prefix string, then "$4.99", then the
     * perweek string.
     */
    private void setVipIntroText(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String sPerWeek = getResources().getString(R.string.perweek);
        builder.append(getResources().getString(R.string.vip_intro_message))
                .append(price).append(sPerWeek);
        vipIntroText.setText(builder);

        SpannableStringBuilder backBuilder = new SpannableStringBuilder();
        backBuilder.append(getResources().getString(R.string.vip_intro_back_Msg))
                .append(price).append(sPerWeek);
        vipBackText.setText(backBuilder);
    }

    /**
     * Exactly one of the two layouts is visible at a time: the background one while the popup is
     * shown, the normal one otherwise.
     */
    private void switchBackgroundView(boolean visible) {
        if (visible) {
            findViewById(R.id.ll_background_show).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_normal_show).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_background_show).setVisibility(View.GONE);
            findViewById(R.id.ll_normal_show).setVisibility(View.VISIBLE);
        }
    }
    //第二次显示对话框
    private void setupPopup(SubscribePopup popup) {
        // The popup's price is only set when the yearly product has loaded; otherwise the popup
        // keeps its own default.
        if (yearlyMember != null) {
            popup.setPrice(yearlyMember.getPrice());
        }
        View view = popup.getPopupView();
        view.findViewById(R.id.close).setOnClickListener(v -> popup.dismiss());
        view.findViewById(R.id.userProtocol).setOnClickListener(v -> openUserProtocol());
        view.findViewById(R.id.privacyPolicy).setOnClickListener(v -> openPrivacyPolicy());
        // The purchase starts before dismiss, and dismiss then fires dimWindow's listener, which
        // restores the window.
        view.findViewById(R.id.openVipPopup).setOnClickListener(v -> {
            startPurchase(yearlyMember);
            popup.dismiss();
        });

        popup.showAtLocation((View) findViewById(R.id.fl_mf), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        dimWindow();
    }

    /**
     * Flow: server order creation, then the order id is stored on both the member and the helper,
     * then the purchase is launched; the outcome arrives in loadMemberMessages' callback.
     */
    private void startPurchase(MemberMessage member) {
        if (member == null) {
            ToastUtil.show(getResources().getString(R.string.select_package_first));
            return;
        }
        loadingDialog.show();
        // Kept so onVerifySuccess can report the amount paid.
        price = member.getPrice();
        logPurchaseEvent("purchase_start", member.getPrice());
        HttpRequest.createOrder(member.getId(), AppConfig.loginTypeEmail, AppConfig.loginTypeQq,
                AppConfig.loginTypeOther)
                .subscribe(new NetCallback<PayParamBean>() {
                    @Override
                    protected void onSuccess(PayParamBean data) {
                        String orderId = data.getId();
                        member.setOrder_id(orderId);
                        if (purchaseManager == null) {
                            Logger.log("billingClient为null");
                            return;
                        }
                        // The helper receives the order id before the purchase flow starts.
                        purchaseManager.setPendingOrderId(orderId);
                        // The same loading dialog stays up and only changes its message, so back
                        // presses remain ignored through the purchase.
                        loadingDialog.updateMessage(R.string.Synchronizing);
                        purchaseManager.launchPurchase(member.getProduct_id(),false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the dialog is dismissed and no purchase is launched, leaving
                        // the screen usable again.
                        loadingDialog.dismiss();
                        ToastUtil.show(getResources().getString(R.string.Failed_to_create_order));
                    }
                });
    }

    private void logPurchaseEvent(String eventId, String price) {
        Map<String, String> map = new HashMap<String, String>();
        // Tagged "first", unlike the "faceswap" tag used by the enter and success events.
        map.put("from", "first");
        map.put("Price", price);
        MobclickAgent.onEvent(this, eventId, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps video playback in step with the activity lifecycle, pausing in onPause and
        // resuming here.
        if (videoView != null)
            videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();
    }


    private void navigateAfterPurchase() {
        // Both values come from the "historyName" store; the flag defaults to true when it is
        // unset.
        String previewValue = PrefsUtils.getStore("historyName").getString("previewValue");
        boolean isFirstSelectVipItem = PrefsUtils.getStore("historyName")
                .getBoolean("isFirstSelectVipItem", true);
        // Example: previewValue "0" with the flag false falls to the else branch, and there an
        // empty videoPath means no screen is opened.
        if ("1".equals(previewValue) ||
                ("0".equals(previewValue) && isFirstSelectVipItem)) {
            String videoUrl = getIntent().getStringExtra("videoUrl");
            String videoPath = getIntent().getStringExtra("videoPath");
            String materialTitle = getIntent().getStringExtra("materialTitle");
            startActivity(new Intent(this, MergeFacePublishActivity.class)
                    .putExtra("videoPath", videoPath)
                    .putExtra("materialTitle", materialTitle)
                    .putExtra("videoUrl", videoUrl));
        } else {
            String videoPath = getIntent().getStringExtra("videoPath");
            if (!TextUtils.isEmpty(videoPath)) {
                String materialTitle = getIntent().getStringExtra("materialTitle");
                startActivity(new Intent(this, MergeFacePublishActivity.class)
                        .putExtra("materialTitle", materialTitle)
                        .putExtra("videoPath", videoPath));
            }
        }
    }
}
