/*
 * Robolectric tests of the share screen, the My pictures grid and the picture viewer. Each test
 * first writes real 64x48 red pictures into the PhotoEditor folder of the test's external storage,
 * then starts the activities with intents and drives them by clicks, touches and the main looper
 * clock. The shadow package manager, shadow toasts, shadow dialogs and popup menus are read back
 * to check what each screen started or showed. A `@Before` step empties FileProvider's static root
 * cache, because every test gets a new storage folder. The last tests call the static helpers
 * behind those screens directly: file size text, bitmap sample size, and the picture filter and
 * date order.
 */
package com.obrevan.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Jobs 15-17 (share screen, My pictures, picture viewer) on pictures made here, then the rules
 * those screens use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureScreensTest.WallpaperShadow.class)
public class PictureScreensTest {
    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks
     * (android.app.wallpaper.WallpaperDescription), so WallpaperManager fails to load under it;
     * this one keeps the picture set as wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Last bitmap handed to `setBitmap`, left static so the test can read it after the share
         * screen's button has run; the test sets it back to null before a second wallpaper check.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            // Only the bitmap is kept; the crop rectangle, backup flag and which-wallpaper flags
            // are ignored.
            wallpaper = bitmap;
            // A nonzero id is returned, so the caller sees the call as having set a wallpaper.
            return 1;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric gives each test its own external storage folder, while FileProvider keeps the
     * roots it read in a static cache, which a phone never sees change.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // `sCache` is private, so reflection is the only way to reach it; without clearing it, a
        // later test's `getUriForFile` would resolve against the folder of an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A picture saved the way the editor saves it: under PhotoEditor/ on external storage. */
    private static File makePicture(String name, Bitmap.CompressFormat format, long modified) throws Exception {
        // Same folder the My pictures screen lists, so pictures made here show up in its grid.
        File file = new File(Environment.getExternalStorageDirectory(), "PhotoEditor/" + name);
        file.getParentFile().mkdirs();
        // 64x48 is the size the viewer and details tests later check, for example
        // `getIntrinsicWidth()` of 64 and the "64x48px" text.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Solid red, so a wallpaper check can test one pixel without knowing how the picture was
        // scaled.
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG and WEBP; PNG ignores it and stays lossless.
            bitmap.compress(format, 90, out);
        }
        // The caller's timestamp fixes the grid order, and the date the row shows, regardless of
        // when the file was written.
        file.setLastModified(modified);
        return file;
    }

    private void idle(long millis) {
        // Runs main looper tasks due within the given time, so posted delays and debounces in the
        // activities can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent nextStarted() {
        // Each call takes the oldest activity start the app has not reported yet; null means
        // nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The picture a chooser's target intent carries. */
    private static Intent target(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent the share buttons build is wrapped inside the chooser, so the assertions
        // read it from `EXTRA_INTENT`.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void click(Activity activity, int id) {
        // `performClick` returns true only when the view has a click listener, so a missing
        // listener fails the test here.
        assertTrue(activity.findViewById(id).performClick());
        // past the screen's 500 ms click guard
        idle(600);
    }

    // Job 15
    @Test
    public void shareScreenSendsThePictureAndSetsTheWallpaper() throws Exception {
        // Lossy JPEG, which is why the first wallpaper check allows a range of red and green
        // values instead of an exact colour.
        File picture = makePicture("cat.jpg", Bitmap.CompressFormat.JPEG, System.currentTimeMillis());
        // Registering this package makes the share screen show the button that targets it; no
        // package backs the other button, so that one stays hidden.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(app.getPackageManager()).installPackage(instagram);

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).setData(Uri.parse(picture.getAbsolutePath()))).setup().get();
        ImageView preview = activity.findViewById(R.id.imagePreview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(preview.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_telegram).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_insta).getVisibility());
        Uri shared = FileProvider.getUriForFile(app, "com.obrevan.photoeditor.fileprovider", picture);
        assertEquals("content", shared.getScheme());

        // Each button is clicked through `click`, which waits past the screen's click guard, so
        // the next button is not swallowed.
        click(activity, R.id.btn_email);
        Intent email = target(nextStarted());
        assertEquals("message/rfc822", email.getType());
        assertEquals(shared, email.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.btn_insta);
        Intent insta = target(nextStarted());
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals(shared, insta.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.btn_share);
        Intent others = target(nextStarted());
        assertEquals(Intent.ACTION_SEND, others.getAction());
        assertEquals(shared, others.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.btn_open_viewer);
        Intent open = target(nextStarted());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(shared, open.getData());

        // Called directly, without `click`, because the wallpaper is set in the same call and the
        // toast is read at once.
        activity.findViewById(R.id.btn_background).performClick();
        Bitmap wallpaper = WallpaperShadow.wallpaper;
        assertNotNull(wallpaper);
        // JPEG compression shifts the colour a little, so the check only needs strong red and
        // little green.
        assertTrue(Color.red(wallpaper.getPixel(1, 1)) > 200 && Color.green(wallpaper.getPixel(1, 1)) < 50);
        assertEquals(app.getString(R.string.success_set_image_wallpaper), ShadowToast.getTextOfLatestToast());

        // opened by the viewer's Share button, the screen gets the picture's content:// Uri
        Uri content = FileProvider.getUriForFile(app, "com.obrevan.photoeditor.fileprovider",
                makePicture("viewed.png", Bitmap.CompressFormat.PNG, System.currentTimeMillis()));
        // A SEND intent with `EXTRA_STREAM` is how another app hands a picture to the viewer; the
        // viewer's Share button then passes that Uri on.
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class,
                new Intent(Intent.ACTION_SEND).setClass(app, PictureViewerActivity.class).setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, content)).setup().get();
        click(viewer, R.id.imgShare);
        ShareActivity fromViewer = Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup().get();
        // Cleared so the next assertion proves this second screen set the wallpaper itself.
        WallpaperShadow.wallpaper = null;
        fromViewer.findViewById(R.id.btn_background).performClick();
        // The picture is a lossless PNG here, so the exact red pixel must come through.
        assertEquals(Color.RED, WallpaperShadow.wallpaper.getPixel(1, 1));
        assertEquals(app.getString(R.string.success_set_image_wallpaper), ShadowToast.getTextOfLatestToast());

        // The toolbar's first button is expected to close the screen after a short posted delay,
        // hence `idle(100)` before `isFinishing`.
        activity.findViewById(R.id.toolbar_btn1).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareScreenWithoutAPictureRefusesTheButtons() throws Exception {
        // Built with no intent data at all, so there is no picture to preview or share.
        ShareActivity noData = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(View.GONE, noData.findViewById(R.id.imagePreview).getVisibility());
        assertEquals(View.GONE, noData.findViewById(R.id.btn_insta).getVisibility());
        assertEquals(app.getString(R.string.cannot_open_picture), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass if the email button itself shows the toast
        // again.
        ShadowToast.reset();
        noData.findViewById(R.id.btn_email).performClick();
        assertEquals(app.getString(R.string.cannot_open_picture), ShadowToast.getTextOfLatestToast());
        // Refused buttons must start nothing, not even a chooser.
        assertNull(nextStarted());

        // with the exit interstitial switched on in the settings, back shows it and its close leaves
        PrefDatabase.getInstance(app).putString(UpdateCheckTask.encrypt("ExitAdsGoogleAdMobControl"), UpdateCheckTask.encrypt("1"));
        // This path is never written, so the Uri points at a missing file and setting the
        // wallpaper has to fail.
        File gone = new File(Environment.getExternalStorageDirectory(), "PhotoEditor/gone.jpg");
        ShareActivity missing = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).setData(Uri.parse(gone.getAbsolutePath()))).setup().get();
        missing.findViewById(R.id.btn_background).performClick();
        assertEquals(app.getString(R.string.cannot_set_image_wallpaper), ShadowToast.getTextOfLatestToast());
        // Lets the interstitial finish loading before its availability is checked.
        idle(100);
        assertTrue(missing.interstitialAds.isAdAvailable());
        // With an ad available, back shows it instead of finishing at once.
        missing.onBackPressed();
        assertFalse(missing.isFinishing());
        // The ad's close is handled by a posted task, after which the activity finishes and the ad
        // is used up.
        idle(100);
        assertTrue(missing.isFinishing());
        assertFalse(missing.interstitialAds.isAdAvailable());
    }

    // Job 16
    @Test
    public void myPicturesListsNewestFirstWithItsMenu() throws Exception {
        long now = System.currentTimeMillis();
        // Ages of three days, one minute and one day; files are made out of order so the grid has
        // to sort them itself.
        File old = makePicture("old.jpg", Bitmap.CompressFormat.JPEG, now - 3 * 86400000L);
        File newest = makePicture("new.png", Bitmap.CompressFormat.PNG, now - 60000L);
        File middle = makePicture("mid.webp", Bitmap.CompressFormat.WEBP, now - 86400000L);
        // A zero-byte file with a picture name, which the grid is expected to leave out, so only 3
        // rows appear.
        new File(middle.getParent(), "empty.jpg").createNewFile();

        MyPictureActivity activity = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
        // Gives the list time to load and lay out before rows are looked up by position.
        idle(100);
        RecyclerView grid = activity.findViewById(R.id.rvMyPicture);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Expected newest first: new.png (a minute old), mid.webp (a day old), old.jpg (three days
        // old), shown with upper-case format names.
        String[] formats = {"PNG", "WEBP", "JPG"};
        File[] order = {newest, middle, old};
        for (int i = 0; i < 3; i++) {
            View row = grid.getLayoutManager().findViewByPosition(i);
            assertEquals(formats[i], ((TextView) row.findViewById(R.id.tv_format)).getText().toString());
            // The row shows the file's last-modified time in this day-first pattern with seconds.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(order[i].lastModified())),
                    ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        }

        // each menu item of the first picture (the newest)
        int[] items = {1, 2, 4, 3};
        // The menu ids are expected to open the editor (1), the crop screen (2) and the share
        // screen (4), and to delete (3); delete comes last because it removes the picture the
        // other three use.
        Intent[] started = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // Tapping the card opens a new popup each time, so every pass reads the latest one.
            grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.card_box).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(4, popup.getMenu().size());
            assertTrue(popup.getMenu().performIdentifierAction(items[i], 0));
            started[i] = nextStarted();
            // Waits out the 500 ms click guard before the card is tapped again.
            idle(600);
        }
        assertEquals(EditImageActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(newest.getPath(), started[0].getData().getPath());
        assertEquals(UCropActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals(Uri.fromFile(newest), started[1].getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(ShareActivity.class.getName(), started[2].getComponent().getClassName());
        assertEquals(newest.getPath(), started[2].getData().getPath());
        // Delete starts no activity; it removes the file and shows a toast.
        assertNull(started[3]);
        assertFalse(newest.exists());
        assertEquals(app.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        // Gives the list time to reload, after which the WEBP picture is the newest left.
        idle(100);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("WEBP", ((TextView) grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_format)).getText().toString());

        // a picture saved meanwhile shows after a pull to refresh
        makePicture("later.jpg", Bitmap.CompressFormat.JPEG, now);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.simpleSwipeRefreshLayout);
        // A pull alone puts the layout into its refreshing state, but the refresh listener has not
        // been called yet.
        pull(swipe);
        assertTrue(swipe.isRefreshing());
        // The layout tells its listener when the spinner's view animation ends, and view
        // animations only run when a window draws, which Robolectric's does not: hand on as it would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for the reload and for whatever delay the screen uses before it clears the spinner
        // and shows the "updated" toast.
        idle(1100);
        // Two pictures were left after the delete, plus later.jpg, gives 3.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void myPicturesWithoutTheFolderIsEmpty() {
        // Each test has a new storage folder, so nothing has made PhotoEditor yet; the grid must
        // cope with the missing folder and show no rows.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PhotoEditor").exists());
        MyPictureActivity activity = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvMyPicture)).getAdapter().getItemCount());
    }

    /** A finger dragged down the grid, as a person pulls to refresh. */
    private static void pull(View view) {
        // Event times start at the current uptime so the touch handling sees a fresh gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 80 px, 16 ms apart, drag the finger from y=10 to y=810, far past any
            // pull threshold for a refresh.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 810, 0));
    }

    private static void touch(View view, long t, int action) {
        // Down and up are sent at the view's centre with the same event time; the caller spaces
        // taps by the `t` it passes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Two fingers spread apart across the middle of the view. */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Two pointers with ids 0 and 1 are needed for a multi-touch event that a scale detector
        // can read.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x;
            // The fingers start 180 px apart, 90 above and 90 below the centre.
            at[i].y = y + (i == 0 ? -90 : 90);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // The second finger goes down as pointer index 1, packed into the action bits by the index
        // shift.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 10; step++) {
            // Each of the 10 steps moves both fingers 10 px further out, so they end 380 px apart,
            // about 2.1 times the start gap.
            at[0].y = y - 90 - step * 10;
            at[1].y = y + 90 + step * 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + step * 16, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts first, then the first one, closing the gesture the way a real
        // pinch ends.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // Job 17
    @Test
    public void viewerShowsPicturesOfViewSendAndEditIntents() throws Exception {
        File picture = makePicture("photo.jpg", Bitmap.CompressFormat.JPEG, System.currentTimeMillis());
        // Writes camera and date tags into the JPEG so the details sheet has EXIF to show.
        ExifInterface exif = new ExifInterface(picture.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2021:05:06 07:08:09");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Obrevan");
        exif.setAttribute(ExifInterface.TAG_MODEL, "TestCam");
        exif.saveAttributes();
        Uri content = FileProvider.getUriForFile(app, "com.obrevan.photoeditor.fileprovider", picture);
        Intent[] intents = {
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(picture), "image/jpeg"),
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, content),
                new Intent(Intent.ACTION_EDIT).setDataAndType(content, "image/*")};
        PictureViewerActivity[] viewers = new PictureViewerActivity[3];
        for (int i = 0; i < 3; i++) {
            // Checks the manifest's intent filters send each of these intents to the viewer before
            // the intent is pinned to the class.
            assertEquals(PictureViewerActivity.class.getName(),
                    app.getPackageManager().resolveActivity(intents[i], 0).activityInfo.name);
            viewers[i] = Robolectric.buildActivity(PictureViewerActivity.class,
                    intents[i].setClass(app, PictureViewerActivity.class)).setup().get();
            ImageView image = viewers[i].findViewById(R.id.image_viewer);
            // A width of 64 shows the picture was decoded at full size, not sampled down.
            assertEquals(64, image.getDrawable().getIntrinsicWidth());
            assertEquals(View.GONE, viewers[i].findViewById(R.id.alert_box).getVisibility());
        }
        PictureViewerActivity viewer = viewers[1];
        // Waits past the click guard so the taps below are not ignored.
        idle(600);

        // a tap hides the controls and another shows them; a double tap zooms in and out
        ImageView image = viewer.findViewById(R.id.image_viewer);
        View bottom = viewer.findViewById(R.id.bottom_box);
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 50, MotionEvent.ACTION_UP);
        // A single tap is confirmed only after the double-tap timeout, so the wait must be longer
        // than that before the controls are checked.
        idle(400);
        assertEquals(View.GONE, bottom.getVisibility());
        t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 50, MotionEvent.ACTION_UP);
        idle(400);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        ImageView.ScaleType fit = image.getScaleType();
        t = SystemClock.uptimeMillis();
        // Two taps 120 ms apart fall within the double-tap window, so they count as one double tap
        // and not as two single taps; the controls stay as they were.
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 50, MotionEvent.ACTION_UP);
        touch(image, t + 120, MotionEvent.ACTION_DOWN);
        touch(image, t + 170, MotionEvent.ACTION_UP);
        idle(400);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN);
        touch(image, t + 50, MotionEvent.ACTION_UP);
        touch(image, t + 120, MotionEvent.ACTION_DOWN);
        touch(image, t + 170, MotionEvent.ACTION_UP);
        idle(400);
        // A second double tap returns to the scale type the picture opened with.
        assertEquals(fit, image.getScaleType());
        pinch(image);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        // `values[0]` is the matrix's x scale; the fitted scale is the view width over the 64 px
        // picture, and the pinch must zoom past 1.5 times that.
        assertTrue(values[0] > 1.5f * image.getWidth() / 64f);

        // share, then edit (crop) whose result opens the editor
        click(viewer, R.id.imgShare);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(content, share.getData());
        click(viewer, R.id.imgEdit);
        Intent crop = nextStarted();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(content, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen's result is given back to the viewer as if the user finished cropping,
        // with the output Uri the viewer itself chose.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent editor = nextStarted();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor must open on the cropped file, not on the original picture.
        assertEquals(cropped, editor.getData());

        // details: name, size, pixel size and the EXIF date and camera
        click(viewer, R.id.imgDetail);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The second line holds the name, then the size from `formatFileSize` and the pixel size,
        // joined by " ,  ".
        assertEquals("photo.jpg\n" + ImageInfoDialogFragment.formatFileSize(picture.length()) + " ,  64x48px",
                ((TextView) sheet.findViewById(R.id.tv_desc2)).getText().toString());
        assertEquals("2021:05:06 07:08:09", ((TextView) sheet.findViewById(R.id.tv_desc1)).getText().toString());
        // Model comes before make; only the start is checked, so more text may follow.
        assertTrue(((TextView) sheet.findViewById(R.id.tv_desc3)).getText().toString().startsWith("TestCam ,  Obrevan"));
    }

    @Test
    public void viewerWithoutAPictureShowsTheAlert() {
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class,
                new Intent(Intent.ACTION_VIEW).setClass(app, PictureViewerActivity.class)).setup().get();
        // An ACTION_VIEW intent without data leaves nothing to show, so the alert box appears and
        // the toast says the file was not found.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.alert_box).getVisibility());
        assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfAPictureWithoutExifShowNameAndSizeOnly() throws Exception {
        // PNG output carries no EXIF here, so the date and camera boxes must stay hidden.
        File picture = makePicture("plain.png", Bitmap.CompressFormat.PNG, System.currentTimeMillis());
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(picture), "image/png")
                        .setClass(app, PictureViewerActivity.class)).setup().get();
        click(viewer, R.id.imgDetail);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("plain.png\n" + ImageInfoDialogFragment.formatFileSize(picture.length()) + " ,  64x48px",
                ((TextView) sheet.findViewById(R.id.tv_desc2)).getText().toString());
        // The sheet also shows the file's full path.
        assertEquals(picture.getPath(), ((TextView) sheet.findViewById(R.id.tv_desc4)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.info_box1).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.info_box3).getVisibility());
    }

    // The rules
    @Test
    public void formatFileSizeUsesDecimalUnits() {
        // Zero bytes still shows in KB with two decimals, so KB is the smallest unit shown.
        assertEquals("0.00 KB", ImageInfoDialogFragment.formatFileSize(0));
        // Units step by 1000, not 1024: 1500 / 1000 = 1.50 KB and 2 500 000 / 1000² = 2.50 MB.
        assertEquals("1.50 KB", ImageInfoDialogFragment.formatFileSize(1500));
        assertEquals("1.00 MB", ImageInfoDialogFragment.formatFileSize(1000000));
        assertEquals("2.50 MB", ImageInfoDialogFragment.formatFileSize(2500000));
        assertEquals("1.50 GB", ImageInfoDialogFragment.formatFileSize(1500000000L));
        assertEquals("", ImageInfoDialogFragment.formatFileSize(1000000000000L));
    }

    @Test
    public void calculateInSampleSizeTakesTheSmallerRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 100;
        options.outHeight = 80;
        // A 100x80 picture is smaller than the 200x200 request, so no sampling is needed and the
        // result is 1.
        assertEquals(1, AppHelper.calculateInSampleSize(options, 200, 200));
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000/1000 = 4 and 3000/1000 = 3; the smaller ratio, 3, is expected, so neither side ends
        // below its request.
        assertEquals(3, AppHelper.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 3000;
        options.outHeight = 4000;
        // Swapping width and height must give the same 3.
        assertEquals(3, AppHelper.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 2600;
        options.outHeight = 500;
        // 2600x500 has one side under the 1000 request, and the expected 1 keeps full size.
        assertEquals(1, AppHelper.calculateInSampleSize(options, 1000, 1000));
    }

    @Test
    public void filterKeepsSavedFormatsAndOrderIsNewestFirst() throws Exception {
        File dir = new File(app.getCacheDir(), "pictures");
        // A directory whose name ends in .jpg, which the filter must drop because it is not a
        // file.
        new File(dir, "folder.jpg").mkdirs();
        String[] names = {"a.JPG", "b.png", "c.webp", "d.gif", "e.jpg.txt", "fjpg"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            file.createNewFile();
            // Each file is one second newer than the one before, so c.webp (index 2) is the newest
            // file kept.
            file.setLastModified(1000000000000L + i * 1000L);
        }
        // The test expects only a.JPG, b.png and c.webp to pass: extensions match regardless of
        // case, and gif, a trailing .txt and a name with no dot are dropped.
        File[] kept = dir.listFiles(new PictureFileFilter(null));
        Arrays.sort(kept, new PictureDateComparator(null));
        assertEquals(3, kept.length);
        assertEquals("c.webp", kept[0].getName());
        assertEquals("b.png", kept[1].getName());
        assertEquals("a.JPG", kept[2].getName());
        File same = new File(dir, "d.gif");
        // Gives d.gif the same time as c.webp; equal times must compare as 0, so the comparator
        // looks at the date alone.
        same.setLastModified(kept[0].lastModified());
        assertEquals(0, new PictureDateComparator(null).compare(kept[0], same));
    }
}
