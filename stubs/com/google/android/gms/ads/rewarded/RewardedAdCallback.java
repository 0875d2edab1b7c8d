/*
 * Stand-in for the Google Mobile Ads rewarded-ad API (com.google.android.gms:play-services-ads-lite
 * 19.x), which no registry here serves. See rewarded/RewardedAd.java.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
