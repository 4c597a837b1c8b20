/*
 * Close-button handler for a native ad that removes every child view from the owner's magnet
 * container; it does nothing when that container is null.
 */
package com.obrevan.photoeditor;

import android.view.View;

class NativeCloseClickListener implements View.OnClickListener {
    final MagnetNativeAdListener holder;

    NativeCloseClickListener(MagnetNativeAdListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.owner.magnetContainer != null)
            holder.owner.magnetContainer.removeAllViews();
    }
}
