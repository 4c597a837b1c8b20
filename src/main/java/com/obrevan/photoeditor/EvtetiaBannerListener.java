package com.obrevan.photoeditor;

import com.obrevan.photoeditor.AppLog;
import com.flurry.android.FlurryAgent;
import com.evtetia.a_2;

/**
 * Evtetia banner callbacks only log and record events. Unlike the interstitial listener, a failure
 * schedules no new request.
 */
class EvtetiaBannerListener implements a_2 {
    final AdManager owner;

    EvtetiaBannerListener(AdManager inOwner) {
        owner = inOwner;
    }


    @Override
    public void a() {
        AppLog.logInfo("AAA", "Evtetia Banner Ad onReady " + owner.logSuffix);
    }

    @Override
    public void a(String s) {
        AppLog.logInfo("AAA", "Evtetia Banner Ad act:" + owner.logSuffix + "  onFail :" + s);
        FlurryAgent.logEvent("Evtetia:Ad Fail", true);
    }

    @Override
    public void b() {
        AppLog.logInfo("AAA", "Evtetia Banner Ad onShow " + owner.logSuffix);
        FlurryAgent.logEvent("Evtetia:Ad Show", true);
    }

    @Override
    public void c() {
        AppLog.logInfo("AAA", "Evtetia Banner Ad onRequest " + owner.logSuffix);
    }

    @Override
    public void onClick() {
        AppLog.logInfo("AAA", "Evtetia Banner Ad onClick " + owner.logSuffix);
        FlurryAgent.logEvent("Evtetia:Ad Click", true);
    }

    @Override
    public void onClose() {
        AppLog.logInfo("AAA", "Evtetia Banner Ad onClose " + owner.logSuffix);
    }
}
