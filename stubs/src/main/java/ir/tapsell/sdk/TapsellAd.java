/*
 * Stand-in for the Tapsell SDK's TapsellAd (an interstitial or video ad from Tapsell.requestAd): show
 * reports onOpened, then onClosed, on the main thread through the listener; an ad shows once, and
 * with no listener nothing is reported.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapsellAd {
    private boolean shown;

    /**
     * Nothing appears on screen; the real ad is shown full screen before it reports being closed.
     */
    public void show(Context context, final TapsellAdShowListener listener) {
        if (listener == null || shown) return;
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(TapsellAd.this);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed(TapsellAd.this);
            }
        });
    }
}
