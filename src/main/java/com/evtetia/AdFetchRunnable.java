/*
 * Worker-thread step of the banner flow. It reports onFetchStarted, requests the banner's ad and
 * keeps the first ad left after filtering. It then posts AdLoadRunnable to the banner's handler so
 * that view work runs on the handler's thread. Any error, including an empty filtered list, where
 * get(0) throws, hides the banner and reports onFailed.
 */
package com.evtetia;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

class AdFetchRunnable implements Runnable {
    final AdBannerView banner;
    final Context context;

    AdFetchRunnable(AdBannerView banner, Context context) {
        this.banner = banner;
        this.context = context;
    }
    public void run() {
        try {
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onFetchStarted();
            }
            JSONObject response = new JSONObject(AdHelper.fetchResponse(this.context, this.banner.adType, this.banner.adId));
            // adJson is replaced before the post, so the load step and later clicks read this ad.
            this.banner.adJson = AdHelper.filterTargets(this.context, response.getJSONArray("ad")).get(0);
            this.banner.handler.post(new AdLoadRunnable(this));
        } catch (Exception e) {
            this.banner.container.setVisibility(View.GONE);
            this.banner.webView.setVisibility(View.GONE);
            if (AdBannerView.listener != null) {
                AdBannerView.listener.onFailed(e.toString());
            }
        }
    }
}
