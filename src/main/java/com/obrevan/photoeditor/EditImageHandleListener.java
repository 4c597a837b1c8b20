package com.obrevan.photoeditor;

import android.content.DialogInterface;

/**
 * Any button of the dialog leads to the save fragment.
 */
class EditImageHandleListener implements DialogInterface.OnClickListener {
    final EditImageActivity activity;

    EditImageHandleListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.showSaveFragment();
    }
}
