package com.obrevan.photoeditor;

import android.view.View;

class EmojiItemClickListener implements View.OnClickListener {
    final EmojiDialogFragment.EmojiAdapter.EmojiViewHolder holder;
    final EmojiDialogFragment.EmojiAdapter adapter;

    EmojiItemClickListener(EmojiDialogFragment.EmojiAdapter.EmojiViewHolder emojiViewHolder, EmojiDialogFragment.EmojiAdapter emojiAdapter) {
        holder = emojiViewHolder;
        adapter = emojiAdapter;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap only dismisses the sheet; the emoji is looked up through
        // holder.getAdapterPosition().
        if (holder.adapter.dialog.listener != null) {
            holder.adapter.dialog.listener.onEmojiSelected(holder.adapter.emojis.get(holder.getAdapterPosition()));
        }
        holder.adapter.dialog.dismiss();
    }
}
