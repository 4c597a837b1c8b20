/*
 * Bottom sheet callback for ImageInfoDialogFragment: when the sheet's state becomes STATE_HIDDEN,
 * it dismisses the fragment. Sliding and all other state changes are ignored, so a hidden sheet
 * never lingers as an open dialog.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {
    final ImageInfoDialogFragment sheet;

    SheetDismissCallback(ImageInfoDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN:
                sheet.dismiss();
                break;
        }
    }
}
