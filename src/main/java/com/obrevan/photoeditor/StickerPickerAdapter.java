/*
 * Routes a StickerFragment's selection callbacks to DetailDialogFragment. A picked bitmap goes to
 * deliverBitmap, which notifies the listener and closes the dialog; a cancel just dismisses it.
 */
package com.obrevan.photoeditor;

import android.graphics.Bitmap;

class StickerPickerAdapter implements StickerFragment.StickerSelectListener {
    final DetailDialogFragment dialog;

    StickerPickerAdapter(DetailDialogFragment detailDialogFragment) {
        this.dialog = detailDialogFragment;
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        dialog.deliverBitmap(bitmap);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
