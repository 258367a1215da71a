// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads); the plain stand-in
// targets nothing, so a request carries no options.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
