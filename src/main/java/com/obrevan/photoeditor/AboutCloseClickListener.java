/*
 * Click handler for the about dialog's close button. It keeps the AppHelper and the dialog it was
 * given, and acts only on the dialog.
 */
package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final AppHelper appUtils;
    final Dialog dialog;

    AboutCloseClickListener(AppHelper appUtils, Dialog dialog) {
        this.appUtils = appUtils;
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
