// Stands in for XUI's loading dialog (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message below it.
 */
public class MiniLoadingDialog extends Dialog {
    private final TextView message;

    public MiniLoadingDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        box.addView(new ProgressBar(context));
        box.addView(message);
        setContentView(box);
    }

    /** Sets the message. */
    public void updateMessage(String text) {
        message.setText(text);
    }

    /** Sets the message from a string resource. */
    public void updateMessage(int resId) {
        message.setText(resId);
    }

    /** Whether the dialog is showing. */
    public boolean isLoading() {
        return isShowing();
    }
}
