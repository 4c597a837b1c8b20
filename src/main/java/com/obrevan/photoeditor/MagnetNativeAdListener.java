/*
 * Lays out a Magnet native ad inside the given RelativeLayout for an AdManager, with adType set by
 * the caller and included in Flurry event names. On receipt it shows the owner's magnet container
 * and stretches the background image to full width. For adType 3 it hides the main image and shows
 * a close button. If the owner's nativeBannerFlag is set, it runs NativeAdAnimationTask after 3500
 * ms. On failure it posts MagnetNativeRetryTask with a 3000 ms delay.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.magnetadservices.sdk.MagnetAdLoadListener;
import com.peyman.magnet.view.FitImageView;

class MagnetNativeAdListener implements MagnetAdLoadListener {
    final AdManager owner;
    final RelativeLayout layout;
    /**
     * Chooses the layout variant: 3 adds a close button here, and 2 adds a pulsing scale in
     * NativeAdAnimationTask.
     */
    final int adType;

    MagnetNativeAdListener(AdManager owner, RelativeLayout layout, int adType) {
        this.owner = owner;
        this.layout = layout;
        this.adType = adType;
    }

    @Override
    public void onFail(int i, String msg) {
        AppLogger.logDebug("AAA_AD", "Magnet Native Ad onFail errorCode=" + i + " errorMessage=" + msg);

        FlurryAgent.logEvent("Magnet:Native" + this.adType + "  Ad Fail", true);
        owner.mainHandler.postDelayed(new MagnetNativeRetryTask(this), 3000);
    }

    @Override
    public void onPreload(int i, String msg) {
        AppLogger.logDebug("AAA_AD", "Magnet Native Ad onPreload");
    }

    @Override
    public void onReceive() {
        // Returns before touching any view when the owner has no magnet container.
        if (owner.magnetContainer == null) return;
        owner.magnetContainer.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) layout.findViewById(R.id.img_ad2);

        FitImageView imageBg = (FitImageView) layout.findViewById(R.id.img_ad4);
        TextView textView = (TextView) layout.findViewById(R.id.txt_ad2);
        textView.setClickable(false);
        ViewGroup.LayoutParams imageBgLp = imageBg.getLayoutParams();
        // Only the width changes; the height keeps its layout value.
        imageBgLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageBg.setLayoutParams(imageBgLp);

        FlurryAgent.logEvent("Magnet:Native" + this.adType + "  Ad Received", true);

        if (this.adType == 3) {
            imageView.setVisibility(View.GONE);
            ImageView closeBtn = (ImageView) layout.findViewById(R.id.tapsell_close);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new NativeCloseClickListener(this));
        }
        if (owner.nativeBannerFlag) {
            owner.mainHandler.postDelayed(new NativeAdAnimationTask(this, imageView), 3500);
        }
    }

    @Override
    public void onClose() {

    }
}
