/*
 * Fills NewLoginActivity's seven view fields and routes clicks on the WeChat row, QQ row, email
 * text and consent row to its single onViewClicked, which switches on the view id. unbind nulls
 * every field, detaches the four listeners and drops the saved views. A second unbind throws. Each
 * findRequired call fails with the given field name when the layout lacks that id.
 */
package com.valtara.faceapp.activity.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;
import com.valtara.faceapp.view.FixedTextureVideoView;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  /**
   * This and the next three view fields hold the clicked views so unbind can detach their
   * listeners.
   */
  private View rlLoginWechatView;

  private View rlLoginQqView;

  private View tvLoginEmailView;

  private View llAttentionView;

  public NewLoginActivity_ViewBinding(final NewLoginActivity target, View source) {
    this.target = target;

    View view;
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_login_wechat, "field 'rlLoginWechat' and method 'onViewClicked'");
    target.rlLoginWechat = Utils.castView(view, R.id.rl_login_wechat, "field 'rlLoginWechat'", RelativeLayout.class);
    rlLoginWechatView = view;
    // The debouncing listener filters out rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_qq, "field 'rlLoginQQ' and method 'onViewClicked'");
    target.rlLoginQQ = Utils.castView(view, R.id.rl_login_qq, "field 'rlLoginQQ'", RelativeLayout.class);
    rlLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_email, "field 'tvLoginEmail' and method 'onViewClicked'");
    target.tvLoginEmail = Utils.castView(view, R.id.tv_login_email, "field 'tvLoginEmail'", TextView.class);
    tvLoginEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "field 'llAttention' and method 'onViewClicked'");
    target.llAttention = Utils.castView(view, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    llAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox gets no listener here, so it is toggled either by a direct tap or through the
    // consent row's click.
    target.cbAlreadyReading = Utils.findRequiredViewAsType(source, R.id.cb_already_reading, "field 'cbAlreadyReading'", CheckBox.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FixedTextureVideoView.class);
  }

  @Override
  public void unbind() {
    NewLoginActivity target = this.target;
    // Unbinding twice fails loudly rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_attention = null;
    target.rlLoginWechat = null;
    target.rlLoginQQ = null;
    target.tvLoginEmail = null;
    target.llAttention = null;
    target.cbAlreadyReading = null;
    target.videoView = null;

    // Detaching the listeners means the released views no longer hold callbacks that reference the
    // activity.
    rlLoginWechatView.setOnClickListener(null);
    rlLoginWechatView = null;
    rlLoginQqView.setOnClickListener(null);
    rlLoginQqView = null;
    tvLoginEmailView.setOnClickListener(null);
    tvLoginEmailView = null;
    llAttentionView.setOnClickListener(null);
    llAttentionView = null;
  }
}
