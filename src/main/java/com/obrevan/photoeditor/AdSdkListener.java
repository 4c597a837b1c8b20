/*
 * Receives banner callbacks from the adsdk SDK for one AdManager and one layout, and reports
 * clicks, loads and failures to Flurry and the debug log. When no ad is found, it releases the
 * banner from that layout and posts AdMobLoadRunnable to the owner's main handler with a 3000 ms
 * delay.
 */
package com.obrevan.photoeditor;

import android.widget.LinearLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;

class AdSdkListener implements AdListener {
    final AdManager owner;
    final LinearLayout layout;

    AdSdkListener(AdManager owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void adClicked() {
        FlurryAgent.logEvent("Click:AdMob", true);
        AppLogger.logDebug("AAA", "AdMob adClicked");
    }

    @Override
    public void adLoadSucceeded(Ad ad) {
        FlurryAgent.logEvent("Shown:AdMob", true);
        AppLogger.logDebug("AAA", "AdMob:Ad Load Succeeded " + this.owner.logSuffix);
    }

    @Override
    public void noAdFound() {
        FlurryAgent.logEvent("AdMob:Ad Failed", true);
        // The layout given at construction goes back to the owner before the retry is queued.
        this.owner.releaseAdsdkBanner(this.layout);
        this.owner.mainHandler.postDelayed(new AdMobLoadRunnable(this), 3000);
    }

    @Override
    public void adClosed(Ad ad, boolean b) {

    }

    @Override
    public void adShown(Ad ad, boolean b) {

    }
}
