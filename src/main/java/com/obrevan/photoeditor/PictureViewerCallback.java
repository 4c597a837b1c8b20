package com.obrevan.photoeditor;

/**
 * Keeps the viewer activity for ImageInfoDialogFragment listener callbacks.
 */
class PictureViewerCallback implements ImageInfoDialogFragment.ImageInfoListener {
    final PictureViewerActivity activity;

    PictureViewerCallback(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

}
