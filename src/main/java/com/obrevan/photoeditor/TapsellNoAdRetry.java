/*
 * Runnable posted 3000 ms after no native ad was available; it asks the AdManager to show a
 * Tapsell ad again.
 */
package com.obrevan.photoeditor;

class TapsellNoAdRetry implements Runnable {
    final TapsellNativeBannerListener owner;

    TapsellNoAdRetry(TapsellNativeBannerListener inOwner) {
        owner = inOwner;
    }

    @Override
    public void run() {
        owner.owner.showAds(AdType.AD_TapSell);
    }
}
