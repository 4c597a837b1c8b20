/*
 * Posted after a Google banner failure; asks the listener's AdManager to show AdMob ads again.
 */
package com.obrevan.photoeditor;

class GoogleBannerRetryTask implements Runnable {
    final GoogleBannerAdListener owner;

    GoogleBannerRetryTask(GoogleBannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.showAds(AdType.AD_GoogleAdMob);
    }
}
