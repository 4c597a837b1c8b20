package com.obrevan.photoeditor;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final EmojiDialogFragment dialog;

    OkClickListener(EmojiDialogFragment owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        // Only closes the sheet; choosing an emoji happens on item click.
        dialog.dismiss();
    }
}
