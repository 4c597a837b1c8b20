/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (from MobileAds.getRewardedVideoAdInstance):
 * loadAd reports onRewardedVideoAdLoaded, show reports onRewardedVideoAdOpened then
 * onRewardedVideoAdClosed, on the main thread through the listener set; with none set it does
 * nothing. isLoaded() is whether a loaded video waits to be shown.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final RewardedVideoAdListener listener = adListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never reports onRewarded, onRewardedVideoStarted or onRewardedVideoCompleted in this stub,
     * unlike Google Mobile Ads, which reports them as the video plays and the reward is earned.
     */
    public void show() {
        final RewardedVideoAdListener listener = adListener;
        if (listener == null || !loaded) return;
        loaded = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
