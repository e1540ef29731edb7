/*
 * Bottom-sheet dialog that pays for an item with coins, or lets the user buy a coin package when
 * the balance is too low. open sets the host, pay type, item id and required coins before showing
 * the dialog. onViewCreated then registers with EventBus, and initViews fetches the balance, which
 * decides between the pay panel and a recharge panel that loads packages. Buying goes through
 * ChoosePayDialog, then onPayChannelSelected creates an order and hands it either to PayManager
 * for channel "0" or to the WeChat SDK, whose result reciveWxAuthCode takes as a BaseResp event.
 * Recharge success posts SimpleEvent 16; coin payment success posts 17.
 */
package com.valtara.faceapp.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.ChargeMemberActivity;
import com.valtara.faceapp.adapter.CoinMealItemAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.CoinItem;
import com.valtara.faceapp.entity.GoldAccount;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListCallback;
import com.valtara.faceapp.pay.PayManager;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldCoinPayDlg extends BaseBindingBottomSheetDialog implements ChoosePayDialog.PayChannelListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cur_gold_coin)
    TextView tvCurGoldCoin;
    @BindView(R.id.tv_need_gold_coin)
    TextView tvNeedGoldCoin;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.tv_cur_gold_coin2)
    TextView tvCurGoldCoin2;
    @BindView(R.id.tv_need_gold_coin2)
    TextView tvNeedGoldCoin2;

    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.rv_gold_recharge)
    RecyclerView rvGoldRecharge;
    /**
     * Host set by open; it owns the request disposables and the loading indicator, and it is the
     * context for analytics and payments.
     */
    private BaseActivity activity;
    /**
     * payType and itemId identify what the coin payment buys; both come from open and go unchanged
     * to getGoldCoinPay.
     */
    private int payType = 1;
    private String itemId;
    /**
     * Compared with the fetched balance using >=, so a balance equal to this value already counts
     * as enough.
     */
    private int requiredGoldCoin = 0;
    /**
     * Package that tv_buy_gold_coin will order; it stays null until packages load, and in that
     * case the button only shows a toast.
     */
    private CoinItem selectedItem;
    /**
     * The adapter is constructed with this list, and click positions and resetItemSelection index
     * into it.
     */
    private List<CoinItem> coinItems = new ArrayList<>();
    CoinMealItemAdapter coinAdapter;
    /**
     * -1 means no package has been tapped yet, although item 0 may already be marked selected by
     * loadCoinItems.
     */
    int selectedIndex = -1; // 用于记录当前选中的条目索引
    private IWXAPI wxApi;
    /**
     * Set when an order is created; reciveWxAuthCode reads it for analytics because the WeChat
     * result arrives apart from the order response.
     */
    PayParamBean payParam;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyEvent(SimpleEvent event) {
        event.getCode();
    }

    /**
     * tv_pay_gold_coin spends coins directly, while tv_buy_gold_coin needs a selected package
     * before it opens the channel chooser.
     */
    @OnClick({R.id.ll_transparent_view, R.id.tv_open_vip, R.id.tv_pay_gold_coin, R.id.tv_buy_gold_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_transparent_view:
                dismiss();
                break;
            case R.id.tv_open_vip:
                //打开vip页
                dismiss();
                ChargeMemberActivity.start(activity);
                break;
            case R.id.tv_pay_gold_coin:
                payWithGoldCoin(payType, itemId);
                break;
            case R.id.tv_buy_gold_coin:
                if (selectedItem == null) {
                    ToastUtil.show(getResources().getString(R.string.select_package_first));
                    return;
                }
                //选择支付方式
                showPayDialog();
                break;
        }
    }


    /**
     * Shows the payment of requiredGoldCoin coins for the item itemId of type payType; activity
     * hosts the dialog and its requests.
     */
    public static void open(BaseActivity activity, int payType, String itemId, int requiredGoldCoin) {
        // The fields are assigned before show so that initViews can read activity and
        // requiredGoldCoin when the view is created.
        GoldCoinPayDlg dlg = new GoldCoinPayDlg();
        dlg.activity = activity;
        dlg.payType = payType;
        dlg.itemId = itemId;
        dlg.requiredGoldCoin = requiredGoldCoin;
        dlg.show(activity.getSupportFragmentManager(), "GoldCoinPayDlg");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so no events reach the dialog after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before initViews, so the BaseResp and SimpleEvent subscribers are active
        // while the dialog shows.
        EventBus.getDefault().register(this);

        initViews();
    }

    /**
     * Handles a WeChat payment result by errCode. ERR_OK hides loading, records analytics when an
     * order exists, posts SimpleEvent 16 and dismisses. ERR_COMM shows the cancel text and any
     * other code shows the failure text, and in both cases the dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveWxAuthCode(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (activity != null) {
                    activity.hideLoading();


                    // payParam is null when no order succeeded in this dialog; analytics are then
                    // skipped, but the success event and dismiss still happen.
                    if (payParam != null) {
                        recordPaymentFinish(payParam);
                        trackPurchase(payParam);
                    }
                }
                // Code 16 is posted on both recharge success paths, here and in the PayManager
                // callback.
                EventBus.getDefault().post(new SimpleEvent(16));
                ToastUtil.show(getResources().getString(R.string.charge_success));
                dismiss();
                return;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                return;
            default:
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                return;
        }
    }

    /**
     * Replaces the package list and preselects the first entry. An empty response changes nothing.
     */
    private void loadCoinItems() {
        NetListCallback<CoinItem> netCallback = new NetListCallback<CoinItem>() {
            @Override
            protected void onSuccess(List<CoinItem> data) {
                if (data.isEmpty()) {
                    return;
                }
                // 获取第一个条目并设置为已选中
                CoinItem selectedItem = data.get(0);
                selectedItem.setSelect(true); // 设置为选中状态
                // The same object is written back, so the list changes only by the selection flag.
                data.set(0, selectedItem); // 更新到list中
                // The outer field is named explicitly because the local variable shadows it.
                GoldCoinPayDlg.this.selectedItem = selectedItem; // 更新选中的条目
                // clear then addAll replaces the contents without swapping the list object that
                // the click handler indexes into.
                coinItems.clear();

                coinItems.addAll(data);
                // The adapter's data is replaced with an empty list and then filled from
                // coinItems, so the rows show only this response.
                coinAdapter.setNewData(new ArrayList<>());
                coinAdapter.addData(coinItems);
            }
        };
        // Handing the callback to the host ties the request's lifetime to the host activity.
        activity.addDisposable(netCallback);
        HttpRequest.getGoldCoinItem().subscribe(netCallback);


    }

    /**
     * Starts the balance request, then sets up the list, adapter, click handling and labels. The
     * balance callback may call loadCoinItems, which uses coinAdapter, and coinAdapter is created
     * later in this method.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        NetCallback<GoldAccount> netCallback = new NetCallback<GoldAccount>() {
            @Override
            @SuppressLint("SetTextI18n")
            protected void onSuccess(GoldAccount data) {
                int amount = data.getAmount();

                // The bound views are checked for null because the response may arrive after they
                // have been released.
                if (GoldCoinPayDlg.this.tvCurGoldCoin != null) {
                    GoldCoinPayDlg.this.tvCurGoldCoin.setText(amount + getResources().getString(R.string.coins));
                }

                if (GoldCoinPayDlg.this.tvCurGoldCoin2 != null) {
                    GoldCoinPayDlg.this.tvCurGoldCoin2.setText(amount + getResources().getString(R.string.coins));

                }

                // For example, with 80 coins required, a balance of 120 or 80 shows the pay panel,
                // while a balance of 79 shows the recharge panel and loads packages.
                if (amount >= requiredGoldCoin) {
                    //当前金币不少于需求的金币
                    if (llPay != null && llRecharge != null && tvTitle != null) {
                        tvTitle.setText(getResources().getString(R.string.Gold_coin_payment));

                        llPay.setVisibility(View.VISIBLE);
                        llRecharge.setVisibility(View.GONE);
                    }


                } else {

                    // Packages load only on this branch, so selectedItem stays null when the
                    // balance is enough.
                    if (llPay != null && llRecharge != null && tvTitle != null) {
                        tvTitle.setText(getResources().getString(R.string.Underpayment));

                        llPay.setVisibility(View.GONE);
                        llRecharge.setVisibility(View.VISIBLE);
                        //套餐
                        loadCoinItems();
                    }

                }
            }
        };
        activity.addDisposable(netCallback);
        HttpRequest.getGoldAccount().subscribe(netCallback);

        // 初始化 RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        layoutManager.setInitialPrefetchItemCount(3);

        rvGoldRecharge.setLayoutManager(layoutManager);

        // 初始化 Adapter

        coinAdapter = new CoinMealItemAdapter(coinItems);

        rvGoldRecharge.setAdapter(coinAdapter);


        // 禁用改变动画
        Objects.requireNonNull((SimpleItemAnimator) rvGoldRecharge.getItemAnimator()).setSupportsChangeAnimations(false);
        // Marks the tapped package and clears the previous one. With item 0 preselected and
        // selectedIndex at -1, tapping index 2 clears index 0, and tapping index 0 first clears
        // nothing. Tapping 1 after 2 clears 2, and tapping the already selected index clears
        // nothing.
        coinAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 设置当前选中条目的状态
            CoinItem coinItem = coinItems.get(position);
            coinItem.setSelect(true); // 设置选中状态
            coinItems.set(position, coinItem); // 更新数据源中的状态

            adapter.setData(position, coinItem); // 只更新当前选中的条目

            if (selectedIndex != -1 && selectedIndex != position) {
                // 清除之前选中条目的状态
                resetItemSelection(selectedIndex);
            } else if (selectedIndex == -1 && position != 0) {
                // 清除默认选中的第一个条目
                resetItemSelection(0);
            }

            // 更新当前选中的索引

            selectedIndex = position;
            selectedItem = coinItem; // 更新选中的条目
            // The position also goes to the adapter, in addition to the flags set on the items.
            coinAdapter.setSelectedPosition(position);
        });

        // Appending "" turns the number into text; the second label also adds the coin unit.
        tvNeedGoldCoin.setText(requiredGoldCoin + "");
        tvNeedGoldCoin2.setText(requiredGoldCoin + getResources().getString(R.string.coins));
        // setFlags replaces all of the paint's flags with only the underline flag.
        tvOpenVip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gold_cion_pay;
    }


    /**
     * The chooser calls onPayChannelSelected back with the picked channel.
     */
    public void showPayDialog() {

        ChoosePayDialog choosePayDialog = new ChoosePayDialog(activity, this);
        choosePayDialog.show();
    }

    /**
     * Creates an order for selectedItem, which onViewClicked has already checked is non-null.
     * Channel "0" pays through PayManager.pay2; any other channel builds a WeChat PayReq from the
     * order fields.
     */
    @Override
    public void onPayChannelSelected(String channel) {
        //调取创建订单接口

        if (activity != null) {
            activity.showLoading();
        }
        HttpRequest.createOrder(
                selectedItem.getId(),
                AppConfig.loginTypeWechat,
                channel,
                AppConfig.loginTypeOther)
                .subscribe(new NetCallback<PayParamBean>() {
                    @Override
                    protected void onSuccess(PayParamBean bean) {
                        // payParam is set only when activity is non-null; otherwise the WeChat
                        // result handler has no order for analytics.
                        if (activity != null) {
                            activity.hideLoading();
                            payParam = bean;
                            recordPaymentSubmit(payParam);

                        }

                        // Calling equals on the literal means a null channel takes the WeChat
                        // branch instead of throwing.
                        if ("0".equals(channel)) {
                            PayManager payManager = new PayManager(activity, new PayManager.PayCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtil.show(getResources().getString(R.string.pay_success));


                                    if (activity != null) {
                                        activity.hideLoading();


                                        recordPaymentFinish(bean);
                                        trackPurchase(bean);

                                    }
                                    EventBus.getDefault().post(new SimpleEvent(16));
                                    ToastUtil.show(getResources().getString(R.string.charge_success));
                                    dismiss();


                                }

                                @Override
                                public void onFailure(String... params) {
                                    ToastUtil.show(getResources().getString(R.string.pay_failed));
                                    // The loading indicator is hidden here only for error code
                                    // "6001"; other codes and an empty params array only show the
                                    // failure toast.
                                    if (params.length > 0) {
                                        String errorCode = params[0];
                                        if (errorCode.equals("6001")) {
                                            activity.hideLoading();
                                        }
                                    }
                                }
                            });

                            // For this channel the order response carries its payment data in
                            // getPrepay_result.
                            payManager.pay2(bean.getPrepay_result());


                        } else {
                            //微信支付

                            if (wxApi == null) {
                                // The API object is created on first use and reused for later
                                // orders in the same dialog.
                                wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                            }
                            PayReq request = new PayReq();
                            request.appId = bean.getAppid();
                            request.partnerId = bean.getMchId();
                            request.prepayId = bean.getPrepay_id();
                            // packageValue is fixed, and the other request fields are copied from
                            // the order response.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = bean.getNonceStr();
                            request.timeStamp = bean.getTimestamp();
                            request.sign = bean.getSign();
                            // The outcome is not handled in this callback; this dialog handles it
                            // in reciveWxAuthCode.
                            wxApi.sendReq(request);
                        }

                    }


                    // Hides loading and reports that the order could not be created; payParam
                    // keeps any earlier order.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (activity != null) {
                            activity.hideLoading();

                        }
                        ToastUtil.show(getResources().getString(R.string.Failed_to_create_order));

                    }
                });

    }

    /**
     * Sends the "__finish_payment" Umeng event with the user id, item body and total fee, and the
     * merchant id under the "orderid" key.
     */
    private void recordPaymentFinish(PayParamBean bean) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("userid", UserManager.getUserInfo().getId());
        valueMap.put("item", bean.getBody());
        valueMap.put("amount", bean.getTotalFee());
        valueMap.put("orderid", bean.getMchId());
        MobclickAgent.onEvent(activity, "__finish_payment", valueMap);
    }

    /**
     * Clears the flag on the item at index and refreshes only that row; index must be within
     * coinItems.
     */
    private void resetItemSelection(int index) {
        CoinItem oldItem = coinItems.get(index);
        oldItem.setSelect(false); // 清除之前的选中状态
        coinItems.set(index, oldItem);
        coinAdapter.setData(index, oldItem); // 更新之前的条目
    }

    /**
     * Same keys as recordPaymentFinish, but sent as "__submit_payment" as soon as the order is
     * created, before any payment result.
     */
    private void recordPaymentSubmit(PayParamBean bean) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("userid", UserManager.getUserInfo().getId());
        valueMap.put("item", bean.getBody());
        valueMap.put("amount", bean.getTotalFee());
        valueMap.put("orderid", bean.getMchId());
        MobclickAgent.onEvent(activity, "__submit_payment", valueMap);
    }

    /**
     * Charges the item through getGoldCoinPay; on success it posts SimpleEvent 17 and closes with
     * dismissAllowingStateLoss, which still closes the dialog after the host's state has been
     * saved.
     */
    private void payWithGoldCoin(int payType, String itemId) {
        NetCallback<String> netCallback = new NetCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                ToastUtil.show(getResources().getString(R.string.coin_pay_success));
                EventBus.getDefault().post(new SimpleEvent(17));
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(getResources().getString(R.string.coin_pay_failed));

            }
        };
        activity.addDisposable(netCallback);
        HttpRequest.getGoldCoinPay(payType, itemId).subscribe(netCallback);
    }

    /**
     * Logs an AppsFlyer purchase event with the total fee as revenue, the item body as content
     * type, the merchant id as content id and the currency fixed to CNY.
     */
    private void trackPurchase(PayParamBean bean) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put(AFInAppEventParameterName.REVENUE, bean.getTotalFee()); //购买金额

        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, bean.getBody()); //购买的货品

        eventValues.put(AFInAppEventParameterName.CONTENT_ID, bean.getMchId());

        eventValues.put(AFInAppEventParameterName.CURRENCY, "CNY"); //货币
        AppsFlyerLib.getInstance().logEvent(activity, "af_BuyGoldSuccesss", eventValues);
    }

}
