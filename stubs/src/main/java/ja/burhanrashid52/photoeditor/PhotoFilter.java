/*
 * Stand-in for the photo-editing library's PhotoFilter (ja.burhanrashid52.photoeditor, also named `y`): the filters the
 * editor offers. PhotoEditor applies them to the source bitmap through BitmapFilters.
 */
package ja.burhanrashid52.photoeditor;

public enum PhotoFilter {
    NONE,
    AUTO_FIX,
    BLACK_WHITE,
    BRIGHTNESS,
    CONTRAST,
    DUE_TONE,
    FILL_LIGHT,
    FISH_EYE,
    GRAIN,
    ROTATE,
    SATURATE,
    TEMPERATURE,
    TINT,
    VIGNETTE
}
