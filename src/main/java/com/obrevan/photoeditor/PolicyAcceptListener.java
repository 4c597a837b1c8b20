/*
 * Accept button for the policy dialog: cancels the dialog, stores 1 under "ShowPolicy" in
 * AppHelper's data store, then runs the main activity's ad check.
 */
package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class PolicyAcceptListener implements View.OnClickListener {
    final Dialog dialog;
    final AppHelper appUtils;

    PolicyAcceptListener(AppHelper appUtils, Dialog dialog) {
        this.appUtils = appUtils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        this.appUtils.dataStore.putInt("ShowPolicy", 1);
        ((MainActivity) this.appUtils.activity).checkAdsOnResume();
    }
}
