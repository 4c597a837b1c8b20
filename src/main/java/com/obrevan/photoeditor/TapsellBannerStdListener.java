/*
 * Handles Tapsell standard banner events for one AdManager. On a fill it clears the owner's
 * adsContainer, makes it visible and adds the owner's tapsellBannerView. Error, no-ad and
 * no-network each post a different runnable on the owner's mainHandler after 3000 ms.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.view.ViewGroup;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;

import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;

// class to implement listener for Tapsell standard banner
class TapsellBannerStdListener implements TapsellBannerViewEventListener {

    /**
     * Supplies mainHandler for the delayed tasks, and adsContainer and tapsellBannerView for
     * placing the banner.
     */
    final AdManager owner;

    TapsellBannerStdListener(AdManager inOwner) {

        owner = inOwner;
    }

    @Override
    public void onError(String s) {
        AppLogger.logDebug("AAA", "tapsel banner std error: " + s);
        FlurryAgent.logEvent("Tapsell:Banner Std Error", true);
        Runnable r = new TapSellBannerTask(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onHideBannerView() {
        AppLogger.logDebug("AAA", "tapsell Banner Std hideBannerView");
    }

    @Override
    public void onNoAdAvailable() {
        AppLogger.logDebug("AAA", "No tapsell Banner Std Ad Available!");
        FlurryAgent.logEvent("TapSell:Banner Std NoAd", true);
        Runnable r = new StdBannerTask(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onNoNetwork() {
        AppLogger.logDebug("AAA", "tapsell Banner Std No Network Available");
        BannerShowTask r = new BannerShowTask(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onRequestFilled() {
        AppLogger.logDebug("AAA", "tapsell Banner Std Available");
        FlurryAgent.logEvent("Tapsell:Banner Std show", true);

        // With no container the fill is only logged, and the banner view is not attached.
        if (owner.adsContainer != null) {
            // Clearing first stops earlier children from stacking up, so index 0 places the banner
            // in an otherwise empty container.
            owner.adsContainer.removeAllViews();
            owner.adsContainer.setVisibility(View.VISIBLE);
            // WRAP_CONTENT in both directions lets the banner keep its own measured size.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            owner.adsContainer.addView(owner.tapsellBannerView, 0, lp);
        }
    }
}
