// Stand-in for the Facebook Audience Network SDK's AbstractAdListener (not served here).
package com.facebook.ads;

/**
 * Declares only onError here, unlike the SDK class, which also has onAdLoaded.
 */
public abstract class AbstractAdListener {

    public void onError(Ad ad, AdError error) {
    }
}
