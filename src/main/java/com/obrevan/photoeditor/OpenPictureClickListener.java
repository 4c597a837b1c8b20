/*
 * Opens MyPictureActivity from MainActivity when tapped, after two checks: a throttle check and a
 * storage-permission check. When permission is missing, the dialog it shows is kept in
 * MainActivity's static permissionDialog field.
 */
package com.obrevan.photoeditor;

import android.content.Intent;
import android.view.View;

/**
 * My-pictures card on the home screen.
 */
class OpenPictureClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenPictureClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps inside the throttle window are dropped. Without storage permission the dialog
        // shows instead of the pictures.
        if (activity.clickGuard.isThrottled()) return;
        if (!AppHelper.hasStoragePermission(activity)) {
            MainActivity.permissionDialog = AppHelper.showPermissionDialog(activity, true, false, false);
            return;
        }
        // Reached only when the tap was not throttled and storage permission is held.
        activity.startActivity(new Intent(activity, MyPictureActivity.class));
    }
}
