/*
 * Click handler that dismisses the save dialog without saving, whichever view was clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final SaveDialogFragment dialog;

    DialogCancelClickListener(SaveDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
