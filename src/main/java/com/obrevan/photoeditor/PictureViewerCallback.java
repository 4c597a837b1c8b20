package com.obrevan.photoeditor;

/**
 * Keeps the viewer activity for ImageInfo listener callbacks.
 */
class PictureViewerCallback implements ImageInfo.ImageInfoListener {
    final PictureViewerActivity activity;

    PictureViewerCallback(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

}
