/*
 * Click listener that calls the viewer activity's onBackPressed, so the click acts like the system
 * back button.
 */
package com.obrevan.photoeditor;

import android.view.View;

class PictureViewerBackListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    PictureViewerBackListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
