package com.obrevan.photoeditor;

import android.view.View;

/**
 * Click listener that forwards clicks to {@link MainActivity#menu(View)}.
 */
class MenuClickListener implements View.OnClickListener {
    /**
     * Holds the activity strongly for as long as this listener stays attached.
     */
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.menu(view);
    }
}
