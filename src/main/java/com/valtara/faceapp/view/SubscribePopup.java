package com.valtara.faceapp.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtara.faceapp.R;

/**
 * Bottom popup that offers the yearly package; its host wires close, the two links and openVipPopup.
 */
public class SubscribePopup extends PopupWindow {

    public SubscribePopup(Activity activity) {
        super(View.inflate(activity, R.layout.popup_subscribe, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPrice(String price) {
        ((TextView) getContentView().findViewById(R.id.tv_price)).setText(price);
    }

    public View getPopupView() {
        return getContentView();
    }
}
