package com.brareto.ui.dialog;

<<<<<<< HEAD
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valtara.faceapp.R;

/**
 * A title, a message and two buttons, built by {@link Builder}. Either button closes the dialog,
 * then runs its action if it has one.
 */
public class ConfirmDialog extends Dialog {
=======
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A two-button confirm dialog; a button's listener may be null, and either button closes it.
 */
public class ConfirmDialog {
>>>>>>> mfresult

    public interface OnClickListener {
        void onClick();
    }

<<<<<<< HEAD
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

    void setButton(TextView button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public static class Builder {
        private final ConfirmDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.titleView.setText(title);
=======
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
>>>>>>> mfresult
            return this;
        }

        public Builder setMessage(String message) {
<<<<<<< HEAD
            dialog.messageView.setText(message);
=======
            builder.setMessage(message);
>>>>>>> mfresult
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
<<<<<<< HEAD
            dialog.setButton(dialog.negativeView, text, listener);
=======
            builder.setNegativeButton(text, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
>>>>>>> mfresult
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
<<<<<<< HEAD
            dialog.setButton(dialog.positiveView, text, listener);
            return this;
        }

        public ConfirmDialog build() {
            return dialog;
=======
            builder.setPositiveButton(text, (dialog, which) -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
            return this;
        }

        public Dialog build() {
            return builder.create();
>>>>>>> mfresult
        }
    }
}
