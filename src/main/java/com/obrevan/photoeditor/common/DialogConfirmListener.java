/*
 * Click listener that calls DialogNotifyActivity.launchHandler, the same method the dialog's
 * open-button listener calls.
 */
package com.obrevan.photoeditor.common;

import android.view.View;

/**
 * A click anywhere on the dialog box (only set when dialogBoxClick is "1"); does what the button
 * does.
 */
class DialogConfirmListener implements View.OnClickListener {
    final DialogNotifyActivity activity;

    DialogConfirmListener(DialogNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchHandler();
    }
}
