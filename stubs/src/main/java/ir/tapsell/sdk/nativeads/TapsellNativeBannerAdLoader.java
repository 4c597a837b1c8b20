/*
 * Stand-in for the Tapsell SDK's TapsellNativeBannerAdLoader: its Builder takes the app's template
 * layout, and loadAd answers on the main thread through the listener with a filled
 * TapsellNativeBannerAd; with no listener it does nothing.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapsellNativeBannerAdLoader {

    public static class Builder {
        private int templateLayoutId;

        public Builder setContentViewTemplate(int layoutId) {
            templateLayoutId = layoutId;
            return this;
        }

        /**
         * zoneId is ignored and no request is made, so every load fills; the real SDK can report
         * no ad, no network or an error.
         */
        public void loadAd(final Context context, String zoneId, final TapsellNativeBannerAdLoadListener listener) {
            if (listener == null) return;
            final int layoutId = templateLayoutId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFilled(new TapsellNativeBannerAd(context, layoutId));
                }
            });
        }
    }
}
