package com.obrevan.photoeditor;

import android.view.View;

class PictureViewerActionClickListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    PictureViewerActionClickListener(PictureViewerActivity onclicklistener) {
        this.activity = onclicklistener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the image shows or hides the viewer controls.
        this.activity.toggleControls();
    }
}
