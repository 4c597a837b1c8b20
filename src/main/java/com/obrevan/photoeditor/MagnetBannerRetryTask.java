/*
 * Posted after a Magnet banner failure; asks the listener's AdManager to show the Magnet ad type
 * again.
 */
package com.obrevan.photoeditor;

class MagnetBannerRetryTask implements Runnable {
    final MagnetBannerAdListener owner;

    MagnetBannerRetryTask(MagnetBannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.showAds(AdType.AD_Magnet);
    }
}
