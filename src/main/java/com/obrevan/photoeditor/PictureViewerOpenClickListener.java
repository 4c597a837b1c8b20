/*
 * Starts cropping the picture viewer's current image through CropHelper, or shows a long
 * file-not-found toast when there is no image URI. Clicks are dropped while the activity's
 * throttle reports throttled.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.widget.Toast;

class PictureViewerOpenClickListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    PictureViewerOpenClickListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onClick(View view) {
        if(activity.throttle.isThrottled()) return;
        if (activity.imageUri != null)
            CropHelper.startCrop(activity , activity.imageUri);
        else
            Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_LONG)
                    .show();
    }
}
