/*
 * Stand-in for Google Mobile Ads' AdView: loadAd fills the view with a plain "AdMob" placeholder and
 * reports onAdLoaded on the main thread; with no listener set it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Ignores the request and ad unit id and always succeeds in this stub, unlike Google Mobile
     * Ads, which loads even with no listener set and can report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("AdMob");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF4285F4);
                placeholder.setGravity(Gravity.CENTER);
                float dp = getResources().getDisplayMetrics().density;
                int width = adSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.width * dp);
                addView(placeholder, new LayoutParams(width, (int) (adSize.height * dp)));
                listener.onAdLoaded();
            }
        });
    }
}
