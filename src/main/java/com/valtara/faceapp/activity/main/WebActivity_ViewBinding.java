/*
 * Fills WebActivity's web view and unregister button from the layout and routes clicks on that
 * button and on the back arrow to onViewClicked. unbind nulls the two fields and detaches both
 * listeners, and a second unbind throws.
 */
package com.valtara.faceapp.activity.main;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;
import com.valtara.faceapp.view.ProgressWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * Both view fields are kept only so unbind can remove the click listeners it set.
   */
  private View btnUnregisterView;

  private View ivBackView;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_unregister, "field 'btnUnregister' and method 'onViewClicked'");
    target.btnUnregister = Utils.castView(view, R.id.btn_unregister, "field 'btnUnregister'", Button.class);
    btnUnregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back arrow has no field in WebActivity. It is looked up only to attach the click
    // listener, so unbind nulls no target field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Unbinding twice throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnUnregister = null;

    // Detaching both listeners means the views no longer hold callbacks that reference the
    // activity.
    btnUnregisterView.setOnClickListener(null);
    btnUnregisterView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
