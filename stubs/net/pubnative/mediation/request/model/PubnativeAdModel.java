// Stand-in for PubNative mediation's PubnativeAdModel (not served here): a plain ad with no images
// and no tracking.
package net.pubnative.mediation.request.model;

import android.content.Context;
import android.view.View;

public class PubnativeAdModel {

    private final String mPlacementName;

    public PubnativeAdModel(String placementName) {
        mPlacementName = placementName;
    }

    public String getTitle() {
        return "Sponsored app";
    }

    public String getDescription() {
        return "Ad for " + mPlacementName;
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getIconUrl() {
        return null;
    }

    public String getBannerUrl() {
        return null;
    }

    /**
     * The with* views are ignored here, though PubNative fills them with the ad's assets.
     */
    public PubnativeAdModel withTitle(View view) {
        return this;
    }

    public PubnativeAdModel withDescription(View view) {
        return this;
    }

    public PubnativeAdModel withIcon(View view) {
        return this;
    }

    public PubnativeAdModel withBanner(View view) {
        return this;
    }

    public PubnativeAdModel withCallToAction(View view) {
        return this;
    }

    /**
     * This is empty here, though PubNative records impressions and clicks on adView.
     */
    public void startTracking(Context context, View adView) {
    }
}
