/*
 * Share-screen button handler that calls ShareActivity.setAsWallpaper. It applies the same
 * hasImage-then-throttle checks as the share buttons.
 */
package com.obrevan.photoeditor;

import android.view.View;

class ShareWallpaperClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareWallpaperClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image exists and while the throttle is busy. Sets the picture
        // as wallpaper.
        if (!activity.hasImage()) return;
        if (activity.throttle.isThrottled()) return;
        activity.setAsWallpaper();
    }
}
