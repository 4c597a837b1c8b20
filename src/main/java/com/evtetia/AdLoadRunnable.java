/*
 * Runs on the banner's handler after a fetch. It starts the download of the ad's "image" URL, with
 * ImageLoadCallback set to display it, and wires up clicks. One ActionClickListener serves both
 * the action button and taps inside the page, which reach it through JsBridge, ClickBridge and
 * ClickRunnable. A missing "image" key hides the banner and reports onFailed.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.view.View;

import org.json.JSONException;

class AdLoadRunnable implements Runnable {
    final AdFetchRunnable fetcher;

    AdLoadRunnable(AdFetchRunnable fetcher) {
        this.fetcher = fetcher;
    }
    @SuppressLint({"AddJavascriptInterface"})
    public void run() {
        try {
            new AdImageTask(this.fetcher.context, new ImageLoadCallback(this)).execute(new String[]{this.fetcher.banner.adJson.getString("image")});
            // Shared so that button taps and image taps follow the same two-step logic.
            final ActionClickListener actionListener = new ActionClickListener(this);
            this.fetcher.banner.webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript and the bridge are set up before ImageLoadCallback loads the page that
            // calls Android.click.
            this.fetcher.banner.webView.addJavascriptInterface(new JsBridge(this.fetcher.context, new ClickBridge(this, actionListener), ""), "Android");
            this.fetcher.banner.actionButton.setOnClickListener(actionListener);
        } catch (JSONException e) {
            this.fetcher.banner.container.setVisibility(View.GONE);
            this.fetcher.banner.webView.setVisibility(View.GONE);
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onFailed(e.toString());
            }
        }
    }
}
