/*
 * Bridge callback for the banner page that acts only on clicks. onClick posts a ClickRunnable to
 * the banner's handler, so the click logic runs there rather than on the thread that carries
 * JavaScript interface calls. All other events are ignored.
 */
package com.evtetia;

import android.view.View;

class ClickBridge implements BridgeCallback {
    final AdLoadRunnable host;
    final View.OnClickListener clickListener;

    ClickBridge(AdLoadRunnable host, View.OnClickListener clickListener) {
        this.host = host;
        this.clickListener = clickListener;
    }
    public void onLoaded() {
    }
    public void onFailed(String reason) {
    }
    /**
     * The key and click JSON from the page are dropped; the banner uses its own adJson.
     */
    public void onClick(String ignored1, String ignored2) {
        this.host.fetcher.banner.handler.post(new ClickRunnable(this));
    }
    public void onShown() {
    }
    public void onBackPressedResult(String arg) {
    }
    public void onVideoViewPass(String ignored1, String ignored2) {
    }
    public void setMuted(boolean muted) {
    }
    public void onFetchStarted() {
    }
    public void onClose() {
    }
    public void setOrientation(int orientation) {
    }
}
