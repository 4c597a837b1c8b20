/*
 * Runs the photo editor screen end to end under Robolectric with native graphics, so drawing
 * produces real pixels. Each test starts EditImageActivity on a generated 300×200 gradient picture
 * and picks tools from the bottom list by adapter position. Results are checked by rendering views
 * into bitmaps and comparing pixels, or through preferences, saved files, toasts and started
 * intents. The helpers share the activity field that startEditor sets, and most interactions are
 * followed by idle so work posted to the main looper runs. Network traffic goes only to local
 * HttpServer instances or hand-built okhttp responses.
 */
package com.obrevan.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {
    Application app;
    EditImageActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // a recent fetch time: the fixed sticker address is left alone except in its own test
        app.getSharedPreferences("UserInfo", 0).edit()
                .putLong("LastTimeStickerFetched", System.currentTimeMillis()).commit();
        // stickersFetched is static and survives between tests in one process, so it is cleared
        // before each start.
        EditImageActivity.stickersFetched = false;
    }

    static File makePicture(File dir, String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        // A diagonal gradient between two colours gives the photo varying pixels, so pixel
        // comparisons can tell painted areas from untouched ones.
        p.setShader(new LinearGradient(0, 0, w, h, Color.rgb(40, 90, 160), Color.rgb(200, 170, 60), Shader.TileMode.CLAMP));
        new Canvas(b).drawRect(0, 0, w, h, p);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the decoded photo holds exactly these pixels; the quality
            // argument has no effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    EditImageActivity startEditor() throws Exception {
        File pic = makePicture(app.getCacheDir(), "photo.png", 300, 200);
        // The picture is handed over as the intent's data, a file URI to the cache copy.
        Intent intent = new Intent(app, EditImageActivity.class).setData(Uri.fromFile(pic));
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // the font pack is unpacked on its own thread on the first start
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The unpacking thread is found by its name and joined for at most 20 s, so font files
            // exist before any font test reads them; if no such thread is running the loop does
            // nothing.
            if (t.getName().equals("load_font")) t.join(20000);
        }
        idle();
        return activity;
    }

    static void idle() {
        // idle runs only messages already due; it does not advance the clock, which later does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void tool(int position) {
        // The tests use these positions: 0 brush, 1 eraser, 2 text, 3 filter, 4 emoji and 5
        // sticker, as the label assertions show. Scrolling first binds the row, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        RecyclerView rv = activity.findViewById(R.id.rvConstraintTools);
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Bitmap draw(View v) {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void stroke(View v, float x0, float y0, float x1, float y1) {
        // Eleven events one millisecond apart: a down at the start, ten moves at each tenth of the
        // path and an up at the end. From x0=0 to x1=100 the moves land at 10, 20, …, 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    <T extends Fragment> T shown(Class<T> type) {
        // Returns the first attached fragment of the type, or null when none is present.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    <T> T child(Class<T> type) {
        PhotoEditorView pev = activity.photoEditorView;
        // Scans from the top-most child down to index 2, so the most recently added layer is found
        // first; children 0 and 1 are never inspected.
        for (int i = pev.getChildCount() - 1; i >= 2; i--) {
            if (type.isInstance(pev.getChildAt(i))) return type.cast(pev.getChildAt(i));
        }
        return null;
    }

    static int count(Bitmap b, int color, int tolerance) {
        // Counts pixels whose red, green and blue each lie within tolerance of color; alpha is
        // ignored. With 0xfff50000 and 10, a pixel of (240,5,0) counts and (230,0,0) does not.
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) <= tolerance && Math.abs(Color.green(c) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(c) - Color.blue(color)) <= tolerance) n++;
            }
        }
        return n;
    }

    static double distance(Bitmap a, Bitmap b) {
        // The mean absolute RGB difference per pixel, summed over three channels, so it ranges
        // from 0 to 765. b must be at least as large as a or getPixel throws; the sum is kept as a
        // long so large pictures do not overflow.
        long sum = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum / (double) (a.getWidth() * a.getHeight());
    }

    static Bitmap sourceBitmap(PhotoEditorView pev) {
        // Assumes the source drawable is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) pev.getSource().getDrawable()).getBitmap();
    }

    void drawRedStroke(int size, int alphaPosition) {
        // Opens the brush sheet and sets the size through the seek bar, whose progress is size
        // minus 1. Colour position 12 is the red the tests count as 0xfff50000. It then confirms
        // and strokes across the middle with 20 px margins, and later(200) runs delayed work.
        tool(0);
        BrushSizeDialogFragment sheet = shown(BrushSizeDialogFragment.class);
        ((SeekBar) sheet.getView().findViewById(R.id.sbSize)).setProgress(size - 1);
        ((ColorSeekBar) sheet.getView().findViewById(R.id.colorSlider)).setColorBarPosition(12);
        ((ColorSeekBar) sheet.getView().findViewById(R.id.colorSlider)).setAlphaBarPosition(alphaPosition);
        sheet.getView().findViewById(R.id.imgOk).performClick();
        idle();
        PhotoEditorView pev = activity.photoEditorView;
        stroke(pev, 20, pev.getHeight() / 2, pev.getWidth() - 20, pev.getHeight() / 2);
        later(200);
    }

    // job 5
    @Test
    public void brushDrawsWithSizeColourAndOpacity() throws Exception {
        startEditor();
        PhotoEditorView pev = activity.photoEditorView;
        // The columns and rows checked lie on the stroke's centre line, which runs the photo's
        // width at half height.
        int x = pev.getWidth() / 2, cy = pev.getHeight() / 2;
        Bitmap before = draw(pev);
        drawRedStroke(40, 128); // alpha 127 of 255: opacity 49%
        Bitmap after = draw(pev);
        // With a 40 px brush, 18 px below the centre line is inside the stroke; 30 px below is
        // outside and must be unchanged.
        for (int y : new int[]{cy, cy + 18}) {
            int p = before.getPixel(x, y), q = after.getPixel(x, y);
            // 49 percent of 255 in integer maths is 124, so a is 124/255 ≈ 0.486. Red is expected
            // as 245·a plus the old red times 1−a; green and blue are only scaled by 1−a, all
            // within 3.
            float a = (49 * 255 / 100) / 255f;
            assertEquals(245 * a + Color.red(p) * (1 - a), Color.red(q), 3);
            assertEquals(Color.green(p) * (1 - a), Color.green(q), 3);
            assertEquals(Color.blue(p) * (1 - a), Color.blue(q), 3);
        }
        assertEquals(before.getPixel(x, cy + 30), after.getPixel(x, cy + 30));
        android.content.SharedPreferences pref = app.getSharedPreferences("UserInfo", 0);
        // The brush sheet stores its chosen size, colour and alpha positions in UserInfo.
        assertEquals(40, pref.getInt("BrushSize", 0));
        assertEquals(12, pref.getInt("colorBarPosition", 0));
        assertEquals(128, pref.getInt("alphaBarPosition", 0));
        assertEquals(activity.getString(R.string.label_brush), activity.currentToolLabel.getText().toString());
    }

    // job 7
    @Test
    public void eraserRemovesBrushPixels() throws Exception {
        startEditor();
        PhotoEditorView pev = activity.photoEditorView;
        int x = pev.getWidth() / 2, cy = pev.getHeight() / 2;
        Bitmap before = draw(pev);
        drawRedStroke(40, 0);
        tool(1);
        // The eraser stroke runs wider (10 px margins) than the red one (20 px), so it covers
        // every painted pixel. Afterwards the centre equals the untouched photo and no near-red
        // pixel remains.
        stroke(pev, 10, cy, pev.getWidth() - 10, cy);
        Bitmap after = draw(pev);
        assertEquals(before.getPixel(x, cy), after.getPixel(x, cy));
        assertEquals(0, count(after, 0xfff50000, 10));
        assertEquals(activity.getString(R.string.label_eraser), activity.currentToolLabel.getText().toString());
    }

    AddTextDialog textDialog() {
        // Keeps the last added AddTextDialog in fragment order, skipping ones no longer added, so
        // after an edit tap it returns the new dialog and not the first one.
        AddTextDialog last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTextDialog && f.isAdded()) last = (AddTextDialog) f;
        }
        return last;
    }

    // job 6
    @Test
    public void textAddedInFontAndColourThenEditedByTap() throws Exception {
        startEditor();
        PhotoEditorView pev = activity.photoEditorView;
        tool(2);
        AddTextDialog dialog = textDialog();
        View v = dialog.getView();
        RecyclerView fonts = v.findViewById(R.id.rvFont);
        // Row 0 is the default font; row 1 is a loaded typeface, asserted to differ from DEFAULT.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.graphics.Typeface font = dialog.fontAdapter.fontTypefaces.get(1);
        assertNotSame(android.graphics.Typeface.DEFAULT, font);
        ((ColorSeekBar) v.findViewById(R.id.colorSlider)).setColorBarPosition(50);
        ((EditText) v.findViewById(R.id.add_text_edit_text)).setText("Hello");
        v.findViewById(R.id.add_text_done_tv).performClick();
        idle();
        TextView text = child(TextView.class);
        assertEquals("Hello", text.getText().toString());
        assertSame(font, text.getTypeface());
        // Colour bar position 50 gives pure green, and more than 20 pixels near green (tolerance
        // 40) show the text was drawn over the photo.
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        assertTrue(count(draw(pev), 0xff00ff00, 40) > 20);
        assertEquals(activity.getString(R.string.label_text), activity.currentToolLabel.getText().toString());

        // Tapping the text must edit the existing layer: the child count, colour and font carry
        // over and only the text changes.
        int layers = pev.getChildCount();
        text.performClick();
        idle();
        AddTextDialog edit = textDialog();
        assertNotSame(dialog, edit);
        EditText input = edit.getView().findViewById(R.id.add_text_edit_text);
        assertEquals("Hello", input.getText().toString());
        assertSame(font, edit.typeface);
        input.setText("World");
        edit.getView().findViewById(R.id.add_text_done_tv).performClick();
        idle();
        assertEquals("World", text.getText().toString());
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        assertEquals(layers, pev.getChildCount());
    }

    // job 25
    @Test
    public void fontPackUnpackedAndListedByGroup() throws Exception {
        startEditor();
        File fontDir = new File(app.getApplicationInfo().dataDir, "font");
        // Exact byte sizes show the files were unpacked completely into the app's data directory.
        assertEquals(253448, new File(fontDir, "fa/Yalda.ttf").length());
        assertEquals(331820, new File(fontDir, "ar/DejaVuSerifCondensed-Bold.ttf").length());
        tool(2);
        AddTextDialog dialog = textDialog();
        View v = dialog.getView();
        RecyclerView fonts = v.findViewById(R.id.rvFont);
        // The all-fonts list has 5 rows with DEFAULT first; the Persian filter leaves 3, and the
        // English one drops Yalda.
        assertEquals(5, fonts.getAdapter().getItemCount());
        assertEquals("DEFAULT", dialog.fontAdapter.fontNames.get(0));
        v.findViewById(R.id.btn_font_persian).performClick();
        idle();
        assertTrue(dialog.fontAdapter.fontNames.contains("Yalda.ttf"));
        assertEquals(3, fonts.getAdapter().getItemCount());
        v.findViewById(R.id.btn_font_english).performClick();
        idle();
        assertTrue(dialog.fontAdapter.fontNames.contains("DejaVuSansMono-Oblique.ttf"));
        assertFalse(dialog.fontAdapter.fontNames.contains("Yalda.ttf"));
        v.findViewById(R.id.btn_font_all).performClick();
        idle();
        assertEquals(5, fonts.getAdapter().getItemCount());
        // Measured and laid out at 600 px wide so the rows get bound and holder 1 exists.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        fonts.layout(0, 0, 600, fonts.getMeasuredHeight());
        RecyclerView.ViewHolder row = fonts.findViewHolderForAdapterPosition(1);
        com.obrevan.view.AutoResizeTextView sample = row.itemView.findViewById(R.id.tvFont);
        assertSame(dialog.fontAdapter.fontTypefaces.get(1), sample.getTypeface());
        assertTrue(sample.getText().length() > 0);
    }

    // job 8
    @Test
    public void filterChangesPhotoByStrengthAndBackClosesPanel() throws Exception {
        startEditor();
        PhotoEditorView pev = activity.photoEditorView;
        Bitmap original = sourceBitmap(pev);
        tool(3);
        later(500);
        assertEquals(activity.getString(R.string.label_filter), activity.currentToolLabel.getText().toString());
        // After the filter tool opens, the panel has slid in to left 0 once 500 ms of animation
        // time has passed.
        View box = activity.findViewById(R.id.rvFilterViewBox);
        assertEquals(0, box.getLeft());
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick(); // Brightness
        idle();
        // Brightness starts at 30, the strength filterSeekDefaults lists for row 2.
        assertEquals(30, activity.filterSeekBar.getProgress());
        Bitmap weak = sourceBitmap(pev);
        double dWeak = distance(original, weak);
        SeekBar bar = activity.filterSeekBar;
        long t = SystemClock.uptimeMillis();
        // A tap at 90 % of the track's width inside the paddings moves the bar well above 30, and
        // the photo's distance from the original must grow by more than 5 over the weaker setting.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.9f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        assertTrue(distance(original, sourceBitmap(pev)) > dWeak + 5);
        assertTrue(dWeak > 5);
        // Row 0, NONE, brings back exactly the original pixels: a distance of 0.
        filters.findViewHolderForAdapterPosition(0).itemView.performClick(); // None
        idle();
        assertEquals(0, distance(original, sourceBitmap(pev)), 0);

        // The close button first hides the panel, sliding its left edge to the photo's width, and
        // the screen stays open.
        activity.findViewById(R.id.imgClose).performClick();
        later(500);
        assertEquals(activity.photoEditorView.getWidth(), box.getLeft());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_name), activity.currentToolLabel.getText().toString());
        // The close button must look exactly like a plain ic_close drawable rendered at the same
        // size, padding, scale type and background.
        assertTrue(draw(activity.findViewById(R.id.imgClose)).sameAs(drawDrawable(R.drawable.ic_close, activity.closeButton)));
    }

    Bitmap drawDrawable(int res, ImageView like) {
        // The copy matches like in every layout attribute that affects drawing, so only the
        // drawable itself can make the pixels differ.
        ImageView iv = new ImageView(activity);
        iv.setImageDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(activity, res));
        iv.setLayoutParams(like.getLayoutParams());
        iv.setScaleType(like.getScaleType());
        iv.setPadding(like.getPaddingLeft(), like.getPaddingTop(), like.getPaddingRight(), like.getPaddingBottom());
        iv.measure(View.MeasureSpec.makeMeasureSpec(like.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(like.getHeight(), View.MeasureSpec.EXACTLY));
        iv.layout(0, 0, like.getWidth(), like.getHeight());
        iv.setBackground(like.getBackground());
        return draw(iv);
    }

    // job 9
    @Test
    public void emojiAdded() throws Exception {
        startEditor();
        tool(4);
        EmojiDialogFragment sheet = shown(EmojiDialogFragment.class);
        RecyclerView rv = sheet.getDialog().findViewById(R.id.rvEmoji);
        // Emoji row 3 is U+1F603; picking it adds a text layer with that character and closes the
        // sheet.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        TextView layer = child(TextView.class);
        assertEquals(new String(Character.toChars(0x1F603)), layer.getText().toString());
        assertFalse(sheet.isAdded());
        assertEquals(activity.getString(R.string.label_emoji), activity.currentToolLabel.getText().toString());
    }

    // job 10 (assets)
    @Test
    public void assetStickerAdded() throws Exception {
        startEditor();
        tool(5);
        DetailDialogFragment sheet = shown(DetailDialogFragment.class);
        android.support.design.widget.TabLayout tabs = sheet.getView().findViewById(R.id.tabs);
        // Eight sticker categories. Page 2 is filled from assets with 3 stickers, so its refresh
        // box stays hidden.
        assertEquals(8, tabs.getTabCount());
        ViewPager pager = sheet.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        RecyclerView rv = page.getView().findViewById(R.id.rvSticker);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.refresh_box).getVisibility());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        ImageView layer = child(ImageView.class);
        // Page and row numbers are 0-based while asset names are 1-based: page 2, row 1 maps to
        // cat3/s2.png.
        Bitmap expected = StickerFragment.loadAssetBitmap(activity, "stickers/cat3/s2.png");
        assertTrue(expected.sameAs(((BitmapDrawable) layer.getDrawable()).getBitmap()));
        assertFalse(sheet.isAdded());
        assertEquals(activity.getString(R.string.label_sticker), activity.currentToolLabel.getText().toString());
    }

    // job 11
    @Test
    public void undoAndRedo() throws Exception {
        startEditor();
        PhotoEditorView pev = activity.photoEditorView;
        Bitmap plain = draw(pev);
        // Two undo steps: an emoji layer, then a red stroke.
        activity.onEmojiSelected("A");
        drawRedStroke(30, 0);
        Bitmap full = draw(pev);
        // No idle between clicks, so undo and redo take effect within the click. The first undo
        // removes the stroke and keeps the text. The second removes the text, empties the cache
        // and restores the plain picture. Two redos bring both back.
        activity.findViewById(R.id.imgUndo).performClick();
        assertEquals(0, count(draw(pev), 0xfff50000, 10));
        assertNotNull(child(TextView.class));
        activity.findViewById(R.id.imgUndo).performClick();
        assertNull(child(TextView.class));
        assertTrue(activity.editor.isCacheEmpty());
        assertTrue(plain.sameAs(draw(pev)));
        activity.findViewById(R.id.imgRedo).performClick();
        activity.findViewById(R.id.imgRedo).performClick();
        assertTrue(full.sameAs(draw(pev)));
        assertFalse(activity.editor.isCacheEmpty());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 2000 times at 10 ms (about 20 s), running the looper each time so results
        // posted from worker threads are delivered; the final assert fails if the condition never
        // held.
        for (int i = 0; i < 2000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    // job 10 (remote list)
    @Test
    public void remoteStickerListShowsItsEntries() throws Exception {
        // The handler runs on the server's thread, so the list of asked paths is synchronised.
        final java.util.List<String> asked = Collections.synchronizedList(new java.util.ArrayList<String>());
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every requested path gets the same 40×40 red PNG.
        final byte[] body = png.toByteArray();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                asked.add(ex.getRequestURI().getPath());
                ex.getResponseHeaders().add("Content-Type", "image/png");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/st/";
            // Category 0 lists its files. Category 1 is generated from a pattern with # replaced
            // by 1 to total, giving a1.png to a4.png. offline marks category 3 as coming from
            // assets, and category 2 has no entry at all.
            app.getSharedPreferences("UserInfo", 0).edit().putString("StickerData", "{\"link\":\"" + link + "\","
                    + "\"cat\":[[\"r1.png\",\"r2.png\"]],\"cat_auto\":[{},{\"file_format\":\"a#.png\",\"total\":4}],"
                    + "\"offline\":[0,0,0,1]}").commit();
            startEditor();
            tool(5);
            DetailDialogFragment sheet = shown(DetailDialogFragment.class);
            ViewPager pager = sheet.getView().findViewById(R.id.viewpager);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
            final RecyclerView first = pages.getItem(0).getView().findViewById(R.id.rvSticker);
            StickerFragment.StickerAdapter adapter = (StickerFragment.StickerAdapter) first.getAdapter();
            // Remote sticker paths are the link followed by the file name.
            assertEquals(Arrays.asList(link + "r1.png", link + "r2.png"), adapter.imagePaths);
            // Images load off the main thread; row 1 has a drawable once r2.png has been fetched
            // from the local server.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    ImageView iv = first.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgSticker);
                    return iv.getDrawable() != null;
                }
            });
            assertTrue(asked.contains("/st/r2.png"));
            pager.setCurrentItem(1);
            idle();
            assertEquals(4, ((RecyclerView) pages.getItem(1).getView().findViewById(R.id.rvSticker)).getAdapter().getItemCount());
            assertEquals(link + "a4.png", ((StickerFragment.StickerAdapter) ((RecyclerView) pages.getItem(1).getView()
                    .findViewById(R.id.rvSticker)).getAdapter()).imagePaths.get(3));
            pager.setCurrentItem(3);
            idle();
            assertEquals(Arrays.asList("stickers/cat4/s1.png", "stickers/cat4/s2.png"),
                    ((StickerFragment.StickerAdapter) ((RecyclerView) pages.getItem(3).getView().findViewById(R.id.rvSticker)).getAdapter()).imagePaths);
            // a category the remote list lacks shows the refresh box
            View refresh = pages.getItem(2).getView().findViewById(R.id.refresh_box);
            assertEquals(View.VISIBLE, refresh.getVisibility());

            // A remote sticker is downloaded before it is added, so the wait is for the sheet to
            // close; the new layer's centre pixel is the served red.
            first.findViewHolderForAdapterPosition(0).itemView.performClick();
            final DetailDialogFragment s = sheet;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !s.isAdded();
                }
            });
            ImageView layer = child(ImageView.class);
            assertEquals(Color.RED, ((BitmapDrawable) layer.getDrawable()).getBitmap().getPixel(20, 20));

            tool(5);
            pager = sheet.getView().findViewById(R.id.viewpager);
            pager.setCurrentItem(2);
            idle();
            refresh = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.refresh_box);
            // After the refresh click and 3 s of looper time, the box is hidden and the sheet is
            // closed.
            refresh.performClick();
            later(3000);
            assertEquals(View.GONE, refresh.getVisibility());
            assertFalse(sheet.isAdded());
        } finally {
            server.stop(0);
        }
    }

    // sticker list fetch: the fixed address fails here; a reply handed to the callback is stored
    @Test
    public void stickerListFetchFailureAndReply() throws Exception {
        final android.content.SharedPreferences pref = app.getSharedPreferences("UserInfo", 0);
        // With no fetch time stored, startEditor queues a fetch to the fixed address; its failure
        // shows up as one more StickerFetcher analytics event.
        pref.edit().remove("LastTimeStickerFetched").commit();
        final com.google.firebase.analytics.FirebaseAnalytics fa = com.google.firebase.analytics.FirebaseAnalytics.getInstance(app);
        final int before = Collections.frequency(fa.getLoggedEvents(), "StickerFetcher");
        startEditor();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(fa.getLoggedEvents(), "StickerFetcher") == before + 1;
            }
        });
        // A failed fetch leaves the flag cleared and stores no fetch time.
        assertFalse(EditImageActivity.stickersFetched);
        assertEquals(0, pref.getLong("LastTimeStickerFetched", 0));

        okhttp3.Request request = new okhttp3.Request.Builder().url("http://127.0.0.1/stickers.txt").build();
        String json = "{\"link\":\"http://127.0.0.1/\",\"cat\":[[\"x.png\"]]}";
        okhttp3.Response reply = new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/plain"), json)).build();
        // The flag is set first so the check can see onResponse clear it. A 200 reply stores the
        // body as StickerData and records the fetch time.
        EditImageActivity.stickersFetched = true;
        new StickerFetchCallback(pref).onResponse(null, reply);
        assertFalse(EditImageActivity.stickersFetched);
        assertEquals(json, pref.getString("StickerData", null));
        assertTrue(pref.getLong("LastTimeStickerFetched", 0) > 0);
        // within the hour no new fetch is queued
        EditImageActivity.fetchStickerList();
        // A fetch time was just stored, so fetchStickerList queues nothing and the flag stays
        // false.
        assertFalse(EditImageActivity.stickersFetched);

        // A 500 reply makes onResponse throw IOException and leaves the stored list unchanged.
        okhttp3.Response refused = new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(500).message("No")
                .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/plain"), "x")).build();
        try {
            new StickerFetchCallback(pref).onResponse(null, refused);
            fail();
        } catch (java.io.IOException expected) {
        }
        assertEquals(json, pref.getString("StickerData", null));
    }

    // job 12
    @Test
    public void galleryAndCameraReplacePhoto() throws Exception {
        startEditor();
        activity.onEmojiSelected("A");
        activity.findViewById(R.id.imgGallery).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery uses request code 53 and wraps a GET_CONTENT intent under EXTRA_INTENT.
        assertEquals(53, pick.requestCode);
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        File other = makePicture(app.getCacheDir(), "other.png", 64, 48);
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        idle();
        // the host's MediaStore hands its own bitmap for the picked picture
        Bitmap picked = android.provider.MediaStore.Images.Media.getBitmap(app.getContentResolver(), Uri.fromFile(other));
        // The new source has the width MediaStore returns for the picked file, not the original
        // 300, and the layer cache is emptied, so the photo was replaced.
        assertEquals(picked.getWidth(), sourceBitmap(activity.photoEditorView).getWidth());
        assertNotEquals(300, picked.getWidth());
        assertTrue(activity.editor.isCacheEmpty());

        Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // A resolve entry for ACTION_IMAGE_CAPTURE lets the camera button find an app;
        // cameraWithoutAppShowsToast covers the case without one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, camera);
        activity.findViewById(R.id.imgCamera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The camera uses request code 52, and the thumbnail under the "data" extra becomes the
        // source bitmap itself, the same object.
        assertEquals(52, shot.requestCode);
        Bitmap thumb = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.GREEN);
        shadowOf(activity).receiveResult(shot.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        idle();
        assertSame(thumb, sourceBitmap(activity.photoEditorView));
    }

    // job 12: no camera app
    @Test
    public void cameraWithoutAppShowsToast() throws Exception {
        startEditor();
        activity.findViewById(R.id.imgCamera).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.cannot_capture_from_camera), ShadowToast.getTextOfLatestToast());
    }

    // job 14
    @Test
    public void backWithChangesAsksSaveDiscardCancel() throws Exception {
        startEditor();
        activity.onEmojiSelected("A");
        activity.onBackPressed();
        idle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        AlertDialog alert = (AlertDialog) ask;
        assertTrue(alert.isShowing());
        // Negative is cancel: the dialog closes and the screen stays.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive is save: it opens the save sheet.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown(SaveDialogFragment.class).isAdded());
        shown(SaveDialogFragment.class).dismiss();
        idle();
        later(200);

        activity.onBackPressed();
        idle();
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Neutral is discard: the screen finishes without saving.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutChangesLeaves() throws Exception {
        startEditor();
        // With no layers, close finishes the screen at once with no question.
        activity.findViewById(R.id.imgClose).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    SaveDialogFragment openSave(String name, int format) {
        // Waiting 200 ms first keeps the save tap outside the click guard's 100 ms window after
        // any earlier tap. Format index 0 is jpg, 1 png and 2 webp.
        later(200);
        activity.findViewById(R.id.imgSave).performClick();
        idle();
        SaveDialogFragment sheet = shown(SaveDialogFragment.class);
        android.app.Dialog d = sheet.getDialog();
        ((android.widget.Spinner) d.findViewById(R.id.spinner_format)).setSelection(format);
        idle();
        ((EditText) d.findViewById(R.id.input_name)).setText(name);
        idle();
        return sheet;
    }

    static File saved(String name) {
        // Files are written under PhotoEditor in the external storage root.
        return new File(android.os.Environment.getExternalStorageDirectory(), "PhotoEditor/" + name);
    }

    // job 13
    @Test
    public void saveWritesEachFormatAndOpensShare() throws Exception {
        startEditor();
        activity.onEmojiSelected("A");
        String[] ext = {"jpg", "png", "webp"};
        String[] mime = {"image/jpeg", "image/png", "image/webp"};
        for (int i = 0; i < 3; i++) {
            SaveDialogFragment sheet = openSave("pic" + i, i);
            TextView shownPath = sheet.getDialog().findViewById(R.id.out_file_name);
            // The shown path uses the label "SD Card" in place of the storage root.
            assertEquals("SD Card/PhotoEditor/pic" + i + "." + ext[i], shownPath.getText().toString());
            sheet.getDialog().findViewById(R.id.btn_save).performClick();
            idle();
            File f = saved("pic" + i + "." + ext[i]);
            BitmapFactory.Options o = new BitmapFactory.Options();
            Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
            assertEquals(mime[i], o.outMimeType);
            // The image is saved at the photo's full 300 px width, not at the view's size.
            assertEquals(300, b.getWidth());
            // Every save starts ShareActivity with the saved file as data, closes the sheet and
            // shows the saved toast.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(f.getAbsolutePath(), share.getData().getPath());
            assertFalse(sheet.isAdded());
            assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        }
        // the layers stay after a save
        assertFalse(activity.editor.isCacheEmpty());
        // The last chosen format index, 2, is remembered.
        assertEquals(2, app.getSharedPreferences("UserInfo", 0).getInt("PictureFormat", 0));
    }

    @Test
    public void saveRefusesBadOrTakenName() throws Exception {
        startEditor();
        // ':' is forbidden: a toast appears, no file is written and the sheet stays open.
        SaveDialogFragment sheet = openSave("a:b", 1);
        sheet.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(saved("a:b.png").exists());
        assertTrue(sheet.isAdded());

        // An existing empty file with the target name is not overwritten: its length stays 0 and
        // no share starts.
        saved("taken.png").getParentFile().mkdirs();
        assertTrue(saved("taken.png").createNewFile());
        ((EditText) sheet.getDialog().findViewById(R.id.input_name)).setText("taken");
        sheet.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.this_file_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, saved("taken.png").length());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // rule: the extension follows the format, forbidden characters give "" and keep the last path
    @Test
    public void buildOutputPathExtensionAndForbiddenCharacters() throws Exception {
        startEditor();
        SaveDialogFragment sheet = openSave("cat.png", 0);
        // The typed name is kept as is, its own ".png" included, and the format's extension is
        // appended; an unknown format such as 7 falls back to jpg.
        assertEquals("PhotoEditor/cat.png.jpg", sheet.buildOutputPath());
        sheet.format = 1;
        assertEquals("PhotoEditor/cat.png.png", sheet.buildOutputPath());
        sheet.format = 2;
        assertEquals("PhotoEditor/cat.png.webp", sheet.buildOutputPath());
        sheet.format = 7;
        assertEquals("PhotoEditor/cat.png.jpg", sheet.buildOutputPath());
        // An empty name sets filePath to IMG_ plus the timestamp, which is eight digits, an
        // underscore and six digits.
        sheet.inputName.setText("");
        assertEquals("PhotoEditor/IMG_" + sheet.timestamp + ".jpg", sheet.filePath);
        assertTrue(sheet.timestamp.matches("\\d{8}_\\d{6}"));
        for (String bad : new String[]{"|", "\\", "?", "*", "<", "\"", ":", "/", ">"}) {
            ShadowToast.reset();
            sheet.inputName.setText("x" + bad + "y");
            // Each forbidden character makes buildOutputPath return "" and show a toast, while
            // filePath keeps the last valid path, the IMG_ one.
            assertEquals("", sheet.buildOutputPath());
            assertEquals("PhotoEditor/IMG_" + sheet.timestamp + ".jpg", sheet.filePath);
            assertEquals(activity.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        }
    }

    // rule: a quality outside 0-100 is saved at 80
    @Test
    public void qualityOutOfRangeFallsBackTo80() throws Exception {
        startEditor();
        int[] qualities = {80, 150, -3, 81};
        // Saves at 80, 150, −3 and 81. The two out-of-range files match the 80 one byte for byte
        // and 81 differs, so the fallback is exactly 80.
        for (int i = 0; i < qualities.length; i++) {
            SaveDialogFragment sheet = openSave("q" + i, 0);
            sheet.quality = qualities[i];
            sheet.getDialog().findViewById(R.id.btn_save).performClick();
            idle();
        }
        byte[] at80 = Files.readAllBytes(saved("q0.jpg").toPath());
        assertArrayEquals(at80, Files.readAllBytes(saved("q1.jpg").toPath()));
        assertArrayEquals(at80, Files.readAllBytes(saved("q2.jpg").toPath()));
        assertFalse(Arrays.equals(at80, Files.readAllBytes(saved("q3.jpg").toPath())));
    }

    // rule: each filter starts from its own strength; NONE keeps the bar where it was
    @Test
    public void filterSeekDefaults() throws Exception {
        startEditor();
        tool(3);
        later(500);
        RecyclerView filters = activity.findViewById(R.id.rvFilterView);
        // Each filter row's starting strength; −1 marks row 0, NONE, which leaves the bar at the 7
        // set just before.
        int[] expected = {-1, 50, 30, 50, 30, 80, 80, 50, 50, 60, 50, 65, 50, 50};
        activity.filterSeekBar.setProgress(7);
        for (int i = 0; i < expected.length; i++) {
            filters.scrollToPosition(i);
            idle();
            filters.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            assertEquals("row " + i, expected[i] < 0 ? 7 : expected[i], activity.filterSeekBar.getProgress());
        }
    }

    // rule: a second tap within the guard's 100 ms is dropped (a second show of the same sheet would throw)
    @Test
    public void clickGuardDropsQuickSecondTap() throws Exception {
        startEditor();
        View save = activity.findViewById(R.id.imgSave);
        save.performClick();
        // Two taps with no time between open the sheet once; a second show of the same sheet would
        // throw.
        save.performClick();
        idle();
        SaveDialogFragment sheet = shown(SaveDialogFragment.class);
        assertTrue(sheet.isAdded());
        sheet.dismiss();
        idle();
        // Once 100 ms have passed a tap is accepted again and the same sheet is added anew.
        later(100);
        save.performClick();
        idle();
        assertTrue(sheet.isAdded());
    }
}
