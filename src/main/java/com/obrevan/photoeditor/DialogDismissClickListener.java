/*
 * Closes the owning DetailDialogFragment by calling dismiss on it each time the attached view is
 * clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

/**
 * Click listener that dismisses the attached dialog.
 */
class DialogDismissClickListener implements View.OnClickListener {
    final DetailDialogFragment dialogFragment;

    DialogDismissClickListener(DetailDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override public void onClick(View view) {
        dialogFragment.dismiss();
    }
}
