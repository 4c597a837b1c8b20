/*
 * Click handler that runs the save dialog's saveImage, whichever view was clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

class DialogActionClickListener implements  View.OnClickListener {
    final SaveDialogFragment dialog;

    DialogActionClickListener(SaveDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
           dialog.saveImage();
    }
}
