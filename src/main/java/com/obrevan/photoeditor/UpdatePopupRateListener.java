/*
 * Rate button of the update popup: starts MainActivity with the "FromUpdatePopUp" extra set to
 * true, opens the app's market page, then finishes the popup.
 */
package com.obrevan.photoeditor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdatePopupRateListener implements View.OnClickListener {
    final UpdatePopup popup;

    UpdatePopupRateListener(UpdatePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        Intent toMainActivity = new Intent(this.popup.getBaseContext(), MainActivity.class);
        toMainActivity.putExtra("FromUpdatePopUp", true);
        this.popup.startActivity(toMainActivity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.popup.getPackageName()));
        // If starting the market intent throws, the exception is only printed, so MainActivity has
        // still been started and the popup still finishes.
        try {
            this.popup.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.popup.finish();
    }
}
