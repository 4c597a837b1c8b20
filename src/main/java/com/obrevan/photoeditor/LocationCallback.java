/*
 * Receives CountryCodeFetcher's result and logs it. It then posts the result to ResetFlagRunnable
 * on the main looper, so the AdManager.locationChecked update runs on the main thread whichever
 * thread delivered the result.
 */
package com.obrevan.photoeditor;

import android.os.Handler;
import android.os.Looper;

import com.obrevan.photoeditor.c.AppLogger;

class LocationCallback implements CountryCodeFetcher.ResultListener {
    final AdManager manager;

    LocationCallback(AdManager owner) {
        manager = owner;
    }

    @Override
    public void onResult(String result) {
        AppLogger.logInfo("AAA", "LocationFetcher process Finish. result=" + result);
        new Handler(Looper.getMainLooper()).post(new ResetFlagRunnable(this, result));
    }
}
