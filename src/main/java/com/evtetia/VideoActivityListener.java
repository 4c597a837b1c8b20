package com.evtetia;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

class VideoActivityListener implements VideoActivity.VideoCallback {
    final VideoActivity activity;

    VideoActivityListener(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The ad page's web view leaves the interstitial dialog for the black container, and the wait
     * dialog goes.
     */
    public void onWebViewReady(WebView webView) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        activity.container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.progressDialog.dismiss();
    }

    public void onClose() {
        activity.finish();
    }
}
