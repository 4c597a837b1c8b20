package com.obrevan.photoeditor;

import android.view.View;

class ConsentUpdateListener implements ConsentManager.ConsentResultListener {
    final MainActivity activity;

    ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(int errorCode) {
        com.obrevan.photoeditor.c.AppLogger.logInfo("AAA", "GDPRHelper onUpdate=" + errorCode);
        // The null check guards isRequestLocationInEeaOrUnknown(). The consent entry is visible only when both checks pass, and
        // is hidden otherwise.
        if (activity.consentManager.getConsentInformation() != null && activity.consentManager.getConsentInformation().isRequestLocationInEeaOrUnknown())
            activity.findViewById(R.id.nav_admob_consent).setVisibility(View.VISIBLE);
        else activity.findViewById(R.id.nav_admob_consent).setVisibility(View.GONE);
    }
}
