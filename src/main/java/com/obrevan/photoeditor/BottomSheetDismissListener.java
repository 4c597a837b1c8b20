package com.obrevan.photoeditor;

import android.view.View;

class BottomSheetDismissListener implements View.OnClickListener {
    final BrushSizeDialogFragment dialog;

    BottomSheetDismissListener(BrushSizeDialogFragment this0) {
        dialog = this0;
    }

    /**
     * Closes the brush size dialog when the view is tapped.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
