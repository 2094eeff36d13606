// Stand-in for the ad service's request (the ad service is not rebuilt): an empty value object.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
