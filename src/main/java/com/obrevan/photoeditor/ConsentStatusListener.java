/*
 * Handles consent-status updates for ConsentManager. It saves the status ordinal and the
 * EEA-or-unknown flag to UserInfo, reports result 1 and sets consentRequired. It then decides
 * whether the form is needed. ConsentManager.consentRequested is cleared on every path except the
 * one that calls showConsentForm, which leaves clearing it to the form callbacks.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrevan.photoeditor.c.AppLogger;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

class ConsentStatusListener implements ConsentInfoUpdateListener {
    final ConsentManager owner;

    ConsentStatusListener(ConsentManager consentManager) {
        this.owner = consentManager;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        AppLogger.logDebug("AAA", "consentStatus=" + consentStatus.name() + "   isRequestLocationInEeaOrUnknown=" + owner.consentInformation.isRequestLocationInEeaOrUnknown());

        SharedPreferences prefs = owner.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        prefs.edit().putInt("__consentStatus__", consentStatus.ordinal()).apply();
        prefs.edit().putBoolean("__consentLocationInEEA__", owner.consentInformation.isRequestLocationInEeaOrUnknown()).apply();

        owner.notifyResult(1);
        // Set on every successful update, whatever the status is.
        ConsentManager.consentRequired = true;
        Boolean consentChecked = prefs.getBoolean("__UserConsentChecked__", false);
        // A stored __UserConsentChecked__ flag, written when an earlier form closed with a known
        // status, skips the form entirely.
        if (consentChecked) {
            ConsentManager.consentRequested = false;
            return;
        }
        // The form opens only for an UNKNOWN status while consentInformation.isRequestLocationInEeaOrUnknown() is true.
        if (consentStatus == ConsentStatus.UNKNOWN && owner.consentInformation.isRequestLocationInEeaOrUnknown()) {
            owner.showConsentForm();
        } else {
            ConsentManager.consentRequested = false;
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String str) {
        AppLogger.logDebug("AAA", "errorDescription=" + str);

        ConsentManager.consentRequested = false;
    }
}
