/*
 * Click listener that dismisses the BrushSizeDialogFragment given at construction, whichever view
 * was clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

class BottomSheetDismissListener implements View.OnClickListener {
    final BrushSizeDialogFragment dialog;

    BottomSheetDismissListener(BrushSizeDialogFragment owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
