/*
 * Click handler for the camera button. It checks the activity's click throttle first and camera
 * permission second, and starts the camera through MainActivity only when both pass.
 */
package com.obrevan.photoeditor;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final MainActivity activity;

    CameraClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When isThrottled returns true, this click is dropped without any action.
        if (this.activity.clickGuard.isThrottled())
            return;

        // Without camera permission, a dialog is shown instead, and the camera is not launched.
        if (!AppHelper.hasCameraPermission(this.activity)) {
            // The returned dialog is stored in MainActivity's static field, replacing whatever
            // dialog was stored there before.
            MainActivity.permissionDialog = AppHelper.showPermissionDialog(this.activity, true, false, true);
            return;
        }

        this.activity.launchCamera();
    }
}
