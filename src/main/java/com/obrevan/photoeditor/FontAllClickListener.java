/*
 * Switches the font list back to every group: it reloads "font/all" into the adapter and then
 * redraws the list. reloadFonts must run before notifyDataSetChanged.
 */
package com.obrevan.photoeditor;

import android.view.View;

class FontAllClickListener implements View.OnClickListener {
    final AddTextDialog dialog;

    FontAllClickListener(AddTextDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.fontAdapter.reloadFonts("font/all");
        dialog.fontAdapter.notifyDataSetChanged();
    }
}
