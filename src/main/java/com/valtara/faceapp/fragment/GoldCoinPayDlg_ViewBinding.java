/*
 * Connects a GoldCoinPayDlg to its inflated views: the constructor looks up each required view by
 * id, stores eight typed fields on the target and routes four views' clicks to
 * target.onViewClicked. The clickable views are kept here so unbind can detach their listeners,
 * and unbind then clears the target's fields and these references. The object can be unbound once:
 * a second unbind throws.
 */
package com.valtara.faceapp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class GoldCoinPayDlg_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null marks the bindings as released.
   */
  private GoldCoinPayDlg target;

  private View viewTvOpenVip;

  private View viewTvPayGoldCoin;

  private View viewTvBuyGoldCoin;

  private View viewLlTransparentView;

  public GoldCoinPayDlg_ViewBinding(GoldCoinPayDlg target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time when the id is missing or the view has another type, naming
    // the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCurGoldCoin = Utils.findRequiredViewAsType(source, R.id.tv_cur_gold_coin, "field 'tvCurGoldCoin'", TextView.class);
    target.tvCurGoldCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_cur_gold_coin2, "field 'tvCurGoldCoin2'", TextView.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    target.rvGoldRecharge = Utils.findRequiredViewAsType(source, R.id.rv_gold_recharge, "field 'rvGoldRecharge'", RecyclerView.class);
    target.tvNeedGoldCoin = Utils.findRequiredViewAsType(source, R.id.tv_need_gold_coin, "field 'tvNeedGoldCoin'", TextView.class);
    target.tvNeedGoldCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_need_gold_coin2, "field 'tvNeedGoldCoin2'", TextView.class);
    // tvOpenVip is the only view that is both a field and a click source; the other three
    // clickable views are held only here.
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onViewClicked'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    viewTvOpenVip = view;
    // Clicks go through a debouncing listener, so rapid repeat taps are not all forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_gold_coin, "method 'onViewClicked'");
    viewTvPayGoldCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_gold_coin, "method 'onViewClicked'");
    viewTvBuyGoldCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The transparent area forwards to the same onViewClicked as the buttons.
    view = Utils.findRequiredView(source, R.id.ll_transparent_view, "method 'onViewClicked'");
    viewLlTransparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoldCoinPayDlg target = this.target;
    // Unbinding is allowed once; the state check comes before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCurGoldCoin = null;
    target.tvCurGoldCoin2 = null;
    target.llPay = null;
    target.llRecharge = null;
    target.rvGoldRecharge = null;
    target.tvNeedGoldCoin = null;
    target.tvNeedGoldCoin2 = null;
    target.tvOpenVip = null;

    // Listeners are removed so the views no longer hold a path back to the target after unbinding.
    viewTvOpenVip.setOnClickListener(null);
    viewTvOpenVip = null;
    viewTvPayGoldCoin.setOnClickListener(null);
    viewTvPayGoldCoin = null;
    viewTvBuyGoldCoin.setOnClickListener(null);
    viewTvBuyGoldCoin = null;
    viewLlTransparentView.setOnClickListener(null);
    viewLlTransparentView = null;
  }
}
