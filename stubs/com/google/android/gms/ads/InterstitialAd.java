// Stand-in for Google Mobile Ads' InterstitialAd (the AdMob SDK is not rebuilt here): a load reports
// success later on the main looper; show() only logs, there is no full-screen ad to draw.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    /**
     * This is ignored here, though AdMob needs the id set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded();
            }
        });
    }

    public void show() {
        Log.d("InterstitialAd", "interstitial shown");
    }
}
