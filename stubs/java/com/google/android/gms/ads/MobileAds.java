// Stands in for AdMob's setup: there is no ad service, so initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context c, OnInitializationCompleteListener l) {
        l.onInitializationComplete(null);
    }

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }
}
