/*
 * Keeps the editing activity passed at construction and calls its showSaveFragment on each click.
 * The dialog and the button index are never read.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

/**
 * Any button of the dialog leads to the save fragment.
 */
class EditImageSaveListener implements DialogInterface.OnClickListener {
    final EditImageActivity activity;

    EditImageSaveListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.showSaveFragment();
    }
}
