/*
 * Stand-in for the Google Mobile Ads rewarded-ad API (com.google.android.gms:play-services-ads-lite
 * 19.x), which no registry here serves. See rewarded/RewardedAd.java.
 */
package com.google.android.gms.ads.rewarded;

/** The reward of a watched ad: an amount of some type. */
public interface RewardItem {
    int getAmount();

    String getType();
}
