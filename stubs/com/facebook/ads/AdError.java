// Stand-in for the Facebook Audience Network SDK's AdError (not served here).
package com.facebook.ads;

/**
 * Holds only a message here; the SDK's AdError also carries an error code.
 */
public class AdError {

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "AdError: " + mMessage;
    }
}
