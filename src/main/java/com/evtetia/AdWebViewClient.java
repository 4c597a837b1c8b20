/*
 * Reports the interstitial page as loaded through AdState.bridgeCallback.onLoaded each time the
 * dialog's web view finishes a page, including later navigations.
 */
package com.evtetia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
    final AdDialogTask owner;

    AdWebViewClient(AdDialogTask owner) {
        super();
        this.owner = owner;
    }
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(AdState.webView, url);
        AdState.bridgeCallback.onLoaded();
    }
}
