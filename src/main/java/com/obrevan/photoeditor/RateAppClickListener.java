/*
 * Dialog button handler on MainActivity that tries to open the app's market page, then closes the
 * dialog and finishes the activity.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;
import android.widget.Toast;

class RateAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no market app opens, a toast is shown instead. Either way, the dialog is closed and
        // MainActivity finishes.
        if(!AppHelper.openMarketPage(activity, false)) {
            activity.appUtils.
                    showCustomToast(activity.getString(R.string.market_not_find),Toast.LENGTH_LONG);
        }
        dialog.dismiss();
        // finish runs after dismiss, so the dialog is closed before the activity goes away.
        activity.finish();
    }
}
