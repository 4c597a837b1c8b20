/*
 * Starts looping animations on a filled Tapsell native banner. The banner image pans upward and
 * back. The logo either pulses or is hidden, depending on the owner's slot.
 * TapsellNativeBannerListener posts this runnable 2500 ms after it places the ad in the container.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.views.RatioImageView;

class NativeAdAnimator implements Runnable {
    final TapsellNativeBannerListener owner;
    final TapsellNativeBannerAd ad;

    NativeAdAnimator(TapsellNativeBannerListener inOwner, TapsellNativeBannerAd inAd) {
        owner = inOwner;
        ad = inAd;
    }

    @Override
    public void run() {
        // With no ad, this returns before findViewById, and nothing is animated.
        if (ad == null)
            return;

        ImageView imageLogo = (ImageView) ad.findViewById(R.id.tapsell_nativead_logo);
        RatioImageView image = (RatioImageView) ad.findViewById(R.id.tapsell_nativead_banner);
        // X stays at 0 while Y goes from 0 to -0.5 of the view's own height, so a 200 px tall
        // image travels 100 px up.
        TranslateAnimation animation =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
        animation.setInterpolator(new LinearInterpolator());
        // INFINITE with REVERSE plays forward and then backward forever, so one full up-and-back
        // cycle takes 2 × 7000 = 14000 ms.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        animation.setDuration(7000);
        image.startAnimation(animation);

        if (owner.slot == 2) {
            // Scales the logo from 100% down to 92% around its own centre (pivot 0.5, 0.5);
            // reversing every 1300 ms makes it pulse.
            ScaleAnimation animation2 =
                    new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation2.setInterpolator(new LinearInterpolator());
            animation2.setRepeatCount(Animation.INFINITE);
            animation2.setRepeatMode(Animation.REVERSE);
            animation2.setFillAfter(true);
            animation2.setDuration(1300);
            imageLogo.startAnimation(animation2);
        } else {
            // For any slot other than 2, the logo is removed from layout instead of animated.
            imageLogo.setVisibility(View.GONE);
        }
    }
}
