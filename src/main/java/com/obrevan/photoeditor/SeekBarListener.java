/*
 * Applies the filter strength only when the user releases the seek bar, so no effect is applied
 * while dragging.
 */
package com.obrevan.photoeditor;

import android.widget.SeekBar;

import com.obrevan.photoeditor.c.AppLogger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final EditImageActivity activity;

    SeekBarListener(EditImageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        AppLogger.logInfo("AAA", "onProgressChanged=" + (activity.filterSeekBar.getProgress() + 1));
        // Progress is shifted up by one so the lowest position still sends level 1; progress 0
        // gives 1 and progress 9 gives 10.
        activity.editor.setFilterEffect(activity.currentTool, activity.filterSeekBar.getProgress() + 1);
    }
}
