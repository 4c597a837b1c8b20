/*
 * Applies a tapped font row. It looks up the typeface at the holder's current adapter position and
 * stores it as the dialog's typeface, which ConfirmTextListener later returns. It also previews
 * the typeface on the input field.
 */
package com.obrevan.photoeditor;

import android.view.View;

class FontItemClickListener implements View.OnClickListener {
    final AddTextDialog.FontAdapter.FontViewHolder holder;
    final AddTextDialog.FontAdapter adapter;

    FontItemClickListener(AddTextDialog.FontAdapter.FontViewHolder fontViewHolder, AddTextDialog.FontAdapter fontAdapter) {
        this.holder = fontViewHolder;
        this.adapter = fontAdapter;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.dialog.typeface = holder.adapter.fontTypefaces.get(holder.getAdapterPosition());
        holder.adapter.dialog.input.setTypeface(holder.adapter.dialog.typeface);
    }
}
