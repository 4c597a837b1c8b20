/*
 * Runnable holding a banner listener, and running it makes that listener's owner show the
 * AD_TapSellStdBanner ad type.
 */
package com.obrevan.photoeditor;

         class TapSellBannerTask implements Runnable {
            TapsellBannerStdListener owner;
            TapSellBannerTask(TapsellBannerStdListener o){
                owner = o;
            }
            public void run() {
                owner.owner.showAds(AdType.AD_TapSellStdBanner);
            }
        }
