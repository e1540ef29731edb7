package com.brareto.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A two-button confirm dialog; a button's listener may be null, and either button closes it.
 */
public class ConfirmDialog {

    public interface OnClickListener {
        void onClick();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            builder.setNegativeButton(text, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            builder.setPositiveButton(text, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
            return this;
        }

        public Dialog build() {
            return builder.create();
        }
    }
}
