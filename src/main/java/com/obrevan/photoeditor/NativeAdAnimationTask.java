/*
 * Runs after a Magnet native ad is received and animates it. The background image slides up and
 * back without end, and for adType 2 the main image also pulses in size. It stops early if the
 * owner's magnet container is null, and it looks up the background view again through the holder's
 * layout.
 */
package com.obrevan.photoeditor;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.peyman.magnet.view.FitImageView;

class NativeAdAnimationTask implements Runnable {
    final MagnetNativeAdListener holder;
    final ImageView imageView;

    NativeAdAnimationTask(MagnetNativeAdListener holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (holder.owner.magnetContainer == null) return;
        FitImageView imageBg = (FitImageView) holder.layout.findViewById(R.id.img_ad4);
        // Y moves from 0 to -0.5 of the view's own height, so the image rises by half its height
        // over 7000 ms, then reverses.
        TranslateAnimation bannerTr =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
        bannerTr.setInterpolator(new LinearInterpolator());
        bannerTr.setRepeatCount(Animation.INFINITE);
        bannerTr.setRepeatMode(Animation.REVERSE);
        bannerTr.setFillAfter(true);
        bannerTr.setDuration(7000);
        imageBg.startAnimation(bannerTr);
        if (holder.adType == 2) {
            // Scales from 100% down to 92% about the view's centre (pivot 0.5, 0.5) over 1300 ms,
            // reversing each time.
            ScaleAnimation bgScale =
                    new ScaleAnimation(1f, 0.92f, 1f, 0.92f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            bgScale.setInterpolator(new LinearInterpolator());
            bgScale.setRepeatCount(Animation.INFINITE);
            bgScale.setRepeatMode(Animation.REVERSE);
            bgScale.setFillAfter(true);
            bgScale.setDuration(1300);
            this.imageView.startAnimation(bgScale);
        }
    }
}
