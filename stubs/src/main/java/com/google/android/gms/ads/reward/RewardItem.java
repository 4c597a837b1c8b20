/*
 * Stand-in for Google Mobile Ads' RewardItem: the reward type handed to RewardedVideoAdListener.onRewarded.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
