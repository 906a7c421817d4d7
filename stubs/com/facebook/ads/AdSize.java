// Stand-in for the Facebook Audience Network SDK's AdSize (not served here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90
}
