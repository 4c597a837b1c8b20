package com.obrevan.photoeditor;

import android.view.View;

class ShareTargetListener4 implements View.OnClickListener {
    final ShareActivity activity;

    ShareTargetListener4(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until an image exists and while the bitmap cache is busy. Passes share
        // target 4.
        if (!activity.hasImage()) return;
        if (activity.bitmapCache.tryAcquire()) return;
        activity.shareImage(4);
    }
}
