// Stand-in for the ad request of the Google Mobile Ads service (com.google.android.gms.ads), which needs
// the ad network; here an empty request.
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public final class AdRequest {
    private AdRequest() {
    }

    /** Builds an empty AdRequest. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
