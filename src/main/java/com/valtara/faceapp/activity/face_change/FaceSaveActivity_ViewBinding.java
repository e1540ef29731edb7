/*
 * Connects FaceSaveActivity's back and share views to its onViewClicked method through debounced
 * click listeners, and keeps both views so unbind can detach them later. After unbind the instance
 * cannot be unbound again.
 */
package com.valtara.faceapp.activity.face_change;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class FaceSaveActivity_ViewBinding implements Unbinder {

    private FaceSaveActivity target;
    private View viewIvBack;
    private View viewTvShare;

    public FaceSaveActivity_ViewBinding(final FaceSaveActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws, naming the method string, if the layout has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws; clearing the listeners and fields drops every reference back to
        // the activity.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
    }
}
