package com.obrevan.photoeditor;

import android.app.Activity;

import cn.refactor.lib.colordialog.PromptDialog;

class PromptPositiveListener implements PromptDialog.OnPositiveListener {
    final FontUtils appUtils;
    final Activity activity;

    PromptPositiveListener(FontUtils appUtils, Activity activity) {
        this.appUtils = appUtils;
        this.activity = activity;
    }

    @Override
    public void onClick(PromptDialog dialog) {
        // Opens the store page with the application context, then closes the prompt.
        FontUtils.openMarketPage(activity.getApplicationContext(), false);
        dialog.dismiss();
    }
}
