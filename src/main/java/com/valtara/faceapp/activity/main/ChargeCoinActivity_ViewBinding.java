/*
 * Connects ChargeCoinActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view and keeps the three views that get listeners. Clicks on back, bill
 * and pay pass through a debouncing listener to onViewClicked, and unbind reverses all of this.
 */
package com.valtara.faceapp.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtara.faceapp.R;

public class ChargeCoinActivity_ViewBinding implements Unbinder {
    private ChargeCoinActivity target;

    private View tvBillView;
    private View ivBackView;
    private View tvPayView;

    public ChargeCoinActivity_ViewBinding(final ChargeCoinActivity target, View source) {
        this.target = target;

        View view;
        // tv_bill is both a field and a click target, so one lookup serves both. The message names
        // both uses for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_bill, "field 'tv_bill' and method 'onViewClicked'");
        target.tv_bill = Utils.castView(view, R.id.tv_bill, "field 'tv_bill'", TextView.class);
        tvBillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
        tvPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChargeCoinActivity target = this.target;
        // A second unbind throws, because target is set to null here on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_bill = null;
        target.tv_coin = null;
        target.recycle = null;

        // Listeners are removed from the kept views so they no longer reach the activity once
        // unbound.
        tvBillView.setOnClickListener(null);
        tvBillView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
    }
}
