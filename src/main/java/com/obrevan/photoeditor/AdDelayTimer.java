/*
 * Counts down through the RestartableTimer base and, when the delay has run out, asks the owning
 * AdManager to show ads of the stored type. Individual ticks do nothing.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.RestartableTimer;

class AdDelayTimer extends RestartableTimer {
    final AdManager manager;
    final AdType adType;

    AdDelayTimer(AdManager owner, long initTime, long delay, AdType adType) {
        super(initTime, delay);
        this.manager = owner;
        this.adType = adType;
    }

    @Override
    public void onTick(long remaining) {
    }

    @Override
    public void onFinish() {
        manager.showAds(adType);
    }
}
