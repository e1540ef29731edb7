/*
 * Connects a RechargeDialog to its inflated views: seven typed fields are looked up by id and
 * assigned, and four text views get debounced click listeners that call target.onViewClicked.
 * unbind, reached through the Unbinder kept by BaseBindingBottomSheetDialog, clears the fields and
 * detaches those listeners. It may run only once.
 */
package com.valtara.faceapp.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class RechargeDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to reject a second call.
   */
  private RechargeDialog target;

  private View viewTvOpenNow;

  private View viewTvPrivacyPolicy;

  private View viewTvPurchaseAgreement;

  private View viewTvInvalidation;

  public RechargeDialog_ViewBinding(RechargeDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, at bind time, with the field named in the
    // message.
    target.tvGoldCoins = Utils.findRequiredViewAsType(source, R.id.tv_gold_coins, "field 'tvGoldCoins'", TextView.class);
    target.tvGoldPay = Utils.findRequiredViewAsType(source, R.id.tv_gold_pay, "field 'tvGoldPay'", TextView.class);
    target.tvMoneySymbol = Utils.findRequiredViewAsType(source, R.id.tv_money_symbol, "field 'tvMoneySymbol'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vipTitle, "field 'vipTitle'", TextView.class);
    target.vipDescription = Utils.findRequiredViewAsType(source, R.id.vipDescription, "field 'vipDescription'", TextView.class);
    // The field name differs from its id: listGold is the rv_gold_recharge view.
    target.listGold = Utils.findRequiredViewAsType(source, R.id.rv_gold_recharge, "field 'listGold'", RecyclerView.class);
    // These four views are clickable only; the dialog holds no fields for them, so they are kept
    // here to be detached later.
    view = Utils.findRequiredView(source, R.id.tv_open_now, "method 'onViewClicked'");
    viewTvOpenNow = view;
    // Debounced, so rapid repeat taps are dropped before they reach onViewClicked, such as a
    // second pay picker opening from tv_open_now.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase_agreement, "method 'onViewClicked'");
    viewTvPurchaseAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invalidation, "method 'onViewClicked'");
    viewTvInvalidation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeDialog target = this.target;
    // The target is cleared before the fields, so a second unbind throws straight away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoldCoins = null;
    target.tvGoldPay = null;
    target.tvMoneySymbol = null;
    target.tvMoney = null;
    target.vipTitle = null;
    target.vipDescription = null;
    target.listGold = null;

    // Removing the listeners drops the views' references back to the dialog.
    viewTvOpenNow.setOnClickListener(null);
    viewTvOpenNow = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
    viewTvPurchaseAgreement.setOnClickListener(null);
    viewTvPurchaseAgreement = null;
    viewTvInvalidation.setOnClickListener(null);
    viewTvInvalidation = null;
  }
}
