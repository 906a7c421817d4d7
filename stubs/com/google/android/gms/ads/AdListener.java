// Stand-in for Google Mobile Ads' AdListener (the AdMob SDK is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
