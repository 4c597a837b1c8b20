/*
 * Runnable posted 3000 ms after a native banner reports no network; it asks the AdManager to show
 * a Tapsell ad again.
 */
package com.obrevan.photoeditor;

class TapsellNoNetworkRetry implements Runnable {
    final TapsellNativeBannerListener owner;

    TapsellNoNetworkRetry(TapsellNativeBannerListener inOwner) {
        owner = inOwner;
    }

    @Override
    public void run() {
        owner.owner.showAds(AdType.AD_TapSell);
    }
}
