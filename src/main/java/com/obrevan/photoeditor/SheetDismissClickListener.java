/*
 * Click listener that dismisses the given ImageInfoDialogFragment on any click of the view it is
 * attached to.
 */
package com.obrevan.photoeditor;

import android.view.View;

class SheetDismissClickListener implements View.OnClickListener {
    final ImageInfoDialogFragment sheet;

    SheetDismissClickListener(ImageInfoDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
