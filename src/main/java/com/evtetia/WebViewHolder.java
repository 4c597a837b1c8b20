package com.evtetia;

import android.webkit.WebView;

public class WebViewHolder {
    static WebViewHolder instance = new WebViewHolder();
    WebView webView;
    VideoActivity.VideoCallback listener;

    void bindListener(VideoActivity.VideoCallback listener) {
        this.listener = listener;
        listener.onWebViewReady(webView);
    }
}
