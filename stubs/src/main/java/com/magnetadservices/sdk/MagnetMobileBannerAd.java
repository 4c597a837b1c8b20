/*
 * Stand-in for the Magnet ad SDK's MagnetMobileBannerAd (banner and native): load fills the container
 * given with a plain "Magnet" placeholder and reports onReceive on the main thread; with no listener
 * set it does nothing.
 */
package com.magnetadservices.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class MagnetMobileBannerAd {
    private final Context context;
    private MagnetAdLoadListener adLoadListener;

    private MagnetMobileBannerAd(Context context) {
        this.context = context;
    }

    public static MagnetMobileBannerAd create(Context context) {
        return new MagnetMobileBannerAd(context);
    }

    public void setAdLoadListener(MagnetAdLoadListener listener) {
        adLoadListener = listener;
    }

    /**
     * adUnitId is ignored and nothing is requested, so every load succeeds with the placeholder;
     * the real SDK asks its server for an ad for that unit, which can fail.
     */
    public void load(String adUnitId, final ViewGroup container) {
        final MagnetAdLoadListener listener = adLoadListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView placeholder = new TextView(context);
                placeholder.setText("Magnet");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFFE65100);
                placeholder.setGravity(Gravity.CENTER);
                container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (50 * context.getResources().getDisplayMetrics().density)));
                listener.onReceive();
            }
        });
    }
}
