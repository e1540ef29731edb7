package com.brareto.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * A title, a message and one button.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
        negativeView.setVisibility(View.GONE);
    }

    /** The button closes the dialog, then runs the listener. */
    public void setContent(String title, String message, String button, View.OnClickListener listener) {
        titleView.setText(title);
        messageView.setText(message);
        positiveView.setText(button);
        positiveView.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
