/*
 * Receives the font, text and color chosen in the add-text dialog. It builds a text style from the
 * color and font, adds the styled text to the activity's photo editor, and sets the current-tool
 * label to the text tool.
 */
package com.obrevan.photoeditor;

import android.graphics.Typeface;

class EditImageTextListener implements AddTextDialog.OnTextAddedListener {
    final EditImageActivity activity;

    EditImageTextListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextAdded(Typeface typeface, String text, int color) {
        ja.burhanrashid52.photoeditor.TextStyleBuilder textStyleBuilder = new ja.burhanrashid52.photoeditor.TextStyleBuilder();
        textStyleBuilder.withTextColor(color);
        textStyleBuilder.withTextFont(typeface);
        this.activity.editor.addText(text, textStyleBuilder);
        this.activity.currentToolLabel.setText(R.string.label_text);
    }
}
