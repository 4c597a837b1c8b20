/*
 * Persian font button handler. It replaces the font list with DEFAULT plus "font/fa", then
 * notifies the RecyclerView so every row is rebound.
 */
package com.obrevan.photoeditor;

import android.view.View;

class FontPersianClickListener implements View.OnClickListener {
    final AddTextDialog dialog;

    FontPersianClickListener(AddTextDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.fontAdapter.reloadFonts("font/fa");
        dialog.fontAdapter.notifyDataSetChanged();
    }
}
