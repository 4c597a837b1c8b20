/*
 * Runnable whose run asks the owner listener's owner to show AD_TapSellStdBanner ads.
 */
package com.obrevan.photoeditor;

 class StdBannerTask implements Runnable {
    TapsellBannerStdListener owner;
     StdBannerTask(TapsellBannerStdListener owner){
        this.owner = owner;
    }
    public void run() {
        owner.owner.showAds(AdType.AD_TapSellStdBanner);
    }
}
