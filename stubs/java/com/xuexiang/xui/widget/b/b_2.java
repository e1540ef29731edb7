// Stands in for XUI's loading dialog (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.b;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message below it.
 */
public class b_2 extends Dialog {
    private final TextView message;

    public b_2(Context context) {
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
    public void a(String text) {
        message.setText(text);
    }

    /** Sets the message from a string resource. */
    public void d(int resId) {
        message.setText(resId);
    }

    /** Whether the dialog is showing. */
    public boolean b() {
        return isShowing();
    }
}
