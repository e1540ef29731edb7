package com.brareto.ui.dialog;

<<<<<<< HEAD
=======
import android.app.AlertDialog;
>>>>>>> mfresult
import android.content.Context;
import android.view.View;

/**
<<<<<<< HEAD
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
=======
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
>>>>>>> mfresult
    }
}
