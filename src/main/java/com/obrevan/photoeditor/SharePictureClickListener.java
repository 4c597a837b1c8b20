/*
 * Opens ShareActivity with the picture viewer's current image URI, or shows a long file-not-found
 * toast when there is none. Throttled clicks do nothing.
 */
package com.obrevan.photoeditor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SharePictureClickListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    SharePictureClickListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onClick(View view) {
        if(activity.throttle.isThrottled()) return;
        if (activity.imageUri != null) {
            Intent intent = new Intent(activity, ShareActivity.class);
            // The URI is sent as intent data rather than as an extra, so the receiver has to read
            // it from getData.
            intent.setData(activity.imageUri);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_LONG)
                    .show();

        }
    }
}
