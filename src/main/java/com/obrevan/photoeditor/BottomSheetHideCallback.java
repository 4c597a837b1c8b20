/*
 * Dismisses the save dialog as soon as its bottom sheet reaches the hidden state; slide progress
 * is ignored.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class BottomSheetHideCallback extends BottomSheetBehavior.BottomSheetCallback {
    final SaveDialogFragment dialog;

    BottomSheetHideCallback(SaveDialogFragment inDialog) {
        dialog = inDialog;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Any other state, such as collapsed or expanded, leaves the dialog open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
            dialog.dismiss();
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
