/*
 * When the dialog shows, sets the background of the given view's parent to transparent, using the
 * fragment's resources. The parent must be a View at that point, since it is cast.
 */
package com.obrevan.photoeditor;

import android.content.DialogInterface;
import android.view.View;

class DialogTransparentOnShowListener implements DialogInterface.OnShowListener {
    final BrushSizeDialogFragment dialog;
    final View view;

    DialogTransparentOnShowListener(BrushSizeDialogFragment owner, View view) {
        dialog = owner;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((View) view.getParent()).setBackgroundColor(this.dialog.getResources().getColor(android.R.color.transparent));
    }
}
