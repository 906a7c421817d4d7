// Small in-memory replacement for Google Analytics v3's MapBuilder (that jar is not served): builds
// the parameters of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> mParams = new HashMap<>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.mParams.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<>(mParams);
    }
}
