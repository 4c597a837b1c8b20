/*
 * Waits for the fade-out that DelayedFadeRunnable starts to finish. If the sticker fragment still
 * has a callback, it then posts a DeferredCleanupTask 50 ms later. Repeat and start events do
 * nothing.
 */
package com.obrevan.photoeditor;

import android.os.Handler;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
    final DelayedFadeRunnable fadeRunnable;

    AnimationEndListener(DelayedFadeRunnable owner)
    {
        fadeRunnable = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (fadeRunnable.clickListener.host.callback != null)
            (new Handler())
                    .postDelayed(new DeferredCleanupTask(this), 50L);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
