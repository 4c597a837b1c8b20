/*
 * When run, reaches the AdManager through the listener's owner field and asks it to show AdMob
 * ads.
 */
package com.obrevan.photoeditor;

class AdMobLoadRunnable implements Runnable {
    final AdSdkListener owner;

    AdMobLoadRunnable(AdSdkListener adSdkListener) {
        owner = adSdkListener;
    }

    @Override
    public void run() {
        owner.owner.showAds(AdType.AD_AdMob);
    }
}
