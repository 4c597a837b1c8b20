/*
 * Runnable posted 3000 ms after a native banner error; it asks the AdManager to show a Tapsell ad
 * again.
 */
package com.obrevan.photoeditor;

class TapsellErrorRetry implements Runnable {
    final TapsellNativeBannerListener owner;

    TapsellErrorRetry(TapsellNativeBannerListener inOwner) {
        owner = inOwner;
    }

    @Override
    public void run() {
        owner.owner.showAds(AdType.AD_TapSell);
    }
}
