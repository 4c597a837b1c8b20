/*
 * Runnable that asks MainActivity's appUtils to show the update prompt for that activity, so the
 * call can be posted to a handler.
 */
package com.obrevan.photoeditor;

/**
 * Posted by the hourly update check when the market has a newer version: shows the update prompt.
 */
class UpdatePromptRunnable implements Runnable {
    final MainActivity activity;

    UpdatePromptRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appUtils.showUpdatePrompt(activity);
    }
}
