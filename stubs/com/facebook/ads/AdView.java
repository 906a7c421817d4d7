// Stand-in for the Facebook Audience Network SDK's banner AdView (not served here). There is no ad
// network in this build: every load reports an error later on the main looper, as an unfilled
// request does, so the app falls back to AdMob.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private AbstractAdListener mListener;

    /**
     * The placement id and size are ignored here, though the SDK uses them to request and size the
     * banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AbstractAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(AdView.this, new AdError("No fill"));
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
