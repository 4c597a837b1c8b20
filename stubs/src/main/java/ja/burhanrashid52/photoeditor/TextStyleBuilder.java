/*
 * Stand-in for the photo-editing library's TextStyleBuilder (ja.burhanrashid52.photoeditor, also named `D`):
 * the colour and font of an added text.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleBuilder {
    private Integer color;
    private Typeface font;

    /** Text colour. */
    public TextStyleBuilder withTextColor(int color) {
        this.color = color;
        return this;
    }

    public TextStyleBuilder withTextFont(Typeface font) {
        this.font = font;
        return this;
    }

    void applyTo(TextView textView) {
        if (color != null) textView.setTextColor(color);
        if (font != null) textView.setTypeface(font);
    }
}
