/*
 * Reports any Dexter permission-request error with a long toast saying an error occurred. The
 * error's details are not used, and the toast uses the activity's application context.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

final class PermissionErrorListener implements PermissionRequestErrorListener {
    final Activity activity;

    PermissionErrorListener(Activity callback) {
        activity = callback;
    }

    @Override
    public void onError(DexterError error) {
        AppHelper.showToast(activity.getApplicationContext(), "Error occurred!", Toast.LENGTH_LONG);
    }
}
