// Stands in for XUI's TitleBar (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar with a back button on the left and the title beside it.
 */
public class TitleBar extends LinearLayout {
    final TextView back;
    final TextView title;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        back = new TextView(context);
        back.setText("<");
        back.setPadding(0, 0, pad, 0);
        title = new TextView(context);
        addView(back);
        addView(title);
    }
}
