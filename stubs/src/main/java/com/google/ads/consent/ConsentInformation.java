/*
 * Stand-in for the Google consent library's ConsentInformation (one per process). It asks no server:
 * requestConsentInfoUpdate answers on the main thread through its listener with the status held here
 * (UNKNOWN until setStandInAnswer is called), and isRequestLocationInEeaOrUnknown() is the in-EEA
 * flag (false until then).
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean inEea;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    /** Stand-in only: sets the answer the next requests (and the form's close) report. */
    public synchronized void setStandInAnswer(ConsentStatus consentStatus, boolean locationInEea) {
        status = consentStatus;
        inEea = locationInEea;
    }

    synchronized ConsentStatus getStatus() {
        return status;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getStatus());
            }
        });
    }

    /** Whether the request location is in the EEA (or unknown). */
    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }
}
