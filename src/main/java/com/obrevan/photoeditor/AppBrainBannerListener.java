/*
 * Records AppBrain banner request and click callbacks as Flurry events; no ad state changes here.
 */
package com.obrevan.photoeditor;

import com.appbrain.BannerListener;
import com.flurry.android.FlurryAgent;

class AppBrainBannerListener implements BannerListener {

    final AdManager owner;

    AppBrainBannerListener(AdManager inOwner) {
        owner = inOwner;
    }


    @Override
    public void onAdRequestDone(boolean b) {
        // Logged whatever the boolean reports, so this event counts requests and not fills.
        FlurryAgent.logEvent("AppBrain:Ad Request", true);
    }

    @Override
    public void onClick() {
        FlurryAgent.logEvent("AppBrain:Ad Clicked", true);

    }
}
