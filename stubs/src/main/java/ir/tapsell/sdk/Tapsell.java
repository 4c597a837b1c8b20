/*
 * Stand-in for the Tapsell SDK's Tapsell (not served): keeps its setup, and requestAd answers on the
 * main thread through the listener with an available TapsellAd for the zone; with no listener it
 * does nothing.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tapsell {
    static String appKey;
    static TapsellConfiguration configuration;
    static int maxBandwidthPercentage = 100;

    public static void initialize(Context context, String key) {
        appKey = key;
    }

    public static void initialize(Context context, TapsellConfiguration config, String key) {
        configuration = config;
        appKey = key;
    }

    public static void setMaxAllowedBandwidthUsagePercentage(Context context, int percentage) {
        maxBandwidthPercentage = percentage;
    }

    /**
     * zoneId is ignored and no request is made, so the listener always hears onAdAvailable; the
     * real SDK can report no ad, no network or an error.
     */
    public static void requestAd(Context context, String zoneId, final TapsellAdRequestListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdAvailable(new TapsellAd());
            }
        });
    }
}
