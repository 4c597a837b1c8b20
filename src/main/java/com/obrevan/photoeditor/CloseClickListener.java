package com.obrevan.photoeditor;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final EmojiDialogFragment dialog;

    CloseClickListener(EmojiDialogFragment owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        // Closes the emoji sheet without choosing an emoji.
        dialog.dismiss();
    }
}
