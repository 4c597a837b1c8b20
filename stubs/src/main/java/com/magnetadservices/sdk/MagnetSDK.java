/*
 * Stand-in for the Magnet ad SDK's MagnetSDK (not served): records that it was set up.
 */
package com.magnetadservices.sdk;

import android.content.Context;

public class MagnetSDK {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
