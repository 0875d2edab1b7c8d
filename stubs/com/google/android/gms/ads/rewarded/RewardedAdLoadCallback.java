/*
 * Stand-in for the Google Mobile Ads rewarded-ad API (com.google.android.gms:play-services-ads-lite
 * 19.x), which no registry here serves. See rewarded/RewardedAd.java.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
