/*
 * Stores the spinner position as the chosen picture format, saves it to preferences under
 * PictureFormat, then rebuilds the output path.
 */
package com.obrevan.photoeditor;

import android.view.View;
import android.widget.AdapterView;

class PictureFormatSelectListener implements AdapterView.OnItemSelectedListener {
    final SaveDialogFragment dialog;

    PictureFormatSelectListener(SaveDialogFragment dlg) {
        dialog = dlg;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw position is stored, so the order of the spinner's items defines the saved format
        // values.
        dialog.format = position;
        dialog.prefs.edit().putInt("PictureFormat", dialog.format).apply();
        dialog.buildOutputPath();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
