// Stand-in for Google Mobile Ads' banner AdView (the AdMob SDK is not rebuilt here), inflatable from
// XML: a plain grey strip; a load reports success later on the main looper, unless the view has
// been destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mListener;
    private boolean mDestroyed;

    /**
     * Ad size and ad unit id attributes go unread here, though AdMob's view needs both before it
     * loads.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mDestroyed = true;
    }
}
