package com.evtetia;

import android.webkit.WebView;

public class WebViewHolder {
    WebView webView;

    void bindListener(VideoActivity.VideoCallback listener) {
        // not supported here; always fails
        throw null;
    }
}
