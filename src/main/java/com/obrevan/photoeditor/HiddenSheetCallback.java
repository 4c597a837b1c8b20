/*
 * Bottom sheet callback that logs and then dismisses the given DetailDialogFragment once the sheet
 * reaches STATE_HIDDEN. Slide offsets and every other state change are ignored, so the fragment
 * closes only when the sheet is fully hidden.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.obrevan.photoeditor.c.AppLogger;

class HiddenSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final DetailDialogFragment sheet;

    HiddenSheetCallback(DetailDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN:
                AppLogger.logInfo("AAA","BottomSheetBehavior.STATE_HIDDEN");
                sheet.dismiss();
                break;
        }
    }
}
