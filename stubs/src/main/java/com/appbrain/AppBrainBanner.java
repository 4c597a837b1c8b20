/*
 * Stand-in for the AppBrain SDK's AppBrainBanner: requestAd fills the view with a plain "AppBrain"
 * placeholder and reports onAdRequestDone(true) on the main thread; with no listener set it does
 * nothing.
 */
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppBrainBanner extends FrameLayout {
    private BannerListener bannerListener;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void requestAd() {
        final BannerListener listener = bannerListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("AppBrain");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF6A1B9A);
                placeholder.setGravity(Gravity.CENTER);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                listener.onAdRequestDone(true);
            }
        });
    }
}
