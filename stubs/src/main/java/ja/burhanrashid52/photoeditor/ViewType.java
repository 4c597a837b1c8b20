/*
 * Stand-in for the photo-editing library's view type (ja.burhanrashid52.photoeditor ViewType): the kind of layer the
 * PhotoEditor listener hears about.
 */
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}
