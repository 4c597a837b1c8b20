package com.obrevan.photoeditor;

import android.graphics.Typeface;
import android.view.View;

import ja.burhanrashid52.photoeditor.TextStyleBuilder;

class TextFontListener implements AddTextDialog.OnTextAddedListener {
    final EditImageActivity activity;
    final View view;

    TextFontListener(EditImageActivity owner, View view) {
        activity = owner;
        this.view = view;
    }

    @Override
    public void onTextAdded(Typeface font, String text, int color) {
        // Colour and font are set on a new TextStyleBuilder before the text is added to the editor. The tool
        // label then switches to text.
        TextStyleBuilder properties = new TextStyleBuilder();
        properties.withTextColor(color);
        properties.withTextFont(font);
        activity.editor.editText(view, text, properties);
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
