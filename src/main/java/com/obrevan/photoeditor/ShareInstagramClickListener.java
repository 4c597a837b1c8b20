/*
 * Share-screen button handler that forwards a tap to ShareActivity.shareImage with target 2. The
 * hasImage check runs before the throttle check.
 */
package com.obrevan.photoeditor;

import android.view.View;

class ShareInstagramClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareInstagramClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image exists and while the throttle is busy. Passes share
        // target 2 (Instagram).
        if (!activity.hasImage()) return;
        if (activity.throttle.isThrottled()) return;
        activity.shareImage(2);
    }
}
