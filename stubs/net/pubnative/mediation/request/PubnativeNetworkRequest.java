// Stand-in for PubNative mediation's PubnativeNetworkRequest (not served here). There is no ad
// network in this build: each request delivers one plain ad for its placement later on the main
// looper.
package net.pubnative.mediation.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.mediation.request.model.PubnativeAdModel;

public class PubnativeNetworkRequest {

    public interface Listener {
        void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad);

        void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception ex);
    }

    /**
     * The app token goes unused, and the failure callback is never called here, though the SDK's
     * request can fail.
     */
    public void start(Context context, String appToken, final String placementName, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest.this, new PubnativeAdModel(placementName));
            }
        });
    }
}
