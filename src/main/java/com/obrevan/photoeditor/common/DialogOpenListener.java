/*
 * Click listener that calls launchHandler on its DialogNotifyActivity; DialogConfirmListener calls
 * the same method.
 */
package com.obrevan.photoeditor.common;

import android.view.View;

/**
 * The push dialog's button; hands the dialog on to MyHandleIntent.
 */
class DialogOpenListener implements View.OnClickListener {
    final DialogNotifyActivity activity;

    DialogOpenListener(DialogNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchHandler();
    }
}
