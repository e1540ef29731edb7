// Stands in for XUI's MaterialDialog (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a negative and a positive button, built by {@link Builder}.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int content;
        private int positiveText;
        private int negativeText;
        private int contentColor;
        private int backgroundColor;
        private int negativeColor;
        private int positiveColor;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        /** Message text. */
        public Builder content(int resId) {
            content = resId;
            return this;
        }

        /** Positive button text. */
        public Builder positiveText(int resId) {
            positiveText = resId;
            return this;
        }

        /** Negative button text. */
        public Builder negativeText(int resId) {
            negativeText = resId;
            return this;
        }

        /** Message color. */
        public Builder contentColorRes(int colorRes) {
            contentColor = colorRes;
            return this;
        }

        /** Background color. */
        public Builder backgroundColorRes(int colorRes) {
            backgroundColor = colorRes;
            return this;
        }

        /** Negative button color. */
        public Builder negativeColorRes(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        /** Positive button color. */
        public Builder positiveColorRes(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        /** Negative button action. */
        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Positive button action. */
        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, pad);
            if (backgroundColor != 0) box.setBackgroundColor(context.getResources().getColor(backgroundColor));
            TextView message = new TextView(context);
            if (content != 0) message.setText(content);
            if (contentColor != 0) message.setTextColor(context.getResources().getColor(contentColor));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, pad, 0, 0);
            // Both buttons are added even when their text is 0, as empty views; the library hides
            // an action button that has no text.
            buttons.addView(button(dialog, negativeText, negativeColor, onNegative, DialogAction.NEGATIVE, pad));
            buttons.addView(button(dialog, positiveText, positiveColor, onPositive, DialogAction.POSITIVE, pad));
            box.addView(message);
            box.addView(buttons);
            dialog.setContentView(box);
            dialog.show();
            return dialog;
        }

        private TextView button(MaterialDialog dialog, int text, int color, SingleButtonCallback callback,
                                DialogAction action, int pad) {
            TextView button = new TextView(context);
            if (text != 0) button.setText(text);
            if (color != 0) button.setTextColor(context.getResources().getColor(color));
            button.setPadding(pad, 0, 0, 0);
            // A tap runs the callback but never dismisses the dialog, whereas the library's
            // builder dismisses it after a button tap by default.
            button.setOnClickListener(v -> {
                if (callback != null) callback.onClick(dialog, action);
            });
            return button;
        }
    }
}
