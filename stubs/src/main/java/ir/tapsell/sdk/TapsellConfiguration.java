/*
 * Stand-in for the Tapsell SDK's TapsellConfiguration: holds the debug flag.
 */
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellConfiguration {
    boolean debugMode;

    public TapsellConfiguration(Context context) {
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
