/*
 * Dialog button listener that cancels the dialog, then opens the app's settings through AppHelper
 * for the activity given at construction.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PermissionSettingsClickListener(Activity callback) {
        activity = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        AppHelper.requestAppSettings(activity);
    }
}
