/*
 * Runs after the spin delay. It hides the refresh box, then starts the fadeout animation on it
 * with an AnimationEndListener attached, which carries on the cleanup once the fade ends.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class DelayedFadeRunnable implements Runnable
{
    final SpinClickListener clickListener;

    DelayedFadeRunnable(SpinClickListener owner)
    {
        clickListener = owner;
    }

    @Override
    public void run()
    {
        clickListener.box.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(clickListener.host
                .getContext(), R.anim.fadeout);
        animation.setAnimationListener(new AnimationEndListener(this));
        clickListener.box.startAnimation(animation);
    }
}
