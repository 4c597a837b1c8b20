/*
 * Click listener that calls closeDialog on the DialogNotifyActivity it holds, on any tap.
 */
package com.obrevan.photoeditor.common;

import android.view.View;

/**
 * Close button of the push dialog.
 */
class DialogDismissListener implements View.OnClickListener {
    final DialogNotifyActivity activity;

    DialogDismissListener(DialogNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog();
    }
}
