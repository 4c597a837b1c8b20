/*
 * Robolectric tests drive App, MainActivity and MainService through start-up, the policy dialog,
 * gallery and camera picks through crop into editing, the navigation drawer, language switching,
 * exit handling, install-age push topics and the service's fetch gating. setUp resets the
 * PrefDatabase singleton, FileProvider's path cache and the static permission dialog, so each test
 * sees only the prefs and folders of its own app. homeController sets the policy flag and
 * permissions before the activity starts, then idles the main looper so start-up work has run.
 * Tests check started intents, dialogs and toasts through shadows rather than running the target
 * screens; only Dexter's screen is actually built.
 */
package com.obrevan.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.common.ContactIdHelper;
import com.onesignal.OneSignal;
import com.seldanix.sdk.SeldaNix;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/** Jobs 1-4 and 18-20 of issue 5: start, policy, gallery/camera, drawer, language, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The Robolectric application as App, fetched again in setUp for every test.
     */
    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The static dialog outlives a test; clearing it means later checks on it see only a
        // dialog this test opened.
        MainActivity.permissionDialog = null;
        // FileProvider and PrefDatabase keep what the first test's app gave them; each test has its own folders
        try {
            // Nulling the static instance makes the next getInstance(app) build a database for
            // this test's app rather than reuse the previous one.
            java.lang.reflect.Field store = PrefDatabase.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
            // FileProvider keeps path strategies per authority in sCache; clearing it makes
            // content URIs, such as the one nav_send shares, resolve against this test's folders.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field fails every test at setup instead of letting them run against
            // leftover singletons.
            throw new AssertionError(e);
        }
    }

    /** Runs the drawer's slide as frames would (computeScroll), idling between them. */
    private static void settle(MainActivity activity) {
        // 100 frames of 16 ms give about 1.6 s of looper time, after which the tests assert only
        // the drawer's final open or closed state.
        for (int i = 0; i < 100; i++) {
            activity.drawerLayout.computeScroll();
            idle(16);
        }
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs every task due by then; idle(0)
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity home(boolean policyShown, String... permissions) {
        // The controller is dropped here, so a test that must recreate the activity calls
        // homeController itself.
        return homeController(policyShown, permissions).get();
    }

    private ActivityController<MainActivity> homeController(boolean policyShown, String... permissions) {
        // Storing ShowPolicy = 1 before start skips the policy dialog; with false nothing is
        // written and the fresh prefs make the dialog appear, as job2 shows.
        if (policyShown) PrefDatabase.getInstance(app).putInt("ShowPolicy", 1);
        // Permissions are granted before setup so that checks during create and resume already see
        // them.
        shadowOf(app).grantPermissions(permissions);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 600 ms of looper time lets work the activity posts during start-up run before the test
        // inspects it.
        idle(600);
        return controller;
    }

    private static Intent next(Activity activity) {
        // The shadow removes the intent it returns, so each call reads the next launch in order
        // and a stale launch never satisfies a later assertion.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void job1_startSetsUpAppAndShowsHome() throws InterruptedException {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("my_channel_s07"));
        // App start-up starts MainService; the shadow only records the start, so the service's
        // onStartCommand does not run here.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the push SDK is set up on PushInitTask's thread; wait (in real time) for this install's id
        for (int i = 0; i < 500 && !SeldaNix.getPushId(app).equals(app.getSharedPreferences("SeldaNix", 0).getString("id", null)); i++) Thread.sleep(10);
        // Lets the tagging work posted after initialisation run before the topics and tags are
        // read.
        idle(3000);
        Set<String> topics = SeldaNix.getTopics();
        // A fresh install with no purchase: topics carry "google" and "free" but not "purchased",
        // and the OneSignal tags mirror that with market "google", purchase "0" and the push id
        // under "pusheId".
        assertTrue(topics.contains("google") && topics.contains("free") && !topics.contains("purchased"));
        assertEquals("google", OneSignal.getTags().optString("market"));
        assertEquals("0", OneSignal.getTags().optString("purchase"));
        assertEquals(SeldaNix.getPushId(app), OneSignal.getTags().optString("pusheId"));

        // With the flag unset the policy dialog is up, yet the home views are already inflated
        // behind it.
        MainActivity activity = home(false);
        for (int id : new int[]{R.id.btn_gallery, R.id.btn_camera, R.id.btn_my_picture, R.id.nav_header, R.id.action_lang})
            assertNotNull(activity.findViewById(id));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_gallery).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_camera).isShown());
    }

    @Test
    public void job2_policyDialog() {
        MainActivity activity = home(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckBox box = dialog.findViewById(R.id.checkBox);
        Button accept = dialog.findViewById(R.id.btn_ok);
        // Each click on check_agree flips the checkbox and the accept button together; the third
        // click leaves both on, so accept can be clicked.
        dialog.findViewById(R.id.check_agree).performClick();
        assertTrue(box.isChecked() && accept.isEnabled());
        dialog.findViewById(R.id.check_agree).performClick();
        assertFalse(box.isChecked() || accept.isEnabled());
        dialog.findViewById(R.id.check_agree).performClick();
        accept.performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores ShowPolicy = 1, clears showingPolicy and continues start-up, which asks
        // for storage access because none was granted.
        assertEquals(1, PrefDatabase.getInstance(app).getInt("ShowPolicy", 0));
        assertFalse(activity.showingPolicy);
        // checkAdsOnResume went on: without storage permission it asks for it
        assertTrue(MainActivity.permissionDialog.isShowing());

        // Resetting to 0 brings the dialog back for a second activity, whose close button finishes
        // it instead of accepting.
        PrefDatabase.getInstance(app).putInt("ShowPolicy", 0);
        MainActivity second = home(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void job3_galleryPickCropEdit() {
        MainActivity activity = home(true);
        // No storage permission was granted, so the click opens the permission dialog with
        // permission_desc1 as its message.
        activity.findViewById(R.id.btn_gallery).performClick();
        AlertDialog permission = MainActivity.permissionDialog;
        assertTrue(permission.isShowing());
        assertEquals(app.getString(R.string.permission_desc1),
                ((TextView) permission.findViewById(android.R.id.message)).getText().toString());

        // OK asks Dexter, whose own screen must be declared in the manifest
        shadowOf(app).checkActivities(true);
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent ask = next(activity);
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app).checkActivities(false); // the system's permission prompt is no app screen
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(dexter).getLastRequestedPermission().requestedPermissions);
        // Both grant results are -1, PackageManager.PERMISSION_DENIED; Dexter then finishes its
        // screen and the home button asks again.
        dexter.onRequestPermissionsResult(42, storage, new int[]{-1, -1}); // the user denies
        assertTrue(dexter.isFinishing());
        idle(600);
        activity.findViewById(R.id.btn_my_picture).performClick();
        assertTrue(MainActivity.permissionDialog.isShowing());

        // Granting straight through the shadow, without Dexter, is enough for the next click to
        // skip the dialog and open MyPictureActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        idle(600);
        activity.findViewById(R.id.btn_my_picture).performClick();
        assertEquals(MyPictureActivity.class.getName(), next(activity).getComponent().getClassName());
        idle(600);
        activity.findViewById(R.id.btn_gallery).performClick();
        // The pick is started for result inside a chooser; the ACTION_PICK intent travels as the
        // chooser's EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2004, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult feeds the result back under the recorded request code; a picked image goes
        // straight to UCropActivity with that URI as input.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // The test builds the crop output URI itself in the cache dir and returns it through
        // UCrop's output extra; the edit screen must receive exactly this URI as data.
        Uri cropped = Uri.fromFile(new File(activity.getCacheDir(), "photoeditorCrop.jpg"));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent edit = next(activity);
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(cropped, edit.getData());
    }

    @Test
    public void job4_cameraCaptureCropAndCancel() {
        // as on a device, the public folders (DCIM) lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<MainActivity> home = homeController(true);
        MainActivity activity = home.get();
        activity.findViewById(R.id.btn_camera).performClick();
        // Neither CAMERA nor storage permission is held yet, so the click asks for them.
        assertTrue(MainActivity.permissionDialog.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle(600);
        activity.findViewById(R.id.btn_camera).performClick();
        // With permissions but no app resolving ACTION_IMAGE_CAPTURE, the click only shows the
        // cannot_capture_from_camera toast.
        assertEquals(app.getString(R.string.cannot_capture_from_camera), ShadowToast.getTextOfLatestToast());

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers a camera app so the capture intent resolves and the next click starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(capture, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "camera.app";
            activityInfo.name = "camera.app.Capture";
        }});
        idle(600);
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2005, shot.requestCode);
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The file is created before the camera starts and its URI is passed as EXTRA_OUTPUT.
        File file = activity.cameraFile;
        assertTrue(file.exists());
        // An OK result carries no data; the image is taken from cameraFile, which becomes the crop
        // input.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(Uri.fromFile(file), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        idle(600);
        activity.findViewById(R.id.btn_camera).performClick();
        shot = shadowOf(activity).getNextStartedActivityForResult();
        File empty = activity.cameraFile;
        // Cancelling deletes the empty file created for that shot.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertFalse(empty.exists());

        // The screen is made again while the camera app is open: the shot still goes to the crop.
        idle(600);
        activity.findViewById(R.id.btn_camera).performClick();
        File later = activity.cameraFile;
        // The new instance must still crop the file chosen by the old one, so that path has to
        // survive recreation.
        activity = home.recreate().get();
        // Called directly because the recorded request belongs to the destroyed instance.
        activity.onActivityResult(2005, Activity.RESULT_OK, null);
        crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(later), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void job18_drawerToggleAndItems() throws Exception {
        // The mutable package info lets the test point publicSourceDir at a small file under
        // filesDir, which nav_send shares as application/zip.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        File apk = new File(app.getFilesDir(), "base.apk");
        java.nio.file.Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        info.applicationInfo.publicSourceDir = apk.getPath();
        MainActivity activity = home(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // toolbar_btn1 opens the drawer; settle plays the slide so isDrawerOpen reports the end
        // state.
        activity.findViewById(R.id.toolbar_btn1).performClick();
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The menu key toggles the drawer, closing it here and reopening it on the next press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.nav_about_us).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog's app_ver text ends with the version " 1.5".
        assertTrue(((TextView) about.findViewById(R.id.app_ver)).getText().toString().endsWith(" 1.5"));
        about.findViewById(R.id.btn_close).performClick();
        assertFalse(about.isShowing());

        activity.findViewById(R.id.nav_share).performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        activity.findViewById(R.id.nav_send).performClick();
        // The send intent is wrapped in a chooser and shares the file through a content URI.
        Intent send = (Intent) next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        activity.findViewById(R.id.nav_comment).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());

        activity.findViewById(R.id.nav_contact).performClick();
        Intent mail = (Intent) next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The mail body carries the id from ContactIdHelper after "Contact ID: ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Contact ID: " + ContactIdHelper.getContactId(app)));

        activity.findViewById(R.id.nav_policy).performClick();
        // The policy link ends with the current language as its lang parameter.
        assertTrue(next(activity).getDataString().endsWith("&lang=" + LocaleHelper.getLanguage(app)));

        activity.findViewById(R.id.nav_apps).performClick();
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());

        activity.findViewById(R.id.nav_last_edit).performClick();
        assertEquals(MyPictureActivity.class.getName(), next(activity).getComponent().getClassName());

        // The consent item loads the consent form, stores __consentStatus__ in the UserInfo prefs
        // and closes the drawer.
        activity.findViewById(R.id.nav_admob_consent).performClick();
        settle(activity);
        assertTrue(activity.consentManager.isFormLoaded());
        assertTrue(app.getSharedPreferences("UserInfo", 0).contains("__consentStatus__"));
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void job19_languageToggle() {
        // Starting from "en" makes one click switch to "fa" and a second switch back.
        LocaleHelper.setLanguage(app, "en");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.action_lang).performClick();
        idle(100);
        // The activity is read from the controller again after the click rather than kept from
        // before.
        MainActivity fa = controller.get();
        assertEquals("fa", LocaleHelper.getLanguage(app));
        // Switching to "fa" sets the default locale, right-to-left layout and the Calligraphy
        // font; returning to "en" restores left-to-right and leaves no font path.
        assertEquals("fa", java.util.Locale.getDefault().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, fa.getWindow().getDecorView().getLayoutDirection());
        assertEquals("font/ARezvanFat.ttf", CalligraphyConfig.get().getFontPath());

        fa.findViewById(R.id.action_lang).performClick();
        idle(100);
        assertEquals("en", LocaleHelper.getLanguage(app));
        assertEquals(View.LAYOUT_DIRECTION_LTR, controller.get().getWindow().getDecorView().getLayoutDirection());
        assertNull(CalligraphyConfig.get().getFontPath());
    }

    @Test
    public void job20_exitRateDialogOnline() {
        MainActivity activity = home(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Online, the first back press shows the rate dialog; a second press while it is open adds
        // no new dialog.
        activity.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        activity.onBackPressed();
        assertEquals(rate, ShadowAlertDialog.getLatestDialog());
        // The negative button opens the store page and finishes; on the second activity the
        // positive button only finishes.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());
        assertTrue(activity.isFinishing());

        MainActivity second = home(true);
        second.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(second.isFinishing());
    }

    @Test
    public void job20_doubleBackWindowOffline() {
        MainActivity activity = home(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null active network makes back use the double-press rule instead of the rate dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertEquals(app.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        // Trace: first press at t, second at t+2001 ms falls outside the 2 s window and only
        // starts a new one; third at t+4000 ms, 1999 ms after the second, finishes.
        idle(2001);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(1999);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installAgeTags() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Installed 36 h ago: install1day is gone while install2day, install10day and user1 are
        // set; onCreate runs again to recompute the topics.
        info.firstInstallTime = System.currentTimeMillis() - 36 * 3600 * 1000L;
        app.onCreate();
        idle(3000);
        Set<String> topics = SeldaNix.getTopics();
        assertFalse(topics.contains("install1day"));
        assertTrue(topics.contains("install2day") && topics.contains("install10day") && topics.contains("user1"));

        // Installed 1 h ago: install1day and install3day are set, and neither user1 nor user10.
        info.firstInstallTime = System.currentTimeMillis() - 3600 * 1000L;
        app.onCreate();
        idle(3000);
        topics = SeldaNix.getTopics();
        assertTrue(topics.contains("install1day") && topics.contains("install3day"));
        assertFalse(topics.contains("user1") || topics.contains("user10"));
    }

    private static void put(String name, String value) {
        // Names and values are stored encrypted with UpdateCheckTask.encrypt, which is the form
        // the service reads.
        PrefDatabase.getInstance(RuntimeEnvironment.getApplication()).putString(
                com.obrevan.photoeditor.common.UpdateCheckTask.encrypt(name), com.obrevan.photoeditor.common.UpdateCheckTask.encrypt(value));
    }

    private MainService startService(boolean force) {
        // force_fetch_setting selects forcing; create then startCommand runs with flags 0 and
        // start id 1.
        return Robolectric.buildService(MainService.class, new Intent(app, MainService.class)
                .putExtra("force_fetch_setting", force)).create().startCommand(0, 1).get();
    }

    @Test
    public void mainServiceGatesAndUpTime() {
        // nothing listens here: a fetch fails at once and changes nothing
        put("NewUpdateLink", "http://127.0.0.1:1/setting.txt");
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
        // Checked 1 h ago on the same day: no fetch starts and the service stops itself.
        put("UpdateCheckTime", "" + (System.currentTimeMillis() - 3600 * 1000L));
        put("LastDayCheckTime", "" + today);
        MainService recent = startService(false);
        assertNull(recent.fetchTask);
        assertTrue(shadowOf(recent).isStoppedBySelf());
        // 12 h is the fall-back period for a missing, small or bad UpTime
        assertEquals(12 * 3600 * 1000L, recent.getUpTimeMillis());
        // "5" and "x" both fall back to 12 h, while "30" is taken as minutes: 30 × 60 × 1000 =
        // 1,800,000 ms.
        put("UpTime", "5");
        assertEquals(12 * 3600 * 1000L, recent.getUpTimeMillis());
        put("UpTime", "x");
        assertEquals(12 * 3600 * 1000L, recent.getUpTimeMillis());
        put("UpTime", "30");
        assertEquals(30 * 60 * 1000L, recent.getUpTimeMillis());

        // 31 minutes since the last check exceeds the 30-minute UpTime, so a fetch task starts.
        put("UpdateCheckTime", "" + (System.currentTimeMillis() - 31 * 60 * 1000L));
        MainService stale = startService(false);
        assertNotNull(stale.fetchTask);
        // the last attempt 150 s ago holds a start back; 200 s ago lets it through
        long first = System.currentTimeMillis() - 150 * 1000;
        // A start 150 s after the last attempt leaves lastFetchTime alone; at 200 s the start
        // passes and sets it to now.
        stale.lastFetchTime = first;
        stale.onStartCommand(new Intent(), 0, 2);
        assertEquals(first, stale.lastFetchTime);
        stale.lastFetchTime = first - 50 * 1000;
        stale.onStartCommand(new Intent(), 0, 3);
        assertTrue(stale.lastFetchTime > first);

        // With short_time_error_control "0" and a check made just now, a forced start still
        // creates a fetch task.
        put("short_time_error_control", "0");
        put("UpdateCheckTime", "" + System.currentTimeMillis());
        assertNotNull(startService(true).fetchTask);
    }
}
