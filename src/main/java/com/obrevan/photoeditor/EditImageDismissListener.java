/*
 * Dialog button handler for the image editing screen that closes the dialog it was clicked in and
 * leaves the activity as it is.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

class EditImageDismissListener implements DialogInterface.OnClickListener {
    final EditImageActivity activity;

    EditImageDismissListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
