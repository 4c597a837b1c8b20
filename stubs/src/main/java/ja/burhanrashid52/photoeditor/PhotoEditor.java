/*
 * Stand-in for the photo-editing library's PhotoEditor (ja.burhanrashid52.photoeditor, also named `v`), its
 * Builder and OnSaveListener: brush, eraser, text/emoji/image layers, undo/redo, filters on the source
 * bitmap, and saving the photo with its layers, all on the PhotoEditorView it was built for.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brush;
    private final boolean movable;
    private OnPhotoEditorListener listener;
    /** Added layers (View) and strokes (BrushDrawingView.Stroke), oldest first. */
    private final List<Object> added = new ArrayList<>();
    private final List<Object> redo = new ArrayList<>();
    private final Map<View, ViewType> layerTypes = new HashMap<>();
    /** The photo before any filter, and the drawable the last filter put on the source. */
    private Bitmap original;
    private Drawable filteredDrawable;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        movable = builder.movable;
        brush = parentView.brush;
        brush.owner = this;
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean movable = true;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        /** Whether added layers can be dragged about (the library's pinch-scalable text). */
        public Builder setPinchTextScalable(boolean movable) {
            // Here the flag only turns dragging on or off, and no layer is ever pinch-scaled. In
            // the library, layers always drag and the flag governs pinch zoom of text.
            this.movable = movable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    /** Hears the outcome of a save, on the main thread. */
    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    /** Brush mode on or off; turning it on leaves the eraser. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brush.drawing = brushDrawingMode;
        brush.eraser = false;
    }

    /** Brush (and eraser) width in pixels. */
    public void setBrushSize(float size) {
        brush.size = size;
    }

    public void setBrushColor(int color) {
        brush.color = color;
    }

    /** Brush opacity in percent. */
    public void setOpacity(int opacity) {
        brush.opacity = opacity;
    }

    /** Eraser: finger strokes now clear brush pixels. */
    public void brushEraser() {
        brush.drawing = true;
        brush.eraser = true;
    }

    /** Adds an image layer (a sticker). */
    public void addImage(Bitmap image) {
        // The whole layer here is a bare ImageView. The library's inflated layer also has a frame
        // and a close button around the image.
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        if (parentView.getWidth() > 0 && parentView.getHeight() > 0) {
            imageView.setMaxWidth(parentView.getWidth() / 2);
            imageView.setMaxHeight(parentView.getHeight() / 2);
        }
        imageView.setImageBitmap(image);
        addLayer(imageView, ViewType.IMAGE);
    }

    /** Adds an emoji layer. */
    public void addEmoji(String emoji) {
        TextView textView = newTextView(50);
        textView.setText(emoji);
        addLayer(textView, ViewType.EMOJI);
    }

    /** Adds a text layer in the given style. */
    public void addText(String text, TextStyleBuilder style) {
        TextView textView = newTextView(30);
        textView.setText(text);
        if (style != null) style.applyTo(textView);
        addLayer(textView, ViewType.TEXT);
    }

    /** Replaces the text and style of an added text layer (the view handed to the listener). */
    public void editText(View view, String text, TextStyleBuilder style) {
        if (!(view instanceof TextView) || !layerTypes.containsKey(view)) return;
        TextView textView = (TextView) view;
        textView.setText(text);
        if (style != null) style.applyTo(textView);
    }

    /** Undo: takes away the last added layer or stroke; true while more remain. */
    public boolean undo() {
        if (added.isEmpty()) return false;
        Object item = added.remove(added.size() - 1);
        redo.add(item);
        ViewType type;
        if (item instanceof View) {
            parentView.removeView((View) item);
            type = layerTypes.get(item);
        } else {
            brush.strokes.remove(item);
            brush.invalidate();
            type = ViewType.BRUSH_DRAWING;
        }
        if (listener != null) listener.onRemoveViewListener(type, added.size());
        return !added.isEmpty();
    }

    /** Redo: brings back the last undone layer or stroke; true while more can be redone. */
    public boolean redo() {
        if (redo.isEmpty()) return false;
        Object item = redo.remove(redo.size() - 1);
        added.add(item);
        ViewType type;
        if (item instanceof View) {
            parentView.addView((View) item);
            type = layerTypes.get(item);
        } else {
            brush.strokes.add((BrushDrawingView.Stroke) item);
            brush.invalidate();
            type = ViewType.BRUSH_DRAWING;
        }
        if (listener != null) listener.onAddViewListener(type, added.size());
        return !redo.isEmpty();
    }

    /** Clears all layers and strokes, and the undo and redo history. */
    public void clearAllViews() {
        for (View layer : layerTypes.keySet()) {
            parentView.removeView(layer);
        }
        layerTypes.clear();
        brush.strokes.clear();
        brush.invalidate();
        added.clear();
        redo.clear();
    }

    /** True when there is nothing to undo. */
    public boolean isCacheEmpty() {
        // Only the undo list is checked here. The library also needs the redo list to be empty
        // before it reports the cache as empty.
        return added.isEmpty();
    }

    /** Applies a filter at a strength of 1-101 to the source photo; NONE brings back the original. */
    public void setFilterEffect(PhotoFilter filter, int strength) {
        ImageView source = parentView.getSource();
        Drawable drawable = source.getDrawable();
        if (drawable == null) return;
        // A drawable other than the one the last filter set is a new photo: it becomes the original.
        if (original == null || drawable != filteredDrawable) {
            original = bitmapOf(drawable);
            if (original == null) return;
        }
        Bitmap result = filter == PhotoFilter.NONE ? original : BitmapFilters.apply(filter, original, strength);
        source.setImageBitmap(result);
        filteredDrawable = source.getDrawable();
    }

    /** Writes the photo with its layers to imagePath, then reports the path or the failure. */
    public void saveAsFile(String imagePath, SaveSettings settings, OnSaveListener onSave) {
        try {
            // Here the picture is rendered, encoded and written on the calling thread, and only
            // the report is posted to the main thread. The library runs the save on a background
            // task.
            Bitmap picture = render(settings.transparent);
            FileOutputStream out = new FileOutputStream(imagePath);
            boolean written;
            try {
                written = picture.compress(settings.format, settings.quality, out);
                out.flush();
            } finally {
                out.close();
            }
            if (!written) throw new IOException("could not encode " + imagePath);
            if (settings.clearViews) clearAllViews();
            mainHandler.post(new SavedReport(onSave, imagePath));
        } catch (Exception e) {
            mainHandler.post(new FailedReport(onSave, e));
        }
    }

    /** The emojis offered by the emoji sheet. */
    public static ArrayList<String> getEmojis(Context context) {
        // The context is ignored here and a fixed set of code points is built. The library reads
        // its emoji list from its own resources.
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        int[] more = {0x2764, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389, 0x1F381, 0x1F388, 0x1F31F,
                0x1F525, 0x1F308, 0x2600, 0x1F319, 0x1F33A, 0x1F339, 0x1F340, 0x1F436, 0x1F431, 0x1F98B};
        for (int codePoint : more) {
            String emoji = new String(Character.toChars(codePoint));
            if (!emojis.contains(emoji)) emojis.add(emoji);
        }
        return emojis;
    }

    void onStrokeStarted() {
        if (listener != null) listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
    }

    void onStrokeDone(BrushDrawingView.Stroke stroke) {
        added.add(stroke);
        clearRedo();
        if (listener != null) {
            listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
            listener.onAddViewListener(ViewType.BRUSH_DRAWING, added.size());
        }
    }

    /** A new change drops what could be redone; undone layers are forgotten with it. */
    private void clearRedo() {
        for (Object item : redo) {
            if (item instanceof View) layerTypes.remove(item);
        }
        redo.clear();
    }

    private TextView newTextView(int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        return textView;
    }

    private void addLayer(View layer, ViewType type) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layer.setOnTouchListener(new LayerTouchListener(type));
        if (type == ViewType.TEXT) layer.setOnClickListener(new TextClickListener());
        parentView.addView(layer, params);
        // a new layer ends brush mode, so it can be moved and tapped at once
        brush.drawing = false;
        layerTypes.put(layer, type);
        added.add(layer);
        clearRedo();
        if (listener != null) listener.onAddViewListener(type, added.size());
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }

    /**
     * The editor view drawn at the photo's own resolution and cut to where the photo shows, so the layers land
     * where they were seen; the whole view when there is no photo, the bare photo when the view is not laid out.
     */
    private Bitmap render(boolean transparent) {
        // The library saves the editor view as it is drawn on screen. This stub instead crops to
        // the area where the photo shows and scales up to the photo's own pixel size.
        ImageView source = parentView.getSource();
        Drawable drawable = source.getDrawable();
        Bitmap photo = drawable == null ? null : bitmapOf(drawable);
        int w = parentView.getWidth();
        int h = parentView.getHeight();
        if (w <= 0 || h <= 0) {
            if (photo == null) throw new IllegalStateException("nothing to save");
            return photo;
        }
        RectF shown = new RectF(0, 0, w, h);
        float scaleX = 1f, scaleY = 1f;
        if (photo != null) {
            RectF onScreen = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            source.getImageMatrix().mapRect(onScreen);
            onScreen.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
            if (onScreen.width() >= 1 && onScreen.height() >= 1 && shown.intersect(onScreen)) {
                scaleX = photo.getWidth() / onScreen.width();
                scaleY = photo.getHeight() / onScreen.height();
            } else {
                shown.set(0, 0, w, h);
            }
        }
        int outW = Math.max(1, Math.round(shown.width() * scaleX));
        int outH = Math.max(1, Math.round(shown.height() * scaleY));
        Bitmap picture = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        if (!transparent) canvas.drawColor(Color.WHITE);
        canvas.scale(outW / shown.width(), outH / shown.height());
        canvas.translate(-shown.left, -shown.top);
        parentView.draw(canvas);
        return picture;
    }

    /** Drags a layer (when movable) and reports start and stop of the change; a tap is a click. */
    private class LayerTouchListener implements View.OnTouchListener {
        private final ViewType type;
        private float downX, downY, startX, startY;
        private boolean moved;

        LayerTouchListener(ViewType type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // while the brush is on, touches go through to the brush layer
            if (brush.drawing) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = view.getTranslationX();
                    startY = view.getTranslationY();
                    moved = false;
                    if (listener != null) listener.onStartViewChangeListener(type);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (!moved && Math.abs(dx) <= slop && Math.abs(dy) <= slop) return true;
                    moved = true;
                    if (movable) {
                        view.setTranslationX(startX + dx);
                        view.setTranslationY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) listener.onStopViewChangeListener(type);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved) view.performClick();
                    return true;
                default:
                    return true;
            }
        }
    }

    /** A tap on a text layer hands it to the listener for editing. */
    private class TextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (listener == null || brush.drawing) return;
            TextView textView = (TextView) view;
            Typeface typeface = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
            listener.onEditTextChangeListener(view, typeface, textView.getText().toString(), textView.getCurrentTextColor());
        }
    }

    private static class SavedReport implements Runnable {
        private final OnSaveListener onSave;
        private final String imagePath;

        SavedReport(OnSaveListener onSave, String imagePath) {
            this.onSave = onSave;
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            onSave.onSuccess(imagePath);
        }
    }

    private static class FailedReport implements Runnable {
        private final OnSaveListener onSave;
        private final Exception exception;

        FailedReport(OnSaveListener onSave, Exception exception) {
            this.onSave = onSave;
            this.exception = exception;
        }

        @Override
        public void run() {
            onSave.onFailure(exception);
        }
    }
}
