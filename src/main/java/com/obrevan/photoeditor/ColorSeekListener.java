/*
 * Reacts to moves on a color seek bar in the add-text dialog: it logs the opacity as a percentage,
 * saves both bar positions to the dialog's preferences, and applies the chosen color to the
 * dialog's stored color and its text input.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

class ColorSeekListener implements ColorSeekBar.OnColorChangeListener {
    final AddTextDialog parentDialog;
    final ColorSeekBar colorSeekBar;

    ColorSeekListener(AddTextDialog owner, ColorSeekBar bar) {
        this.parentDialog = owner;
        this.colorSeekBar = bar;
    }

    @Override
    public void onColorChangeListener(int colorPosition, int alphaPosition, int color) {
        double opacity = colorSeekBar.getAlphaValue();
        // Scales the alpha value against 255 to a percent; for example 128 gives 50.19, which the
        // next line truncates to 50.
        opacity = opacity / 255 * 100;
        int opacityPercent = (int) opacity;
        AppLogger.logInfo("AAA", "alphaBar opacity=" + opacityPercent);
        parentDialog.prefs.edit().putInt("alphaBarPosition", alphaPosition).apply();
        parentDialog.prefs.edit().putInt("colorBarPosition", colorPosition).apply();
        parentDialog.colorCode = color;
        parentDialog.input.setTextColor(color);
    }
}
