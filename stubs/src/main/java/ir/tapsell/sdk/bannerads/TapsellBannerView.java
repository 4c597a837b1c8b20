/*
 * Stand-in for the Tapsell SDK's TapsellBannerView (standard banner): loadAd fills the view with a
 * plain "Tapsell" placeholder and reports onRequestFilled on the main thread; with no event listener
 * set it does nothing.
 */
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TapsellBannerView extends FrameLayout {
    private TapsellBannerViewEventListener eventListener;

    public TapsellBannerView(Context context) {
        super(context);
    }

    public void setEventListener(TapsellBannerViewEventListener listener) {
        eventListener = listener;
    }

    /**
     * zoneId is ignored and nothing is fetched, so onRequestFilled is always reported; the real
     * SDK can report no ad, no network or an error.
     */
    public void loadAd(Context context, String zoneId) {
        final TapsellBannerViewEventListener listener = eventListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Tapsell");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(0xFF00A86B);
                placeholder.setGravity(Gravity.CENTER);
                int height = (int) (50 * getResources().getDisplayMetrics().density);
                addView(placeholder, new LayoutParams((int) (320 * getResources().getDisplayMetrics().density), height));
                listener.onRequestFilled();
            }
        });
    }
}
