/*
 * Object exposed to ad pages under the name "Android"; each annotated method forwards one page
 * call to the BridgeCallback it was built with. Banner pages reach ClickBridge, and interstitial
 * pages reach AdBridgeCallback. Only the @JavascriptInterface methods can be called from the page.
 */
package com.evtetia;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
    private Context context;
    private BridgeCallback callback;
    private String adType;

    JsBridge(Context context, BridgeCallback callback, String adType) {
        this.context = context;
        this.callback = callback;
        this.adType = adType;
    }
    @JavascriptInterface
    public void click(String adKey, String clickJson) {
        this.callback.onClick(adKey, clickJson);
    }
    @JavascriptInterface
    public void mute(boolean muted) {
        this.callback.setMuted(muted);
    }
    @JavascriptInterface
    public void onBackPressedResult(String arg) {
        this.callback.onBackPressedResult(arg);
    }
    @JavascriptInterface
    public void setOrientation(int orientation) {
        this.callback.setOrientation(orientation);
    }
    @JavascriptInterface
    public void videoViewPass(String url, String mimeType) {
        this.callback.onVideoViewPass(url, mimeType);
    }
}
