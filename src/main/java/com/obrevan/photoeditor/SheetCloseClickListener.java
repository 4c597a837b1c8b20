/*
 * Click listener that dismisses the given ImageInfoDialogFragment whenever the view it is set on
 * is clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

class SheetCloseClickListener implements View.OnClickListener {
    final ImageInfoDialogFragment sheet;

    SheetCloseClickListener(ImageInfoDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
