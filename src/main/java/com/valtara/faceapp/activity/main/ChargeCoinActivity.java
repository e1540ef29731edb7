/*
 * Lets the user buy gold coins. It shows the current balance and a horizontal list of coin
 * packages, tracks which package is chosen, and places an order through the channel picked in
 * ChoosePayDialog. Once the server creates the order, channel "0" pays through PayManager. Any
 * other channel builds a WeChat PayReq, whose result comes back later as a BaseResp on EventBus.
 * pendingPayParam carries the order across that gap so the success branch can report it to Umeng
 * and AppsFlyer. A SimpleEvent with code 16 marks a finished purchase: this screen posts it and
 * reloads the balance when it receives it.
 */
package com.valtara.faceapp.activity.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.adapter.CoinMealItemAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.CoinItem;
import com.valtara.faceapp.entity.GoldAccount;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.fragment.ChoosePayDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeCoinActivity extends BaseActivity implements ChoosePayDialog.PayChannelListener {

    @BindView(R.id.tv_bill)
    TextView tv_bill;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Shared by the adapter and the selection logic. loadCoinItems replaces its contents, and
     * clicked positions index into it.
     */
    private List<CoinItem> coinItems = new ArrayList<>();

    private IWXAPI wxApi;

    CoinMealItemAdapter adapter;

    /**
     * Id of the package an order is created for. It is set to the first package on load and to the
     * clicked package after that.
     */
    private String selectedItemId;
    PayParamBean pendingPayParam; // 用于保存支付订单信息用于事件上报

    private CoinItem selectedItem;
    /**
     * Stays -1 until the user clicks a package, even though loadCoinItems has already marked
     * package 0 as selected.
     */
    int selectedPosition = -1;

    private void loadGoldAccount() {
        NetCallback netCallback = new NetCallback<GoldAccount>() {
            @Override
            protected void onSuccess(GoldAccount goldAccount) {
                tv_coin.setText("" + goldAccount.getAmount());
            }
        };
        addDisposable(netCallback);
        HttpRequest.getGoldAccount().subscribe(netCallback);
    }

    private void loadCoinItems() {
        NetListCallback<CoinItem> netCallback = new NetListCallback<CoinItem>() {
            @Override
            protected void onSuccess(List<CoinItem> data) {
                // Expects at least one package. The first one is marked selected and becomes the
                // default order target before the user clicks anything.
                CoinItem item = data.get(0);
                item.setSelect(true);
                data.set(0, item);
                selectedItem = item;

                coinItems.clear();
                coinItems.addAll(data);
                // The adapter is emptied before the shared list is added, so a reload replaces the
                // packages rather than appending to them.
                adapter.setNewData(new ArrayList<>());
                adapter.addData(coinItems);

                selectedItemId = coinItems.get(0).getId();
            }
        };
        addDisposable(netCallback);
        HttpRequest.getGoldCoinItem().subscribe(netCallback);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChargeCoinActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        adapter = new CoinMealItemAdapter(coinItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CoinItem item = coinItems.get(position);
            coinItems.set(position, item);
            this.adapter.setData(position, item);
            // Only the previously highlighted package is cleared: the last clicked one or, before
            // any click, package 0, which loadCoinItems preselected. Example: a first click on
            // position 2 clears 0 and records 2, and a later click on 1 clears 2. Clicking the
            // same position again clears nothing.
            if (selectedPosition != -1 && selectedPosition != position) {
                resetSelectedItem(selectedPosition);
            } else if (selectedPosition == -1 && position != 0) {
                resetSelectedItem(0);
            }
            selectedItemId = this.adapter.getData().get(position).getId();
            selectedPosition = position;
            // Only the old item's flag is cleared above; the newly clicked package is handed to
            // the adapter through its selected position.
            this.adapter.setSelectedPosition(position);
        });

        // Both requests start here. The adapter must already exist because loadCoinItems' callback
        // fills it.
        loadGoldAccount();
        loadCoinItems();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent simpleEvent) {
        super.onEvent(simpleEvent);
        // Code 16 is the purchase-finished event posted from the payment paths below, so a
        // completed purchase refreshes the balance.
        if (simpleEvent.getCode() == 16) {
            loadGoldAccount();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_bill, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bill:
                MyCoinActivity.start(this);
                break;
            case R.id.tv_pay:
                showPayDialog();
                break;
        }
    }

    public void showPayDialog() {
        new ChoosePayDialog(this, this).show();
    }

    /**
     * Receives the WeChat payment result posted on EventBus. errCode 0 counts as success, -1 shows
     * the cancel message, and any other code shows the failure message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveWxAuthCode(BaseResp resp) {

        switch (resp.errCode) {
            case 0:
                loadGoldAccount();
                EventBus.getDefault().post(new SimpleEvent(16));
                // Reports are sent only if this activity has created an order; pendingPayParam
                // stays null until onPayChannelSelected succeeds.
                if (pendingPayParam != null) {
                    reportPaymentFinish(pendingPayParam);
                    reportAfPurchase(pendingPayParam);
                }
                break;
            case -1:
                ToastUtil.showShort(getResources().getString(R.string.pay_cancel));
                break;
            default:
                ToastUtil.showShort(getResources().getString(R.string.pay_failed));
        }
    }

    private void reportPaymentSubmit(PayParamBean payParam) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getUserInfo().getId());
        map.put("item", payParam.getBody());
        map.put("amount", payParam.getTotalFee());
        map.put("orderid", payParam.getMchId());
        MobclickAgent.onEvent(this, "__submit_payment", map);
    }

    @Override
    public void onPayChannelSelected(String payChannel) {
        // The loading indicator is hidden on both order success and order error, before any
        // payment step starts.
        showLoading();
        HttpRequest.createOrder(selectedItemId, AppConfig.loginTypeWechat, payChannel, AppConfig.loginTypeOther)
                .subscribe(new NetCallback<PayParamBean>() {
                    @Override
                    protected void onSuccess(PayParamBean payParam) {
                        hideLoading();
                        pendingPayParam = payParam;
                        reportPaymentSubmit(payParam);
                        // Channel "0" pays with the prepay result through PayManager and gets its
                        // outcome by callback. Any other channel goes through WeChat and gets its
                        // outcome in reciveWxAuthCode.
                        if ("0".equals(payChannel)) {
                            new PayManager(ChargeCoinActivity.this, new PayManager.PayCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtil.showShort(getResources().getString(R.string.pay_success));
                                    EventBus.getDefault().post(new SimpleEvent(16));
                                    reportPaymentFinish(payParam);
                                    reportAfPurchase(payParam);
                                    loadGoldAccount();
                                }

                                @Override
                                public void onFailure(String... args) {
                                    ToastUtil.showShort(getResources().getString(R.string.pay_failed));
                                    // The length is checked first, so a failure reported with no
                                    // arguments does not index past the end.
                                    if (args.length > 0 && args[0].equals("6001")) {
                                        hideLoading();
                                    }
                                }
                            }).pay2(payParam.getPrepay_result());
                        } else {
                            // The WeChat API object is created on the first WeChat payment and
                            // reused after that.
                            if (wxApi == null) {
                                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                            }
                            PayReq payReq = new PayReq();
                            payReq.appId = payParam.getAppid();
                            payReq.partnerId = payParam.getMchId();
                            payReq.prepayId = payParam.getPrepay_id();
                            // The other PayReq fields are copied from the server's order.
                            // packageValue is the fixed value the WeChat SDK uses for app
                            // payments.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = payParam.getNonceStr();
                            payReq.timeStamp = payParam.getTimestamp();
                            payReq.sign = payParam.getSign();
                            wxApi.sendReq(payReq);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        ToastUtil.showShort(getResources().getString(R.string.Failed_to_create_order));
                    }
                });
    }

    private void reportPaymentFinish(PayParamBean payParam) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserManager.getUserInfo().getId());
        map.put("item", payParam.getBody());
        map.put("amount", payParam.getTotalFee());
        map.put("orderid", payParam.getMchId());
        MobclickAgent.onEvent(this, "__finish_payment", map);
    }

    private void resetSelectedItem(int itemIndex) {
        // Clears the selected flag on one package and pushes the change to the adapter so its row
        // redraws.
        CoinItem item = coinItems.get(itemIndex);
        item.setSelect(false);
        coinItems.set(itemIndex, item);
        adapter.setData(itemIndex, item);
    }

    private void reportAfPurchase(PayParamBean payParam) {
        Map<String, Object> map = new HashMap<>();
        // Revenue is reported as the order's total fee in CNY, with the item body as content type.
        map.put("af_revenue", payParam.getTotalFee());
        map.put("af_content_type", payParam.getBody());
        map.put("af_content_id", payParam.getMchId());
        map.put("af_currency", "CNY");
        AppsFlyerLib.getInstance().logEvent(this, "af_BuyGoldSuccesss", map);
    }
}
