/*
 * Dialog button listener that dismisses the dialog, clears showExitAd, sets backPressedOnce, then
 * calls onBackPressed again so back runs with those flags.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showExitAd = false;
        activity.backPressedOnce = true;
        activity.onBackPressed();
    }
}
