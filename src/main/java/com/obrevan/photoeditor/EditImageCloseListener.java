/*
 * Dialog button handler for the image editing screen that, for any button, calls the activity's
 * showExitAdOrFinish routine.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

class EditImageCloseListener implements DialogInterface.OnClickListener {
    final EditImageActivity activity;

    EditImageCloseListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.showExitAdOrFinish();
    }
}
