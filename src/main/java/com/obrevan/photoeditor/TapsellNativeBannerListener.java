/*
 * Handles Tapsell native banner loads for one AdManager and one slot number. Error, no-ad and
 * no-network each post a retry on the owner's mainHandler, and after 3000 ms the retry calls
 * showAds with the Tapsell type. A filled ad is added to the owner's container when there is one.
 * Slot 3 also gets a visible close button. When the owner's tapsellBannerFlag is set, a
 * NativeAdAnimator is posted as well.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.widget.ImageView;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoadListener;

class TapsellNativeBannerListener implements TapsellNativeBannerAdLoadListener {

    final AdManager owner;
    /**
     * Appears in Flurry event names, so slot 2 logs "Tapsell:Banner2 Error". Slot 3 adds a close
     * button, and NativeAdAnimator pulses the logo only for slot 2.
     */
    final int slot;

    TapsellNativeBannerListener(AdManager inOwner, int inSlot) {

        owner = inOwner;
        slot = inSlot;
    }

    @Override
    public void onError(String s) {
        AppLogger.logDebug("AAA", "tapsel banner Error: " + s + "  " + owner.logSuffix);
        FlurryAgent.logEvent("Tapsell:Banner" + slot + " Error", true);
        Runnable r = new TapsellErrorRetry(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onNoAdAvailable() {
        AppLogger.logDebug("AAA", "No tapsell Banner Ad Available! " + owner.logSuffix);
        FlurryAgent.logEvent("TapSell:Banner" + slot + " NoAd", true);
        Runnable r = new TapsellNoAdRetry(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onNoNetwork() {
        AppLogger.logDebug("AAA", "No Network Available");
        Runnable r = new TapsellNoNetworkRetry(this);
        owner.mainHandler.postDelayed(r, 3000);
    }

    @Override
    public void onRequestFilled(TapsellNativeBannerAd tapsellNativeBannerAd) {
        AppLogger.logDebug("AAA", "tapsell Banner AdView Available");
        FlurryAgent.logEvent("Tapsell:Banner" +slot+ " show", true);

        if (owner.adsContainer != null) {
            owner.adsContainer.setVisibility(View.VISIBLE);
            // The container is made visible before the ad view is attached to it.
            tapsellNativeBannerAd.addToParentView(owner.adsContainer);
        }

        if (slot == 3) {
            ImageView imageClose = (ImageView) tapsellNativeBannerAd.findViewById(R.id.tapsell_close);
            imageClose.setVisibility(View.VISIBLE);
            // The close listener keeps this listener so it can reach owner.adsContainer when
            // clicked.
            imageClose.setOnClickListener(new TapsellCloseClickListener(this));
        }

        if (owner.tapsellBannerFlag) {
            NativeAdAnimator animate = new NativeAdAnimator(this, tapsellNativeBannerAd);
            // Runs 2500 ms later on mainHandler, after the statements above have placed the ad;
            // the ad is passed in so the animator can find its views.
            owner.mainHandler.postDelayed(animate, 2500);
        }
    }
}
