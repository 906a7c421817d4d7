// Small in-memory replacement for Google Analytics v3's EasyTracker (that jar is not served): one
// tracker for the app.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker sInstance;

    /**
     * The context goes unused here, though Google Analytics v3 reads its settings from the app's
     * analytics.xml.
     */
    public static EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }
}
