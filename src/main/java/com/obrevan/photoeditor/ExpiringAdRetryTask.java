/*
 * Runnable that, when run, makes a new ad request through the owning listener's controller.
 */
package com.obrevan.photoeditor;

class ExpiringAdRetryTask implements Runnable {
    TapsellInterstitialRequestListener owner;
    ExpiringAdRetryTask(TapsellInterstitialRequestListener owner){
        this.owner = owner;
    }
    public void run() {
        owner.controller.requestAd();
    }
}
