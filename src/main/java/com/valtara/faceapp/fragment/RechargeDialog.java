/*
 * Gates a coin-priced action and, when the user cannot afford it, offers coin packs or a VIP
 * membership as a bottom sheet. check builds the dialog without showing it, asks for VIP info,
 * then for the coin balance, and shows the sheet only when the balance falls short; otherwise
 * skipListener runs. Picking a coin pack or the VIP button stores itemId and payType and opens
 * ChoosePayDialog. Its channel callback creates an order and hands it to PayManager or the WeChat
 * SDK. A successful payment on either path ends in onPayFinished, which posts a SimpleEvent and
 * dismisses, with Umeng and AppsFlyer events recorded along the way.
 */
package com.valtara.faceapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brareto.utils_standard.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.adapter.RechargeItemAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.CoinItem;
import com.valtara.faceapp.entity.GoldAccount;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.entity.PayParamBean;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.pay.PayManager;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeDialog extends BaseBindingBottomSheetDialog implements
    ChoosePayDialog.PayChannelListener {

  private String dialogTag;

  /**
   * 当前选中的商品id
   */
  private String itemId;

  /**
   * 购买类型（会员或金币）
   */
  private String payType;

  @BindView(R.id.tv_gold_coins) TextView tvGoldCoins;
  @BindView(R.id.tv_gold_pay) TextView tvGoldPay;
  @BindView(R.id.rv_gold_recharge) RecyclerView listGold;
  @BindView(R.id.tv_money) TextView tvMoney;
  @BindView(R.id.tv_money_symbol) TextView tvMoneySymbol;
  @BindView(R.id.vipTitle) TextView vipTitle;
  @BindView(R.id.vipDescription) TextView vipDescription;


  /**
   * 微信API
   */
  private IWXAPI wxApi;

  private BaseActivity activity;

  private FragmentManager fragmentManager;

  /**
   * The cost of the gated action as a decimal string; goldAccountCallback parses it with
   * Integer.parseInt, so it must hold an int.
   */
  private String requiredCoins = "0";
  /**
   * Set by goldAccountCallback just before show, so initViews can print the balance.
   */
  private GoldAccount goldAccount;

  private MemberMessage vipMessage;
  private PaymentSkipListener skipListener;
  /**
   * Order returned by createOrder, kept so reciveWxAuthCode can track it. It stays null until an
   * order succeeds while activity is set.
   */
  PayParamBean payParam;

  private RechargeItemAdapter adapter;


  @OnClick({R.id.tv_open_now, R.id.tv_privacy_policy, R.id.tv_purchase_agreement,
      R.id.tv_invalidation})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_open_now:
        // Buying VIP needs the plan loaded by loadMemberMessage; until that arrives the button
        // does nothing.
        if (vipMessage != null) {
          itemId = vipMessage.getId();
          payType = AppConfig.loginTypeEmail;
          showPayChannelDialog();
        }
        break;
      case R.id.tv_privacy_policy:
        // Each link's page is titled as the link reads.
        WebActivity.start(getActivity(),
            getResources().getString(R.string.login_privacy_policy),
            AppConfig.getPrivacyPolicyUrl());
        break;
      case R.id.tv_purchase_agreement:
        WebActivity.start(getActivity(),
            getResources().getString(R.string.user_agreement),
            AppConfig.getMemberAgreementUrl());
        break;
      case R.id.tv_invalidation:
        WebActivity.start(getActivity(),
            getResources().getString(R.string.invalidation),
            AppConfig.vipHelpUrl);
        break;
    }
  }

  public interface PaymentSkipListener {

    void onPaymentNotRequired();
  }

  /**
   * Checks the user before a job that costs requiredCoins: a VIP, or a balance that covers it,
   * goes on to skipListener; otherwise this dialog is shown to buy coins or VIP.
   */
  public static void check(BaseActivity activity, String requiredCoins, PaymentSkipListener skipListener) {
    // The dialog carries its activity, fragment manager, tag and listener in fields because it is
    // not shown here; goldAccountCallback decides later whether to show it.
    RechargeDialog dialog = new RechargeDialog();
    dialog.activity = activity;
    dialog.fragmentManager = activity.getSupportFragmentManager();
    dialog.dialogTag = "RechargeDialog";
    dialog.requiredCoins = requiredCoins;
    dialog.skipListener = skipListener;
    // The chain runs vipCallback, then goldAccountCallback; activity.hideLoading is called there,
    // not here.
    UserManager.requestVipInfo().subscribe(dialog.vipCallback);
  }

  /**
   * Built in the constructor; it can use goldAccountCallback because field initializers run before
   * the constructor body.
   */
  private final NetCallback<UservipInfo> vipCallback;

  public RechargeDialog() {
    vipCallback = new NetCallback<UservipInfo>() {
      @Override
      protected void onSuccess(UservipInfo result) {

        // User level 1 skips payment without any balance check; any other level falls through to
        // the coin balance.
        if (result.getUserLevel() == 1) {
          skipListener.onPaymentNotRequired();
        } else {
          HttpRequest.getGoldAccount().subscribe(goldAccountCallback);
        }
      }

      // A failed VIP lookup is treated like a non-VIP user, so the balance check still decides.
      @Override public void onError(Throwable e) {
        super.onError(e);
        HttpRequest.getGoldAccount().subscribe(goldAccountCallback);
      }
    };
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registration lasts until onDestroy; reciveWxAuthCode receives BaseResp events on the main
    // thread.
    EventBus.getDefault().register(this);
    initViews();
    trackEnterEvent();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void reciveWxAuthCode(BaseResp baseResp) {
    // Only errCode 0 runs onPayFinished. Every other code, -1 included, shows the same pay_cancel
    // toast and leaves the sheet open.
    switch (baseResp.errCode) {
      case 0:
        onPayFinished();

        // Tracking needs the stored order, which is set only when createOrder succeeded while
        // activity was present.
        if (payParam != null && activity != null) {
          trackPaymentFinish(payParam);
          trackAppsFlyerRevenue(payParam);
        }
        break;
      case -1:
        ToastUtil.showToast(getResources().getString(R.string.pay_cancel));
        break;
      default:
        ToastUtil.showToast(getResources().getString(R.string.pay_cancel));
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void loadMemberMessage() {
    // Loads the VIP plan; only the first entry of the returned list is used.
    HttpRequest.getMemberMessage("1", "1")
        .subscribe(new NetListCallback<MemberMessage>() {
          @Override
          protected void onSuccess(List<MemberMessage> result) {
            if (getActivity() == null) return;
            if (!result.isEmpty()) {
              vipMessage = result.get(0);
              if (vipMessage == null){
                return;
              }
              String price = vipMessage.getPrice(); //商品价格
              // -1 marks an unusable price, so the display block below is skipped when price is
              // null or its numeric part fails to parse.
              float oriPrice = -1;
              if (price != null) {
                try {
                  // The price is read as a one-character currency symbol followed by the number:
                  // "¥30" gives 30.
                  oriPrice = Float.parseFloat(price.substring(1));
                } catch (NumberFormatException e) {
                  // ignore exception
                }
              }
              if (!TextUtils.isEmpty(price) && oriPrice > 0) {

                vipTitle.setText(vipMessage.getTitle());
                tvMoneySymbol.setText(price.substring(0, 1));//获取货币符号
                tvMoney.setText(price.substring(1));//获取数字

                // Per-day cost, rounded to at most two decimals: 30 over 7 days gives 4.2857,
                // shown as 4.29; 30 over 30 days gives 1.
                DecimalFormat df = new DecimalFormat("#.##");//数字精度
                String useAllFun = getResources().getString(R.string.use_all_fun);
                String yuan = getResources().getString(R.string.yuan);
                vipDescription.setText(String
                    .format(Locale.getDefault(), useAllFun + "%s" + yuan,
                        df.format(oriPrice / vipMessage.getDay_num())));
              }
            } else {
              // An empty plan list leaves vipMessage unset, so tv_open_now stays inert.
              ToastUtil.showMessage(getResources().getString(R.string.no_member_message));
            }
          }
        });
  }

  @Override public int getLayoutId() {
    return R.layout.dialog_recharge;
  }

  @SuppressLint("SetTextI18n")
  private void initViews() {
    // Shows the cost passed to check, e.g. requiredCoins "30", in parentheses between the two
    // string resources.
    tvGoldPay.setText("(" + getString(R.string.coinRequireWord) + requiredCoins + getString(R.string.coins) + ")");
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    layoutManager.setInitialPrefetchItemCount(3);
    listGold.setLayoutManager(layoutManager);

    // Coin packs and the VIP plan load each time the view is created; the balance was already
    // fetched by check.
    HttpRequest.getGoldCoinItem().subscribe(coinItemsCallback);
    loadMemberMessage();
    if (goldAccount != null) {
      tvGoldCoins.setText(getString(R.string.my_coin) + "：" + goldAccount.getAmount());
    }
  }

  /**
   * Second step of check: decides between showing the sheet and skipping payment.
   */
  NetCallback<GoldAccount> goldAccountCallback = new NetCallback<GoldAccount>() {
    @Override protected void onSuccess(GoldAccount result) {
      activity.hideLoading();
      // Shows the sheet only when the cost exceeds the balance: a cost of 30 with 20 coins shows
      // it, while 30 or more coins calls onPaymentNotRequired.
      if (Integer.parseInt(requiredCoins) > result.getAmount()) {
        goldAccount = result;
        show(fragmentManager, dialogTag);
      } else {
        skipListener.onPaymentNotRequired();
      }
    }

    // On a balance error the sheet is not shown and skipListener is not called.
    @Override public void onError(Throwable e) {
      super.onError(e);
      activity.hideLoading();
    }
  };

  private void trackEnterEvent() {
    MobclickAgent.onEvent(getContext(), "Gold_enter");
  }

  NetListCallback<CoinItem> coinItemsCallback = new NetListCallback<CoinItem>() {
    @Override protected void onSuccess(List<CoinItem> result) {
      if (getActivity() == null) return;
      adapter = new RechargeItemAdapter(result);
      listGold.setAdapter(adapter);
      // The tapped pack is stored as selected in the adapter, so onPayFinished can later log which
      // pack was bought.
      adapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int pos) -> {
        itemId = result.get(pos).getId();
        payType = AppConfig.loginTypeWechat;
        adapter.setSelectedPosition(pos);
        trackGoldEvent("Gold_start", result.get(pos).getPrice());
        showPayChannelDialog();
      });
    }
  };

  public void showPayChannelDialog() {
    new ChoosePayDialog(getContext(), this).show();
  }

  /**
   * Channel "0" pays through PayManager with the server's prepay_result. Any other channel builds
   * a WeChat PayReq from the order fields. Neither starts once the dialog has been closed.
   */
  @Override public void onPayChannelSelected(final String payChannel) {
    // itemId and payType must already be set by a pack tap or by tv_open_now; they form the order
    // request.
    if (activity != null) activity.showLoading();
    HttpRequest.createOrder(itemId, payType, payChannel, "1")
        .subscribe(new NetCallback<PayParamBean>() {
          @Override protected void onSuccess(PayParamBean result) {
            if (activity != null) {
              activity.hideLoading();
              payParam = result;
              trackPaymentSubmit(payParam);
            }
            // Order tracking above still runs when the sheet has gone; only the payment start is
            // skipped.
            if (getActivity() == null) return;

            if ("0".equals(payChannel)) {
              // For channel "0", PayManager reports back directly, so success is handled here
              // rather than through EventBus.
              PayManager payManager = new PayManager(activity, new PayManager.PayCallback() {
                @Override public void onSuccess() {
                  if (getActivity() != null) {
                    ToastUtil.showToast(getResources().getString(R.string.pay_success));
                    onPayFinished();

                    trackPaymentFinish(result);
                    trackAppsFlyerRevenue(result);
                  }
                }

                @Override public void onFailure(String... args) {
                  ToastUtil.showToast(getResources().getString(R.string.pay_failed));
                  // Only failure code "6001" hides the loading indicator again; args may be empty,
                  // hence the length check.
                  if (args.length > 0 && args[0].equals("6001")) {
                    if (activity != null) activity.hideLoading();
                  }
                }
              });
              payManager.pay2(result.getPrepay_result());
            } else {

              // The WeChat API handle is created once per dialog and reused for later payments.
              if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(Objects.requireNonNull(getActivity())
                    .getApplicationContext(), "YOUR_WECHAT_APP_ID");
              }
              PayReq payReq = new PayReq();
              payReq.appId = result.getAppid();
              payReq.partnerId = result.getMchId();
              payReq.prepayId = result.getPrepay_id();
              // Fixed package value for the WeChat pay request; every other field comes from the
              // server's order.
              payReq.packageValue = "Sign=WXPay";
              payReq.nonceStr = result.getNonceStr();
              payReq.timeStamp = result.getTimestamp();
              payReq.sign = result.getSign();
              // sendReq returns before the payment ends; for this channel the finish path is
              // reciveWxAuthCode.
              wxApi.sendReq(payReq);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Hides loading and, if the sheet is still attached, tells the user that the order
            // failed.
            if (activity != null) activity.hideLoading();
            if (getActivity() != null) ToastUtil.showToast(getResources().getString(R.string.Failed_to_create_order));
          }
        });
  }

  /**
   * Logs __submit_payment with the user id, item body and total fee, plus mchId as orderid.
   */
  private void trackPaymentSubmit(PayParamBean result) {
    Map<String, String> params = new HashMap<>();
    params.put("userid", UserManager.getUserInfo().getId());
    params.put("item", result.getBody());
    params.put("amount", result.getTotalFee());
    params.put("orderid", result.getMchId());
    MobclickAgent.onEvent(activity, "__submit_payment", params);
  }

  public void onPayFinished() {
    // payType "1" takes the first branch. Any other value is handled as a coin purchase and reads
    // the selected pack from adapter, which exists only after the coin items have loaded. Both
    // branches dismiss.
    if (payType.equals("1")) {
      EventBus.getDefault().post(new SimpleEvent(18));
      dismiss();
    } else {
      // A null selection skips only the Gold_success event; the event post and the dismissal still
      // happen.
      CoinItem item = adapter.getSelectedItem();
      if (item != null) {
        trackGoldEvent("Gold_success", item.getPrice());
      }
      EventBus.getDefault().post(new SimpleEvent(16));
      dismiss();
    }
  }

  private void trackGoldEvent(String eventName, String price) {
    Map<String, String> params = new HashMap<>();
    params.put("Price", price);
    MobclickAgent.onEvent(getContext(), eventName, params);
  }

  /**
   * The event name follows payType: loginTypeWechat (set by a pack tap) logs the gold event,
   * loginTypeEmail (set by tv_open_now) logs the VIP event, and any other value logs nothing. The
   * currency is fixed to CNY.
   */
  private void trackAppsFlyerRevenue(PayParamBean result) {
    Map<String, Object> eventValue = new HashMap<String, Object>();
    eventValue.put("af_revenue", result.getTotalFee());
    eventValue.put("af_content_type", result.getBody());
    eventValue.put("af_content_id", result.getMchId());
    eventValue.put("af_currency", "CNY");
    if (AppConfig.loginTypeWechat.equals(payType)) {
      AppsFlyerLib.getInstance().logEvent(activity, "af_BuyGoldSuccesss", eventValue);
    } else if (AppConfig.loginTypeEmail.equals(payType)) {
      AppsFlyerLib.getInstance().logEvent(activity, "af_BuyVipSuccesss", eventValue);
    }
  }

  /**
   * Same fields as trackPaymentSubmit, logged as __finish_payment after a confirmed payment.
   */
  private void trackPaymentFinish(PayParamBean result) {
    Map<String, String> params = new HashMap<>();
    params.put("userid", UserManager.getUserInfo().getId());
    params.put("item", result.getBody());
    params.put("amount", result.getTotalFee());
    params.put("orderid", result.getMchId());
    MobclickAgent.onEvent(activity, "__finish_payment", params);
  }

}
