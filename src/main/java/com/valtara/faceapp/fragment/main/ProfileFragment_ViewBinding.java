/*
 * Binds ProfileFragment's layout views to its fields and routes taps on seven views to its
 * onViewClicked. The constructor looks up each view by id, failing if one is missing or of the
 * wrong type, and attaches a debouncing listener to every clickable one. unbind reverses all of
 * this once: it nulls the fragment's fields, detaches the listeners and drops its own references.
 */
package com.valtara.faceapp.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Each clickable view is kept here so unbind can detach its listener; ll_user and ll_share have
   * no fragment field, so this is their only reference.
   */
  private View ivFinishView;

  private View tvCopyView;

  private View llMenberView;

  private View llFeedbackView;

  private View llSafeView;

  private View llUserView;

  private View llShareView;

  /**
   * source must be the inflated layout root; every lookup is required, so a missing id or wrong
   * view class stops the binding with an exception naming the field.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'iv_finish' and method 'onViewClicked'");
    target.iv_finish = Utils.castView(view, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    ivFinishView = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_profile_name = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tv_profile_name'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_is_member = Utils.findRequiredViewAsType(source, R.id.tv_is_member, "field 'tv_is_member'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_userId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tv_userId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onViewClicked'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menber, "field 'll_menber' and method 'onViewClicked'");
    target.ll_menber = Utils.castView(view, R.id.ll_menber, "field 'll_menber'", LinearLayout.class);
    llMenberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'll_feedback' and method 'onViewClicked'");
    target.ll_feedback = Utils.castView(view, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_safe, "field 'll_safe' and method 'onViewClicked'");
    target.ll_safe = Utils.castView(view, R.id.ll_safe, "field 'll_safe'", LinearLayout.class);
    llSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fl_ad1 = Utils.findRequiredViewAsType(source, R.id.fl_ad1, "field 'fl_ad1'", FrameLayout.class);
    target.fl_ad2 = Utils.findRequiredViewAsType(source, R.id.fl_ad2, "field 'fl_ad2'", FrameLayout.class);
    // Only the click is bound for ll_user and ll_share, because the fragment declares no field for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'onViewClicked'");
    llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once per binding, after which the fragment's view fields are null.
   */
  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws instead of silently repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it holding views past the layout's lifetime.
    target.iv_finish = null;
    target.container = null;
    target.iv_avatar = null;
    target.tv_profile_name = null;
    target.iv_vip = null;
    target.tv_is_member = null;
    target.tv_time = null;
    target.tv_userId = null;
    target.tv_copy = null;
    target.ll_menber = null;
    target.ll_feedback = null;
    target.ll_safe = null;
    target.fl_ad1 = null;
    target.fl_ad2 = null;

    // Listeners are detached before the references are dropped so the views no longer point back
    // to the fragment.
    ivFinishView.setOnClickListener(null);
    ivFinishView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    llMenberView.setOnClickListener(null);
    llMenberView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llSafeView.setOnClickListener(null);
    llSafeView = null;
    llUserView.setOnClickListener(null);
    llUserView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
