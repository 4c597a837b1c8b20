/*
 * English font button handler. It replaces the font list with DEFAULT plus the files under
 * "font/en", and then redraws the list.
 */
package com.obrevan.photoeditor;

import android.view.View;

class FontEnglishClickListener implements View.OnClickListener {
    final AddTextDialog dialog;

    FontEnglishClickListener(AddTextDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.fontAdapter.reloadFonts("font/en");
        dialog.fontAdapter.notifyDataSetChanged();
    }
}
