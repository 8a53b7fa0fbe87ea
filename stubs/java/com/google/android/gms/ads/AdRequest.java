// Stand-in for Google Mobile Ads (not available here): an ad request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load here reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
