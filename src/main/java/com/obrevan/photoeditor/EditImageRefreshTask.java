/*
 * Runnable that starts ads on the given EditImageActivity's ad manager when run, and does nothing
 * if that manager is still null.
 */
package com.obrevan.photoeditor;

class EditImageRefreshTask implements Runnable {
    final EditImageActivity activity;

    EditImageRefreshTask(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    @Override
    public void run() {
        if (activity.adManager != null) {
            activity.adManager.startAds();
        }
    }
}
