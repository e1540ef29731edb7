/*
 * Connects ChargeMemberActivity's annotated fields to views found in the given root. It routes
 * iv_back and ll_subscription clicks to onViewClicked through debouncing listeners, which suppress
 * rapid repeated clicks. The constructor must run before the activity uses those fields. unbind
 * reverses the binding once, nulling the fields and detaching both listeners, and throws if it is
 * called a second time.
 */
package com.valtara.faceapp.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;
import com.valtara.faceapp.view.FixedTextureVideoView;

public class ChargeMemberActivity_ViewBinding implements Unbinder {
  private ChargeMemberActivity target;

  private View ivBackView;

  private View llSubscriptionView;

  public ChargeMemberActivity_ViewBinding(final ChargeMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must contain each bound view.
    target.vv_member = Utils.findRequiredViewAsType(source, R.id.vv_member, "field 'vv_member'", FixedTextureVideoView.class);
    target.recycle_icon = Utils.findRequiredViewAsType(source, R.id.recycle_icon, "field 'recycle_icon'", RecyclerView.class);
    target.recycle_memberPackage = Utils.findRequiredViewAsType(source, R.id.recycle_memberPackage, "field 'recycle_memberPackage'", RecyclerView.class);
    target.tv_sub_desc = Utils.findRequiredViewAsType(source, R.id.tv_sub_desc, "field 'tv_sub_desc'", TextView.class);
    target.tv_more_detail = Utils.findRequiredViewAsType(source, R.id.tv_more_detail, "field 'tv_more_detail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Clicked views are kept here so unbind can detach their listeners.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subscription, "method 'onViewClicked'");
    llSubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeMemberActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vv_member = null;
    target.recycle_icon = null;
    target.recycle_memberPackage = null;
    target.tv_sub_desc = null;
    target.tv_more_detail = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSubscriptionView.setOnClickListener(null);
    llSubscriptionView = null;
  }
}
