/*
 * Passes a Tapsell ad's open and close events to its InterstitialAds owner. Open sets adShown,
 * then calls notifyOpened; close calls onAdClosed.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;

/**
 * Forwards Tapsell show events to the owning InterstitialAds, tagged with its current requestType.
 */
class TapsellVideoShowListener implements TapsellAdShowListener
{
    final InterstitialAds owner;

    TapsellVideoShowListener(InterstitialAds holder)
    {
        this.owner = holder;
    }

    @Override
    public void onClosed(TapsellAd ad)
    {
        AppLogger.logDebug("AAA", "tapsell ad closed");
        // requestType is read when the event fires, so a newer request on the owner changes what
        // is reported.
        owner.onAdClosed(owner.requestType);
    }

    @Override
    public void onOpened(TapsellAd ad)
    {
        AppLogger.logDebug("AAA", "tapsell ad opened");
        // adShown is set before notifying, so handlers of the open event see it as true.
        owner.adShown = true;
        owner.notifyOpened(owner.requestType);

    }
}
