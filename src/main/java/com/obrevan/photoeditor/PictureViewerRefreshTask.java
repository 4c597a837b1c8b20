/*
 * Runnable that, when posted for PictureViewerActivity, starts that activity's adManager ads,
 * reading adManager at run time.
 */
package com.obrevan.photoeditor;

class PictureViewerRefreshTask implements Runnable {
    final PictureViewerActivity activity;

    PictureViewerRefreshTask(PictureViewerActivity pictureViewerActivity) {
        activity = pictureViewerActivity;
    }

    @Override
    public void run() {
        // Starts ads only when the activity's ad config exists; otherwise it does nothing.
        if (activity.adManager != null) {
            activity.adManager.startAds();
        }
    }
}
