/*
 * Opens MainActivity's image picker on a gallery tap, but only after the throttle check and the
 * storage permission check pass.
 */
package com.obrevan.photoeditor;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final com.obrevan.photoeditor.MainActivity activity;

    GalleryClickListener(MainActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while clickGuard reports throttled. Without storage permission, the
        // dialog replaces the picker.
        if (activity.clickGuard.isThrottled()) return ;
        if (!AppHelper.hasStoragePermission(activity))
            MainActivity.permissionDialog = AppHelper.showPermissionDialog(activity, true, false, false);
        else activity.pickImage();
    }
}
