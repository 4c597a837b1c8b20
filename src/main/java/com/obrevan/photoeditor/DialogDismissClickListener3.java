package com.obrevan.photoeditor;

import android.view.View;

/**
 * Closes the save dialog without saving anything.
 */
class DialogDismissClickListener3 implements View.OnClickListener {
    final SaveDialogFragment dialog;

    DialogDismissClickListener3(SaveDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
