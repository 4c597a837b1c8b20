/*
 * Posted after a native ad failure; asks the holder's AdManager to show the Magnet native banner
 * type again.
 */
package com.obrevan.photoeditor;

class MagnetNativeRetryTask implements Runnable {
    final MagnetNativeAdListener holder;

    MagnetNativeRetryTask(MagnetNativeAdListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.showAds(AdType.AD_MagnetNativeBanner);
    }
}
