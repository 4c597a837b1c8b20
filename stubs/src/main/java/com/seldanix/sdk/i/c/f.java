/*
 * Stand-in for the push SDK's log (the SDK is not served): writes to android.util.Log.
 */
package com.seldanix.sdk.i.c;

import android.util.Log;

public final class f {

    private static final String TAG = "SeldaNix";

    public static void c(String message) {
        Log.w(TAG, message);
    }

    public static void c(String tag, String message) {
        Log.w(tag == null ? TAG : tag, message);
    }

    public static void d(String message) {
        Log.e(TAG, message);
    }
}
