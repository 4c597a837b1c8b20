/*
 * Dexter listener for a request for several permissions from the given activity. When the results
 * arrive, it opens AppHelper's settings dialog if any permission was permanently denied. When a
 * rationale is due, it continues the request without showing one.
 */
package com.obrevan.photoeditor;

import android.app.Activity;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

final class MultiplePermissionsHandler implements MultiplePermissionsListener {
    final Activity activity;

    MultiplePermissionsHandler(Activity callback) {
        activity = callback;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        report.areAllPermissionsGranted();
        if (report.isAnyPermissionPermanentlyDenied()) {
            AppHelper.requestSettingsDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing lets the system prompt appear again with no custom rationale.
        token.continuePermissionRequest();
    }
}
