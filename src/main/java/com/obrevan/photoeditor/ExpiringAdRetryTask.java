package com.obrevan.photoeditor;

/**
 * When run, asks the interstitial controller for a new ad after an expiring one.
 */
class ExpiringAdRetryTask implements Runnable {
    TapsellAdListener2 owner;
    ExpiringAdRetryTask(TapsellAdListener2 owner){
        this.owner = owner;
    }
    public void run() {
        owner.controller.requestAd();
    }
}
