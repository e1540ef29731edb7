/*
 * A dialog in the app's dialog style that shows an indeterminate spinner above a message. Both
 * views are looked up once in the constructor and kept for setColor and setMessage.
 */
package com.valtara.faceapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtara.faceapp.R;
import com.valtara.faceapp.core.LoadingCancelListener;

/**
 * A spinner with a message. Back cancels it and tells the cancel listener.
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        progressBar = findViewById(R.id.progress);
        messageView = findViewById(R.id.tv_desc);
    }

    /** Tints the spinner and the message. */
    public void setColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        messageView.setTextColor(color);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelListener(LoadingCancelListener listener) {
        // Wraps the listener in the dialog's own cancel callback, so any cancel calls onCanceled.
        // A later call replaces the earlier listener.
        setOnCancelListener(dialog -> listener.onCanceled());
    }
}
