/*
 * Names the editing actions that tool rows report when selected.
 */
package com.obrevan.photoeditor.tools;

public enum EditTool {
    BRUSH, TEXT, ERASER, FILTER, EMOJI, STICKER, SAVE
}
