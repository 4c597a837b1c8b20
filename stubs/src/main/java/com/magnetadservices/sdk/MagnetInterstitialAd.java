/*
 * Stand-in for the Magnet ad SDK's MagnetInterstitialAd: load reports onReceive, show (of a received
 * ad) reports onClose, on the main thread through the listener set; with none set it does nothing.
 * (Magnet's listener has no opened callback.)
 */
package com.magnetadservices.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MagnetInterstitialAd {
    private MagnetAdLoadListener adLoadListener;
    private boolean received;

    private MagnetInterstitialAd() {
    }

    public static MagnetInterstitialAd create(Context context) {
        return new MagnetInterstitialAd();
    }

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        adLoadListener = listener;
    }

    public void load(String adUnitId) {
        final MagnetAdLoadListener listener = adLoadListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                received = true;
                listener.onReceive();
            }
        });
    }

    public void show() {
        final MagnetAdLoadListener listener = adLoadListener;
        if (listener == null || !received) return;
        received = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }
}
