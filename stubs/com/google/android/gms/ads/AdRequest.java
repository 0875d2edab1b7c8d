/*
 * Stand-in for the Google Mobile Ads rewarded-ad API (com.google.android.gms:play-services-ads-lite
 * 19.x), which no registry here serves. See rewarded/RewardedAd.java.
 */
package com.google.android.gms.ads;

/** A request for an ad; the stand-in needs nothing in it. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
