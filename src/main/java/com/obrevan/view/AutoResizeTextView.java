/*
 * Keeps the text inside the view's box by trying font sizes downward, one pixel at a time. Every
 * change that can affect the fit calls fitText: text, typeface, requested size or view size.
 * fitText measures with a StaticLayout on a copy of the paint. It applies the first size that fits
 * through super.setTextSize, so the stored ceiling is not overwritten.
 */
package com.obrevan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to 8sp, until it fits the view's width within its line
 * limit, and its height too when the height is not wrap_content. The size set from the layout or
 * by setTextSize is the largest size used.
 */
public class AutoResizeTextView extends TextView {
    /**
     * This is the starting size of every search, in pixels. Only setTextSize changes it.
     */
    private float maxTextSize;
    /**
     * 8sp converted to pixels for this display, e.g. 16px at a density scale of 2.
     */
    private final float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels, so the new ceiling is stored in the same unit the search
        // uses.
        maxTextSize = getTextSize();
        fitText(getWidth(), getHeight());
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refitting is skipped when a layout pass leaves both dimensions unchanged.
        if (w != oldw || h != oldh) fitText(w, h);
    }

    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // maxTextSize is still 0 while TextView's constructor calls the overrides above.
        if (availableWidth <= 0 || maxTextSize <= 0) return;
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // A view without layout params yet is treated as wrap_content, so only width and line
        // count limit the size.
        boolean wrapHeight = getLayoutParams() == null || getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
        // The copy is used so that measuring does not change the paint the view draws with until a
        // size is chosen.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: from 20px with an 8px floor, it tests 20, 19 and so on down to 9. The loop ends
        // at the first size that fits, or at 8 untested.
        for (; size > minTextSize; size--) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getLineCount() <= maxLines && (wrapHeight || layout.getHeight() <= availableHeight)) break;
        }
        // Calling super skips this class's override, so maxTextSize keeps its value and fitText is
        // not re-entered. Math.max covers a fractional floor that the whole-pixel steps can
        // overshoot.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
