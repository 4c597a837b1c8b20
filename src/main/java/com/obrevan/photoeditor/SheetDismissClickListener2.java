package com.obrevan.photoeditor;

import android.view.View;

/**
 * Click listener that dismisses the attached sticker sheet dialog.
 */
class SheetDismissClickListener2 implements View.OnClickListener {
    final DetailDialogFragment owner;

    SheetDismissClickListener2(DetailDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Has the same effect as DialogDismissClickListener: any click closes the owning sheet.
     */
    @Override public void onClick(View view) {
        owner.dismiss();
    }
}
