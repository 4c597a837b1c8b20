/*
 * Callback that receives the PhotoFilter of the picked row.
 */
package com.obrevan.photoeditor.picker;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface ToolClickListener
{
    void onToolClicked(PhotoFilter tool);
}
