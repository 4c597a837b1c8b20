package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class PolicyAcceptListener implements View.OnClickListener {
    final Dialog dialog;
    final FontUtils preferences;

    PolicyAcceptListener(FontUtils preferences, Dialog dialog) {
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        // Stores 1 under ShowPolicy, then re-checks ads; the cast requires the helper's activity
        // to be a MainActivity.
        this.preferences.dataStore.putInt("ShowPolicy", 1);
        ((MainActivity) this.preferences.activity).checkAdsOnResume();
    }
}
