/*
 * Click handler that calls finish on the UpdatePopup it was built with.
 */
package com.obrevan.photoeditor;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final UpdatePopup popup;

    PopupCloseListener(UpdatePopup upd) {
        popup = upd;
    }

    @Override
    public void onClick(View view) {
        popup.finish();
    }
}
