/*
 * Click handler for one sticker cell: it resolves the sticker at the holder's current adapter
 * position and gives a Bitmap to the fragment's selection callback. Remote stickers are fetched
 * asynchronously by Glide with full disk caching; asset stickers are decoded synchronously with
 * loadAssetBitmap. The click does nothing while no callback is set.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.view.View;

class StickerClickListener implements View.OnClickListener {
    final StickerFragment.StickerAdapter.StickerViewHolder holder;
    final StickerFragment.StickerAdapter adapter;

    StickerClickListener(StickerFragment.StickerAdapter.StickerViewHolder holder, StickerFragment.StickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Returning before any loading avoids fetching a bitmap that nobody will receive.
        if (this.adapter.fragment.callback == null) return;

        // Remote paths are fetched by Glide and handed to BitmapTarget.
        if (this.adapter.isRemote) {
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(adapter.fragment.getContext()).asBitmap();

            // The position is read at click time, so the path matches the item bound to this
            // holder now, not the one bound when the listener was created.
            request.load(adapter.imagePaths.get(holder.getAdapterPosition()));
            ((com.bumptech.glide.RequestBuilder) request
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                    .into(new BitmapTarget(this));
        } else {
            StickerFragment.StickerSelectListener listener = this.adapter.fragment.callback;

            Context context = this.adapter.fragment.getContext();
            // The decode is null when the asset cannot be opened or decoded, and that null goes to
            // the callback as it is.
            listener.onStickerSelected(StickerFragment.loadAssetBitmap(context, this.adapter.imagePaths.get(this.holder.getAdapterPosition())));
        }
    }
}
