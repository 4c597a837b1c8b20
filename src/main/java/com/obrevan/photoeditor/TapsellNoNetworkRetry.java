package com.obrevan.photoeditor;

/**
 * Posted 3000 ms after onNoNetwork. Requests a Tapsell ad again.
 */
class TapsellNoNetworkRetry implements Runnable {
    final TapsellNativeBannerListener owner;

    TapsellNoNetworkRetry(TapsellNativeBannerListener inOwner) {
        owner = inOwner;
    }

    @Override
    public void run() {
        AdManager.showAdsWithType(owner.owner, AdType.AD_TapSell);
    }
}
