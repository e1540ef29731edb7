package com.brareto.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A one-button message dialog; the button closes it and then calls the listener with itself.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setContent(String title, String message, String button, View.OnClickListener listener) {
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, button, (dialog, which) -> listener.onClick(getButton(which)));
    }
}
