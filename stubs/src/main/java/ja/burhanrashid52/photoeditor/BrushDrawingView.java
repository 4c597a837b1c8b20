/*
 * Part of the stand-in for the photo-editing library (ja.burhanrashid52.photoeditor): the layer of PhotoEditorView
 * that records finger strokes while brush mode is on. Brush strokes paint in the chosen colour, size and opacity;
 * eraser strokes clear the brush pixels under them (the photo below stays).
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class BrushDrawingView extends View {
    static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    final List<Stroke> strokes = new ArrayList<>();
    boolean drawing;
    boolean eraser;
    float size = 25f;
    int color = Color.BLACK;
    int opacity = 100;
    PhotoEditor owner;
    private Stroke current;
    private float lastX, lastY;

    BrushDrawingView(Context context) {
        super(context);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        if (eraser) {
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setAlpha(Math.max(0, Math.min(100, opacity)) * 255 / 100);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes.isEmpty()) return;
        // Strokes go to a layer of their own, so eraser strokes clear only brush pixels.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                // a short segment, so a tap leaves a dot
                current.path.lineTo(x + 0.1f, y);
                strokes.add(current);
                lastX = x;
                lastY = y;
                if (owner != null) owner.onStrokeStarted();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) return false;
                current.path.lineTo(x, y);
                Stroke done = current;
                current = null;
                invalidate();
                if (owner != null) owner.onStrokeDone(done);
                return true;
            default:
                return true;
        }
    }
}
