/*
 * Dismisses the DetailDialogFragment it was built with, whichever view inside it was clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

/**
 * Click listener that dismisses the attached sticker sheet dialog.
 */
class StickerSheetOkListener implements View.OnClickListener {
    final DetailDialogFragment owner;

    StickerSheetOkListener(DetailDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Has the same effect as DialogDismissClickListener: any click closes the owning sheet.
     */
    @Override public void onClick(View view) {
        owner.dismiss();
    }
}
