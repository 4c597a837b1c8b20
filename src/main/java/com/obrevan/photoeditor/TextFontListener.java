package com.obrevan.photoeditor;

import android.graphics.Typeface;
import android.view.View;

import ja.burhanrashid52.photoeditor.D;

class TextFontListener implements TextEditorDialog.OnTextAddedListener {
    final EditImageActivity activity;
    final View view;

    TextFontListener(EditImageActivity owner, View view) {
        activity = owner;
        this.view = view;
    }

    @Override
    public void onTextAdded(Typeface font, String text, int color) {
        // Colour and font are set on a new D before the text is added to the editor. The tool
        // label then switches to text.
        D properties = new D();
        properties.a(color);
        properties.a(font);
        activity.editor.a(view, text, properties);
        activity.currentToolLabel.setText(R.string.label_text);
    }
}
