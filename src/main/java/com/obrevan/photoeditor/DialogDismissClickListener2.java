package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
    final FontUtils preferences;
    final Dialog dialog;

    DialogDismissClickListener2(FontUtils preferences, Dialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog without storing any preference.
     */
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
