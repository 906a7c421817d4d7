// Small in-memory replacement for Google Analytics v3's Tracker (that jar is not served): fields set
// with set() go into every hit that send() records; no hit leaves the device.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        mHits.add(hit);
        Log.d("Tracker", "hit " + hit);
    }

    /**
     * This is not in Google Analytics v3's Tracker. It returns the live list, so callers also see
     * later hits.
     */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
