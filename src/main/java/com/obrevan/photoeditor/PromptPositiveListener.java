/*
 * Positive-button handler for a color prompt dialog. It opens the app's market page through
 * AppHelper with the application context and false, then dismisses the dialog.
 */
package com.obrevan.photoeditor;

import android.app.Activity;

import cn.refactor.lib.colordialog.PromptDialog;

class PromptPositiveListener implements PromptDialog.OnPositiveListener {
    final AppHelper appUtils;
    final Activity activity;

    PromptPositiveListener(AppHelper appUtils, Activity activity) {
        this.appUtils = appUtils;
        this.activity = activity;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        AppHelper.openMarketPage(activity.getApplicationContext(), false);
        dialog.dismiss();
    }
}
