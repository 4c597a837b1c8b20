/*
 * Share-screen button handler that forwards a tap to ShareActivity.shareImage with target 1. The
 * hasImage check runs before the throttle check.
 */
package com.obrevan.photoeditor;

import android.view.View;

class ShareEmailClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareEmailClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image exists and while the throttle is busy. Passes share
        // target 1 (e-mail).
        if (!activity.hasImage()) return;
        if (activity.throttle.isThrottled()) return;
        activity.shareImage(1);
    }
}
