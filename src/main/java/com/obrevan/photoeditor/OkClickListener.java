/*
 * Click handler that only dismisses the bottom sheet it was built with, so in EmojiDialogFragment
 * the OK icon behaves exactly like close.
 */
package com.obrevan.photoeditor;

import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final BottomSheetDialogFragment dialog;

    OkClickListener(BottomSheetDialogFragment owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
