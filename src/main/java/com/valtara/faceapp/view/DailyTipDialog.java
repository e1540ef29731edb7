package com.valtara.faceapp.view;

import android.app.Dialog;
import android.content.Context;

import com.valtara.faceapp.R;

/**
<<<<<<< HEAD
 * The tip of the day; its own button closes it.
=======
 * The day's tip after a save; its button closes it.
>>>>>>> facechange
 */
public class DailyTipDialog extends Dialog {

    public DailyTipDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_daily_tip);
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }
}
