/*
 * A styled dialog with a version description and Update and Cancel buttons. The force flag is
 * fixed at construction and decides whether Cancel is shown and whether Update closes the dialog.
 */
package com.valtara.faceapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtara.faceapp.R;

/**
 * Tells of a new version. Update calls the listener; a forced update hides Cancel and stays open.
 */
public class UpdateDialog extends Dialog {

    public interface OnUpdateListener {
        void onUpdate();
    }

    public UpdateDialog(Context context, String desc, boolean force, OnUpdateListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
        View cancel = findViewById(R.id.tv_cancel);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        // The listener runs before any dismiss. When force is set, the dialog is still showing
        // after the listener returns.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            listener.onUpdate();
            if (!force) {
                dismiss();
            }
        });
    }
}
