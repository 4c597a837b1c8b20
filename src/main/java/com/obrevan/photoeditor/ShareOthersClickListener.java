/*
 * Share-screen button handler that forwards a tap to ShareActivity.shareImage with target 0. The
 * hasImage check runs before the throttle check.
 */
package com.obrevan.photoeditor;

import android.view.View;

class ShareOthersClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareOthersClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image exists and while the throttle is busy. Passes share
        // target 0.
        if (!activity.hasImage()) return;
        if (activity.throttle.isThrottled()) return;
        activity.shareImage(0);
    }
}
