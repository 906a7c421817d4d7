// Stand-in for the Facebook Audience Network SDK's InterstitialAd (not served here). There is no ad
// network in this build: every load reports an error later on the main looper, as an unfilled
// request does, so the app falls back to AdMob.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    /**
     * This always returns false here. The SDK's show() returns true when a loaded ad is displayed.
     */
    public boolean show() {
        return false;
    }
}
