/*
 * Ends a pull-to-refresh: it shows the "updated" toast and stops the SwipeRefreshLayout spinner.
 * RefreshListener posts it one second after reloading.
 */
package com.obrevan.photoeditor;

import android.widget.Toast;

class RefreshDoneRunnable implements Runnable {
    final RefreshListener refresher;

    RefreshDoneRunnable(RefreshListener owner) {
        this.refresher = owner;
    }

    @Override
    public void run() {
        Toast.makeText(refresher.activity, R.string.updated, Toast.LENGTH_SHORT).show();
        refresher.layout.setRefreshing(false);
    }
}
