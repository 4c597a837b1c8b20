/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    DismissDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
