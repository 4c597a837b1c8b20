/*
 * Stand-in for rtugeek's ColorSeekBar (com.rtugeek.android.colorseekbar, not served): a colour strip with an alpha
 * bar under it. The colour bar runs over positions 0-100 along the strip's colours; the alpha bar over 0-255, where
 * 0 is fully opaque. Each change reports both positions and the colour (with its alpha) to the listener.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {0xFF000000, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};
    private static final int MAX_POSITION = 100;
    private static final int MAX_ALPHA_POSITION = 255;

    private int colorBarPosition;
    private int alphaBarPosition;
    private int rgb = COLORS[0] & 0xFFFFFF;
    private OnColorChangeListener listener;
    private boolean touchingAlphaBar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // The stub reads none of the library's own XML attributes from attrs, such as its colour
        // seeds, max position or whether the alpha bar shows. Here the strip is always COLORS, the
        // colour bar always runs over 0-100, and the alpha bar is always drawn.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        rgb = colorAt(colorBarPosition) & 0xFFFFFF;
        changed();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = Math.max(0, Math.min(MAX_ALPHA_POSITION, position));
        changed();
    }

    /** Takes the colour as it is; the colour thumb goes to the nearest place on the strip. */
    public void setColor(int color) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int p = 0; p <= MAX_POSITION; p++) {
            int c = colorAt(p);
            int dr = Color.red(c) - Color.red(color), dg = Color.green(c) - Color.green(color), db = Color.blue(c) - Color.blue(color);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        colorBarPosition = best;
        alphaBarPosition = MAX_ALPHA_POSITION - Color.alpha(color);
        rgb = color & 0xFFFFFF;
        changed();
    }

    /** Alpha 0-255 of the chosen colour. */
    public int getAlphaValue() {
        return MAX_ALPHA_POSITION - alphaBarPosition;
    }

    private int currentColor() {
        return (getAlphaValue() << 24) | rgb;
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onColorChangeListener(colorBarPosition, alphaBarPosition, currentColor());
    }

    private static int colorAt(int position) {
        float f = position / (float) MAX_POSITION * (COLORS.length - 1);
        int i = Math.min(COLORS.length - 2, (int) f);
        float frac = f - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * frac),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * frac),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * frac));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float rowHeight() {
        return 2 * thumbRadius() + 8 * density;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (200 * density) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (2 * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft(), right = barRight();
        if (right <= left) return;
        float half = 4 * density;
        float colorY = getPaddingTop() + rowHeight() / 2;
        float alphaY = colorY + rowHeight();
        int opaque = 0xFF000000 | rgb;

        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(left, colorY - half, right, colorY + half), half, half, paint);
        paint.setShader(new LinearGradient(left, 0, right, 0, opaque, opaque & 0xFFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(left, alphaY - half, right, alphaY + half), half, half, paint);
        paint.setShader(null);

        float colorX = left + (right - left) * colorBarPosition / MAX_POSITION;
        float alphaX = left + (right - left) * alphaBarPosition / MAX_ALPHA_POSITION;
        drawThumb(canvas, colorX, colorY, opaque);
        drawThumb(canvas, alphaX, alphaY, currentColor());
    }

    private void drawThumb(Canvas canvas, float x, float y, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius(), paint);
        paint.setColor(color);
        canvas.drawCircle(x, y, thumbRadius() - 3 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = barLeft(), right = barRight();
        if (right <= left) return false;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / (right - left)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingAlphaBar = event.getY() > getPaddingTop() + rowHeight();
                // keep a surrounding sheet or scroller from taking the drag
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                return true;
        }
        if (touchingAlphaBar) {
            setAlphaBarPosition(Math.round(fraction * MAX_ALPHA_POSITION));
        } else {
            setColorBarPosition(Math.round(fraction * MAX_POSITION));
        }
        return true;
    }
}
