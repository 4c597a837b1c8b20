/*
 * Bottom-sheet callback for EmojiDialogFragment that dismisses the fragment once the sheet reaches
 * STATE_HIDDEN, for example after it is dragged down. Slide offsets are ignored.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final EmojiDialogFragment dialog;

    SheetStateCallback(EmojiDialogFragment owner) {
        this.dialog = owner;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss();
        }
    }
}
