/*
 * Builder takes no options.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request, which asks for nothing here.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
