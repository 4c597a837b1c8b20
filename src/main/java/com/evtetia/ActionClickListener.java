/*
 * Handles a tap on the banner, whether it comes from the action button or is forwarded from the
 * banner's web page. When the ad JSON has a "two" key and the button is still hidden, the first
 * tap only reveals the button and hides the web view. The button is labelled with that value, or
 * with a fixed default when the value is empty. A later tap reports the click, hides the whole
 * banner and starts a new fetch. Any exception hides the banner and is passed to the listener's
 * onFailed.
 */
package com.evtetia;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    /**
     * The load step whose fetcher holds the banner, context and ad JSON that every branch reads.
     */
    final AdLoadRunnable host;

    ActionClickListener(AdLoadRunnable host) {
        this.host = host;
    }
    public void onClick(View v) {
        try {
            // An ad without "two", or one whose button is already showing, goes straight to the
            // click path below.
            if (this.host.fetcher.banner.adJson.has("two") && this.host.fetcher.banner.actionButton.getVisibility() != View.VISIBLE) {
                if (this.host.fetcher.banner.adJson.getString("two").isEmpty()) {
                    this.host.fetcher.banner.actionButton.setText("مشاهده تبلیغ");
                } else {
                    this.host.fetcher.banner.actionButton.setText(this.host.fetcher.banner.adJson.getString("two"));
                }
                this.host.fetcher.banner.actionButton.setVisibility(View.VISIBLE);
                this.host.fetcher.banner.webView.setVisibility(View.GONE);
                return;
            }
            AdHelper.handleClick(this.host.fetcher.context, this.host.fetcher.banner.adJson, this.host.fetcher.banner.adType, this.host.fetcher.banner.adId);
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onClick();
            }
            this.host.fetcher.banner.container.setVisibility(View.INVISIBLE);
            this.host.fetcher.banner.webView.setVisibility(View.GONE);
            this.host.fetcher.banner.container.setVisibility(View.GONE);
            this.host.fetcher.banner.actionButton.setVisibility(View.GONE);
            // Each completed click replaces the shown ad with a freshly fetched one; the views
            // stay hidden until ImageLoadCallback makes them visible again.
            this.host.fetcher.banner.startFetch(this.host.fetcher.context);
        } catch (Exception e) {
            this.host.fetcher.banner.container.setVisibility(View.GONE);
            this.host.fetcher.banner.webView.setVisibility(View.GONE);
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onFailed(e.toString());
            }
        }
    }
}
