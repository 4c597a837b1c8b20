/*
 * Receives a bitmap that Glide has loaded and passes it straight to the sticker fragment's
 * callback as the selected sticker, reaching the fragment through the click listener and its
 * adapter.
 */
package com.obrevan.photoeditor;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapTarget extends SimpleTarget<Bitmap>
{
    final StickerClickListener listener;

    BitmapTarget(StickerClickListener owner)
    {
        listener = owner;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        listener.adapter.fragment.callback.onStickerSelected(resource);
    }
}
