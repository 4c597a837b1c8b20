/*
 * Stand-in for the photo-editing library's editor listener (ja.burhanrashid52.photoeditor OnPhotoEditorListener),
 * as the editor activity implements it.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.view.View;

public interface OnPhotoEditorListener {
    /** An added text was tapped: its view, font, text and colour, for editing. */
    void onEditTextChangeListener(View rootView, Typeface typeface, String text, int color);

    /** A layer or stroke was added; the count is the number of added items now. */
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    /** A layer or stroke was removed; the count is the number of added items now. */
    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    /** A layer or stroke started changing (touch down). */
    void onStartViewChangeListener(ViewType viewType);

    /** A layer or stroke stopped changing (touch up). */
    void onStopViewChangeListener(ViewType viewType);
}
