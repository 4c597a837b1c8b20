/*
 * Sends every click to MainActivity.toggleDrawer whatever view it came from, so one instance can
 * serve any number of toggle views.
 */
package com.obrevan.photoeditor;

import android.view.View;

/**
 * Toggles the main activity's drawer and holds that activity as long as the listener lives.
 */
class DrawerToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleDrawer();
    }
}
