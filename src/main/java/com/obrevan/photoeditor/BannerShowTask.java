/*
 * Runnable that, when run, asks the owning listener's owner to show the AD_TapSellStdBanner ad
 * type.
 */
package com.obrevan.photoeditor;

         class BannerShowTask implements Runnable {
            TapsellBannerStdListener owner;
           BannerShowTask(TapsellBannerStdListener owner){
              this.owner = owner;
           }
            public void run() {
                owner.owner.showAds(AdType.AD_TapSellStdBanner);
            }
        }
