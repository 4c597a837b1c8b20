/*
 * Shows details of the picture viewer's current image. After the throttle check, it passes the
 * image URI to the activity's info dialog and shows the dialog with the activity's fragment
 * manager. Without a URI it shows a long file-not-found toast instead.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.widget.Toast;

class PictureViewerInfoClickListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    PictureViewerInfoClickListener(PictureViewerActivity pictureViewer) {
        this.activity = pictureViewer;
    }

    @Override
    public void onClick(View view) {
        // A throttled click is ignored entirely, with no toast.
        if(activity.throttle.isThrottled()) return;
        if (activity.imageUri != null) {
            // The dialog may be null, and showing an already added fragment throws, so both are
            // checked first.
            if (activity.imageInfoDialog != null && !activity.imageInfoDialog.isAdded()) {
                activity.imageInfoDialog.setImageUri(activity.imageUri);
                activity.imageInfoDialog.show(activity.getSupportFragmentManager(), activity.imageInfoDialog.getTag());
            }
        } else
        Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_LONG)
                .show();
    }
}
