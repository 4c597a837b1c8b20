/*
 * Saves the color slider positions to the brush dialog's preferences so they are restored when it
 * reopens, then sends the color and an opacity percentage to the dialog's listener if one is set.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

class ColorPickListener implements ColorSeekBar.OnColorChangeListener {
    private BrushSizeDialogFragment owner;
    private ColorSeekBar seekBar;
    ColorPickListener(BrushSizeDialogFragment owner, ColorSeekBar seekBar){
        this.owner = owner;
        this.seekBar = seekBar;
    }
    @Override
    public void onColorChangeListener(int colorPosition, int alphaPosition, int color) {

        // alpha value 0..255 converted to an opacity percentage
        int alpha = (int) ((seekBar.getAlphaValue() / 255.)*100);

        // For example, an alpha value of 128 gives 50.19, which is truncated to 50, and 255 gives
        // 100.
        AppLogger.logInfo("AAA", "alphaBar opacity=" + alpha);

        owner.prefs.edit().putInt("alphaBarPosition", alphaPosition).apply();

        owner.prefs.edit().putInt("colorBarPosition", colorPosition).apply();
        // The positions above are saved even when no listener is set.
        if (owner.listener != null) {
            owner.listener.setColor(color);
            owner.listener.setAlpha(alpha);
        }
    }
}
