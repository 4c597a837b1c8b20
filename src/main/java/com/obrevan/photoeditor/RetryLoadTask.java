/*
 * Runnable that requests another ad from the owning listener's interstitial each time it runs.
 */
package com.obrevan.photoeditor;

 class RetryLoadTask implements Runnable {
        MagnetInterstitialListener owner;
        RetryLoadTask(MagnetInterstitialListener owner){
            this.owner = owner;
        }
            public void run() {
                owner.interstitial.requestAd();
            }
        }
