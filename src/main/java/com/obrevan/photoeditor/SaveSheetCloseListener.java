/*
 * Holds a SaveDialogFragment and dismisses it on any click, whichever view was tapped.
 */
package com.obrevan.photoeditor;

import android.view.View;

/**
 * Closes the save dialog without saving anything.
 */
class SaveSheetCloseListener implements View.OnClickListener {
    final SaveDialogFragment dialog;

    SaveSheetCloseListener(SaveDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
