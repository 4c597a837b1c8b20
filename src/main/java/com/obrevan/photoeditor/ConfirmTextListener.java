/*
 * Done-button handler for AddTextDialog. It hides the keyboard, dismisses the dialog, and then
 * reads the input and passes the typeface, text and colour to the listener. If the text is empty
 * or no listener is set, nothing is sent.
 */
package com.obrevan.photoeditor;

import android.text.TextUtils;
import android.view.View;

class ConfirmTextListener implements View.OnClickListener {
    final AddTextDialog dialog;

    ConfirmTextListener(AddTextDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
        String inputText = dialog.input.getText().toString();
        if (!TextUtils.isEmpty(inputText) && dialog.listener != null) {
            dialog.listener.onTextAdded(dialog.typeface, inputText, dialog.colorCode);
        }
    }
}
