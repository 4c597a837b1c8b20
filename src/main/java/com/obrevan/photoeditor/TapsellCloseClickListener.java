/*
 * Close button handler, attached only to slot 3 native banners; it clears the AdManager's
 * container, reached through the native listener, when one exists.
 */
package com.obrevan.photoeditor;

import android.view.View;

class TapsellCloseClickListener implements View.OnClickListener {
    final TapsellNativeBannerListener owner;

    TapsellCloseClickListener(TapsellNativeBannerListener inOwner) {
        owner = inOwner;
    }

    @Override
    public void onClick(View view) {
        // The container keeps its visibility; only its children are removed.
        if (owner.owner.adsContainer != null)
            owner.owner.adsContainer.removeAllViews();
    }
}
