/*
 * Dialog button listener that cancels the dialog, then asks AppHelper to request permissions for
 * the activity with the three flags set at construction, passed unchanged.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final boolean option1, option2, option3;

    PermissionDialogClickListener(Activity callback, boolean opt1, boolean opt2, boolean opt3) {
        activity = callback;
        option1 = opt1;
        option2 = opt2;
        option3 = opt3;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        AppHelper.requestPermissions(activity, option1, option2, option3);
    }
}
