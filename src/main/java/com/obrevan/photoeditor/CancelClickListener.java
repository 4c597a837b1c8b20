/*
 * Click listener that cancels the given dialog and then finishes the owner's activity, so one tap
 * closes both.
 */
package com.obrevan.photoeditor;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private Dialog dialog; AppHelper owner;
    CancelClickListener(AppHelper owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View w) {
        dialog.cancel();
        owner.activity.finish();
    }
}
