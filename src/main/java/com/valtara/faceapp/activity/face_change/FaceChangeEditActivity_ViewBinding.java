/*
 * Connects the click handling of FaceChangeEditActivity to its layout: the constructor looks up
 * six views by id and gives each a listener that forwards to onViewClicked, and unbind removes
 * them again. The six view fields are kept only so unbind can clear their listeners.
 */
package com.valtara.faceapp.activity.face_change;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class FaceChangeEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the binding as already released.
     */
    private FaceChangeEditActivity target;

    private View viewIvBack;

    private View viewTvSave;

    private View viewTvPayGoldCoin;

    private View viewTvSaveAd;

    private View viewTvCancel;

    private View viewTvApply;

    public FaceChangeEditActivity_ViewBinding(final FaceChangeEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout, and the text names the handler
        // in that error message.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // A DebouncingOnClickListener ignores further clicks until the main looper has run the
        // task it posts, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_gold_coin, "method 'onViewClicked'");
        viewTvPayGoldCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save_ad, "method 'onViewClicked'");
        viewTvSaveAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onViewClicked'");
        viewTvApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of failing on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the view's reference to the activity, so the activity can
        // be collected after it is destroyed.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvPayGoldCoin.setOnClickListener(null);
        viewTvPayGoldCoin = null;
        viewTvSaveAd.setOnClickListener(null);
        viewTvSaveAd = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvApply.setOnClickListener(null);
        viewTvApply = null;
    }
}
