/*
 * Click handler that routes a button tap to MyPictureActivity's onBackPressed, so the tap behaves
 * like the system back key.
 */
package com.obrevan.photoeditor;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MyPictureActivity activity;

    BackButtonListener(MyPictureActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
