/*
 * TextWatcher that reacts only after an edit has been applied. The two earlier callbacks are
 * empty, and afterTextChanged asks the save dialog to rebuild its output path, once per change.
 */
package com.obrevan.photoeditor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rebuilds and shows the output path each time the typed file name changes.
 */
class FileNameWatcher implements TextWatcher {
    final SaveDialogFragment dialog;

    FileNameWatcher(SaveDialogFragment dlg) {
        dialog = dlg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.buildOutputPath();
    }
}
