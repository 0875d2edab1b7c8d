/*
 * Stand-in for the Google Mobile Ads rewarded-ad API (com.google.android.gms:play-services-ads-lite
 * 19.x), which no registry here serves. It holds only the members the app calls. Loading an ad
 * always succeeds and showing it opens it, but no ad rewards on its own: only a test's call to
 * earnReward stands for a user who watched the shown ad to its end.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    /** The callback of the ad on screen now, if any. */
    private static RewardedAdCallback shown;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        // The request and ad unit id are ignored, and onRewardedAdFailedToLoad is never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Puts the loaded ad on screen; an ad shows once. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(0);
            return;
        }
        loaded = false;
        shown = callback;
        callback.onRewardedAdOpened();
    }

    /**
     * Only tests call this. It stands for a user who watches the ad on screen to its end: that
     * ad's callback earns a reward of amount (of type type), then the ad closes. Returns false,
     * and rewards nothing, when no ad is on screen.
     */
    public static boolean earnReward(final int amount, final String type) {
        RewardedAdCallback callback = shown;
        if (callback == null) {
            return false;
        }
        shown = null;
        callback.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        });
        callback.onRewardedAdClosed();
        return true;
    }
}
