/*
 * A two-button dialog whose views are found once in the constructor. The Builder fills those views
 * directly as each setter is called, and build only returns that same dialog.
 */
package com.brareto.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valtara.faceapp.R;

/**
 * A title, a message and two buttons, built by {@link Builder}. Either button closes the dialog,
 * then runs its action if it has one.
 */
public class ConfirmDialog extends Dialog {

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Package-private so MessageDialog can reuse them and hide the negative button.
     */
    final TextView titleView;
    final TextView messageView;
    final TextView negativeView;
    final TextView positiveView;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_desc);
        negativeView = findViewById(R.id.tv_cancel);
        positiveView = findViewById(R.id.tv_sure);
    }

    /**
     * Replaces any earlier listener on the button. The dialog is dismissed before the action runs,
     * and a null listener only closes it.
     */
    void setButton(TextView button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    /**
     * The dialog is created right away, so a context is needed up front, and repeated build calls
     * return the same dialog.
     */
    public static class Builder {
        private final ConfirmDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.messageView.setText(message);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            dialog.setButton(dialog.negativeView, text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            dialog.setButton(dialog.positiveView, text, listener);
            return this;
        }

        public ConfirmDialog build() {
            return dialog;
        }
    }
}
