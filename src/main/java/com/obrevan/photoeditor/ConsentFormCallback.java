/*
 * Reacts to the consent form held by ConsentManager: it shows the form once it has loaded. On
 * close, it stores the chosen status and the EEA-or-unknown flag in the UserInfo preferences and
 * then reports result 2 to the manager. Every callback except onConsentFormLoaded clears
 * ConsentManager.consentRequested.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrevan.photoeditor.c.AppLogger;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

class ConsentFormCallback extends ConsentFormListener {
    final ConsentManager owner;

    ConsentFormCallback(ConsentManager consentManager) {
        this.owner = consentManager;
    }

    @Override
    public void onConsentFormLoaded() {
        owner.consentForm.show();
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        owner.consentInformation = ConsentInformation.getInstance(owner.context);

        AppLogger.logDebug("AAA", "consentStatus=" + consentStatus.name() + "   isRequestLocationInEeaOrUnknown=" + owner.consentInformation.isRequestLocationInEeaOrUnknown());

        SharedPreferences prefs = owner.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The status is stored by its ordinal, so reading it back depends on the order of the
        // ConsentStatus constants.
        prefs.edit().putInt("__consentStatus__", consentStatus.ordinal()).apply();
        prefs.edit().putBoolean("__consentLocationInEEA__", owner.consentInformation.isRequestLocationInEeaOrUnknown()).apply();

        // If the form closes with UNKNOWN, __UserConsentChecked__ stays unset.
        // ConsentStatusListener can then show the form again on a later update.
        if (consentStatus != ConsentStatus.UNKNOWN) {
            prefs.edit().putBoolean("__UserConsentChecked__", true).apply();
        }

        ConsentManager.consentRequested = false;
        owner.notifyResult(2);
    }

    @Override
    public void onConsentFormError(String str) {
        ConsentManager.consentRequested = false;
    }

    @Override
    public void onConsentFormOpened() {
        ConsentManager.consentRequested = false;
    }
}
