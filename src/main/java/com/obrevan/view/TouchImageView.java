/*
 * Zooms and pans the picture by switching to the MATRIX scale type while zoomed. onTouchEvent
 * feeds every event to a ScaleGestureDetector and a GestureDetector that share one listener. That
 * listener calls zoomBy and panBy, which update the shared matrix and scale fields. panBy then
 * clamps the picture to the view. At scale 1 the view uses its base scale type; above 1 it uses
 * MATRIX, and baseScaleType records what to return to.
 */
package com.obrevan.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms with a pinch or a double tap and pans with a drag while zoomed.
 * A single tap still counts as a click. Zooming starts from the picture as the view's scale type
 * shows it, and that scale type comes back when the picture is at its original size again.
 */
public class TouchImageView extends ImageView {
    /**
     * This caps the total zoom, measured against the picture as the base scale type draws it.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * The zoom factor a double tap applies, starting from scale 1.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Holds the zoomed transform. It is seeded from the base scale type's matrix on the first zoom
     * step.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Saved when zoom starts, and only meaningful while scale is above 1.
     */
    private ScaleType baseScaleType;
    /**
     * The total zoom factor, where 1 means not zoomed. It stays in the range 1 to MAX_SCALE.
     */
    private float scale = 1f;
    private boolean zoomEnabled = true;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ZoomGestureListener listener = new ZoomGestureListener();
        scaleDetector = new ScaleGestureDetector(context, listener);
        gestureDetector = new GestureDetector(context, listener);
    }

    /**
     * Turning zoom off also brings the picture back to its original size. With zoom off, touches
     * are handled as by a plain ImageView.
     */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so the detectors see whole gestures. Clicks are raised from
        // onSingleTapConfirmed instead.
        return true;
    }

    private void resetZoom() {
        if (scale == 1f) return;
        scale = 1f;
        // Restoring the base scale type makes the view compute its own matrix again, which drops
        // the pan and zoom.
        setScaleType(baseScaleType);
    }

    /**
     * Scales around the focus point, keeping the total scale between 1 and MAX_SCALE.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        // Without a drawable there are no bounds to map, so nothing can zoom.
        if (getDrawable() == null) return;
        // Example: at scale 3 a factor of 2 gives 6, which is capped to 4. At scale 1.2 a factor
        // of 0.5 gives 0.6, which is raised to 1 and resets.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == 1f) {
            resetZoom();
            return;
        }
        if (scale == 1f) {
            // The first zoom step starts from the matrix the current scale type draws with.
            baseScaleType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Only the change from the current scale is applied. For example, going from 2 to 3 posts
        // a factor of 1.5 around the focus.
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        // A zero pan still runs the edge clamp, because scaling around a point can open gaps or
        // push the picture off-centre.
        panBy(0, 0);
    }

    /**
     * Moves the zoomed picture, then keeps it centred on a side where it is smaller than the view
     * and without a gap at an edge on a side where it is larger.
     */
    private void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        // Mapping the drawable's bounds through the matrix gives the picture's rectangle in view
        // coordinates.
        RectF rect = new RectF(getDrawable().getBounds());
        matrix.mapRect(rect);
        matrix.postTranslate(fitShift(rect.left, rect.right, getWidth()), fitShift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float fitShift(float start, float end, float size) {
        // On a side where the picture is smaller than the view, it is shifted so its middle meets
        // the view's middle. For example, start 100, end 300 and size 600 give a shift of 100,
        // moving it to 200..400.
        if (end - start <= size) return (size - end - start) / 2;
        // On a larger side, a gap at the start is closed by moving back, e.g. start 20 shifts by
        // -20. A gap at the end shifts by size minus end.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to report onScale for this pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector reports later scrolls and taps only when onDown returns true.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap zooms in at the tapped point, or back out when already zoomed.
            if (scale > 1f) resetZoom();
            else zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags pan only while zoomed and not during a pinch. The distances are the old
            // position minus the new one, hence the negation.
            if (scale > 1f && !scaleDetector.isInProgress()) panBy(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after the double-tap timeout, so a double tap never also clicks.
            return performClick();
        }
    }
}
