/*
 * Keeps the save dialog's quality equal to the seek bar's progress, shows it in the label and
 * saves it under QualityLevel on every change.
 */
package com.obrevan.photoeditor;

import android.widget.SeekBar;
import android.widget.TextView;

class QualitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SaveDialogFragment dialog;
    final TextView label;

    QualitySeekBarListener(SaveDialogFragment dlg, TextView inLabel) {
        dialog = dlg;
        label = inLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress call in code also updates quality and writes
        // the preference.
        dialog.quality = progress;
        label.setText("" + dialog.quality);
        dialog.prefs.edit().putInt("QualityLevel", dialog.quality).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
