/*
 * Pull-to-refresh handler for the picture list. It reloads the paths and redraws at once, then
 * posts RefreshDoneRunnable through the activity's handler 1000 ms later, so the spinner stays for
 * about a second even when reloading is instant.
 */
package com.obrevan.photoeditor;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyPictureActivity activity;
    final SwipeRefreshLayout layout;

    RefreshListener(MyPictureActivity owner, SwipeRefreshLayout swipeRefreshLayout) {
        activity = owner;
        layout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        activity.adapter.loadPhotos();
        activity.adapter.notifyDataSetChanged();
        Runnable doneRunnable = new RefreshDoneRunnable(this);
        activity.handler.postDelayed(doneRunnable, 1000);
    }
}
