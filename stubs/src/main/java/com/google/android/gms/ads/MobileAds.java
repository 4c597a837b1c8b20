/*
 * Stand-in for Google Mobile Ads' MobileAds (Play services ads are not served): keeps the app id it
 * was started with and hands out the rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Only keeps the id in this stub; Google Mobile Ads starts the SDK here.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) rewardedVideoAd = new RewardedVideoAd(context);
        return rewardedVideoAd;
    }
}
