/*
 * Click handler that dismisses whichever BottomSheetDialogFragment it was built with.
 * EmojiDialogFragment attaches it to its close icon.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BottomSheetDialogFragment dialog;

    CloseClickListener(BottomSheetDialogFragment owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
