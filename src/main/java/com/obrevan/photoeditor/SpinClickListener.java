/*
 * Refreshes the sticker list on tap and shows visual feedback. The icon spins, and 1.2 seconds
 * later DelayedFadeRunnable hides the box and fades it out, after which AnimationEndListener may
 * schedule cleanup. The fragment, icon and box are kept so those later steps can reach them.
 */
package com.obrevan.photoeditor;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

class SpinClickListener implements View.OnClickListener
{
    final StickerFragment host;
    final ImageView icon;
    final LinearLayout box;

    SpinClickListener(StickerFragment owner, ImageView refreshIcon, LinearLayout refreshBox)
    {
        host = owner;
        icon = refreshIcon;
        box = refreshBox;
    }

    @Override
    public void onClick(View view)
    {
        EditImageActivity.fetchStickerList();
        // Each full turn about the icon's centre takes 500 ms and repeats forever, at a steady
        // speed because of the linear interpolator; nothing in this listener stops it.
        RotateAnimation anime = new RotateAnimation(0.0F, 360F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        anime.setInterpolator(new LinearInterpolator());
        anime.setRepeatCount(Animation.INFINITE);
        anime.setDuration(500);
        AnimationUtils.loadAnimation(host.getContext(),
                R.anim.rotate);
        icon.startAnimation(anime);
        (new Handler())
                .postDelayed(new DelayedFadeRunnable(this), 1200);
    }
}
