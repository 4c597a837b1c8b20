/*
 * Stand-in for the AppBrain SDK's AppBrain (not served): records that it was set up; its interstitial shows nothing.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static AppBrain getAds() {
        return new AppBrain();
    }

    /** The interstitial shows (a stand-in shows nothing) once the SDK is set up. */
    public boolean showInterstitial(Context context) {
        return initialized;
    }
}
