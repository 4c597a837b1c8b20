package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final FontUtils preferences;
    final Dialog dialog;

    AboutCloseClickListener(FontUtils preferences, Dialog dialog) {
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
