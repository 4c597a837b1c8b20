/*
 * Resets MainActivity's exitAdShown flag to false whenever the dialog this listener is attached to
 * is dismissed.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DismissFlagListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.exitAdShown = false;
    }
}
