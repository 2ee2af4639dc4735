// Stand-in for the ad service's request (com.google.android.gms.ads); it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad service's "no fill" error code, which every load here reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
