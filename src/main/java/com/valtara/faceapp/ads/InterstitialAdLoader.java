/*
 * Wraps the Google Mobile Ads SDK: init starts SDK initialization, and loadInterstitial requests
 * an interstitial for a fixed ad unit and passes the outcome to an InterstitialLoadListener. A
 * load does not wait for initialization to finish.
 */
package com.valtara.faceapp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tencent.mm.opensdk.utils.Log;

public class InterstitialAdLoader {
    /**
     * Becomes true only inside the SDK's completion callback, so calls to init before that
     * callback fires start initialization again.
     */
    private static boolean initialized = false;

    private static void initSdk(Context context) {
        if (!initialized) {
            // initialize Mobile Ads SDK
            MobileAds.initialize(context, initializationStatus -> {
                initialized = true;
            });
        }
    }

    public static void init(Context context) {
        initSdk(context);
    }

    public static void loadInterstitial(Context context, InterstitialLoadListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, "ca-app-pub-3940256099942544/1033173712",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        listener.onLoaded(interstitialAd);
                        Log.i("ADMOBTAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // onFailed carries no error detail; the SDK's message goes only to the
                        // log.
                        Log.i("ADMOBTAG", loadAdError.getMessage());
                        listener.onFailed();
                    }
                });
    }

    /**
     * Callback pair for loadInterstitial: onLoaded receives the ad to show, and onFailed reports a
     * failed load without its reason.
     */
    public interface InterstitialLoadListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onFailed();
    }
}
