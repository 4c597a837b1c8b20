/*
 * Cleans up when the interstitial dialog closes: it reports onClose, releases the orientation lock
 * AdDialogTask set, detaches itself from the dialog and stops the OrientationTracker.
 */
package com.evtetia;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class DismissListener implements DialogInterface.OnDismissListener {
    final AdDialogTask owner;
    final OrientationEventListener orientationListener;

    DismissListener(AdDialogTask owner, OrientationEventListener orientationListener) {
        this.owner = owner;
        this.orientationListener = orientationListener;
    }
    public void onDismiss(DialogInterface dialog) {
        AdState.bridgeCallback.onClose();
        AdState.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // With the listener cleared, a later dismiss of the same dialog does not report onClose
        // again.
        AdState.dialog.setOnDismissListener(null);
        this.orientationListener.disable();
    }
}
