/*
 * Stand-in for com.adsdk.sdk's banner AdView: loadNextAd fills the view with a plain "AdSdk"
 * placeholder and reports adLoadSucceeded on the main thread; with no listener set it does nothing.
 * release empties it and drops the listener.
 */
package com.adsdk.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, String publisherId) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadNextAd() {
        if (adListener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) return;
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("AdSdk");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF455A64);
                placeholder.setGravity(Gravity.CENTER);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                listener.adLoadSucceeded(new Ad());
            }
        });
    }

    public void release() {
        adListener = null;
        removeAllViews();
    }
}
