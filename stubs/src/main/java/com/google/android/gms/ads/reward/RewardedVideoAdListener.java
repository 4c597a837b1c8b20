/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener, under the letters the code implements:
 * K loaded, r opened, q closed, c(int) failed to load, n left the app, a(RewardItem) rewarded,
 * l and m the video's start and end.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void a(RewardItem rewardItem);

    void K();

    void l();

    void m();

    void n();

    void q();

    void r();

    void c(int errorCode);
}
