// Stand-in for the Facebook Audience Network SDK's Ad (not served here): what an ad listener is handed.
package com.facebook.ads;

/**
 * Declares no methods here, unlike the SDK's Ad, which has loadAd.
 */
public interface Ad {
}
