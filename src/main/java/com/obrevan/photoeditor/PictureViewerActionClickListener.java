/*
 * Click listener that toggles the picture viewer's controls on each click, whichever view was
 * clicked.
 */
package com.obrevan.photoeditor;

import android.view.View;

class PictureViewerActionClickListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    PictureViewerActionClickListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleControls();
    }
}
