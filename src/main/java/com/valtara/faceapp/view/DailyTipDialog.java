package com.valtara.faceapp.view;

import android.app.Dialog;
import android.content.Context;

import com.valtara.faceapp.R;

/**
 * The tip of the day; its own button closes it.
 */
public class DailyTipDialog extends Dialog {

    public DailyTipDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_daily_tip);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }
}
