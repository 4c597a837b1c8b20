/*
 * A banner view that loads one ad as soon as it is built and shows it as an image in a web view,
 * with an action button beside it. The constructor calls initViews, which builds the hidden
 * container, web view and button and then starts the first fetch on a new thread. AdFetchRunnable,
 * AdLoadRunnable and the callbacks then fill adJson and switch visibility through the
 * package-visible fields. The listener is static, so every banner reports to the same AdListener.
 * When attached to a window, the container is sized to a 468:60 box scaled to the screen.
 */
package com.evtetia;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class AdBannerView extends LinearLayout implements BaseListener {
    /**
     * Shared by all banners; while it is null, events are dropped.
     */
    static AdListener listener;
    LinearLayout container;
    Button actionButton;
    Context context;
    /**
     * Bound to the looper of the thread that constructs the view; background steps post their view
     * work through it.
     */
    Handler handler = new Handler();
    JSONObject adJson;
    WebView webView;
    String adType = "banner";
    String adId = "";

    public AdBannerView(Context context, String id) {
        super(context);
        this.context = context;
        this.adId = id;
        initViews();
    }

    public static void setListener(AdListener listener) {
        AdBannerView.listener = listener;
    }

    void startFetch(Context context) {
        new Thread(new AdFetchRunnable(this, context)).start();
    }

    void initViews() {
        this.container = new LinearLayout(this.context);
        this.container.setVisibility(View.GONE);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setGravity(Gravity.CENTER);
        this.webView = new WebView(this.context);
        this.webView.setVisibility(View.GONE);
        this.container.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.actionButton = new Button(this.context);
        this.actionButton.setVisibility(View.GONE);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER;
        this.container.addView(this.actionButton, btnParams);
        // The fetch starts only after the views exist, because its failure path hides container
        // and webView.
        startFetch(this.context);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again (e.g. after a move to another parent), the banner still holds its container.
        removeView(this.container);
        float[] screenSize = AdHelper.getScreenSize(this.context);
        // Scale the 468x60 banner down if it would not fit the available width
        if (screenSize[0] * 468.0f > screenSize[1]) {
            screenSize[0] = screenSize[1] / 468.0f;
        }
        // Example: with screenSize {3, 1080}, 3 × 468 = 1404 exceeds 1080, so the scale becomes
        // 1080 / 468 ≈ 2.31 and the container is about 1080 by 138.
        addView(this.container, new LayoutParams((int) (468.0f * screenSize[0]), (int) (60.0f * screenSize[0])));
    }
}
