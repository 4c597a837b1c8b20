/*
 * Drives the remote-settings fetch and the push-dialog paths end to end. Each test gets a fresh
 * PrefDatabase singleton, an emptied FileProvider cache and a local HTTP server. The server serves
 * whatever settingsFile holds at /setting.txt and counts its requests. The stored update link is
 * pointed at that server, so MainService fetches from it. Every setting is kept with both key and
 * value passed through UpdateCheckTask.encrypt, which setting and put wrap. The tests then check
 * stored settings, the scheduled job, the notification, and the activities and services started.
 */
package com.obrevan.photoeditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevan.photoeditor.MainActivity;
import com.obrevan.photoeditor.MainService;
import com.obrevan.photoeditor.R;
import com.obrevan.photoeditor.UpdatePopup;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Jobs 21 (remote settings, update notification) and 22 (push dialog) of issue 5, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsPushTest {
    private Application app;
    private PrefDatabase prefs;
    private HttpServer server;
    private String settingsFile;
    /**
     * Counts requests the server has answered. JUnit makes a new instance per test, so it starts
     * at zero each time.
     */
    private final java.util.concurrent.atomic.AtomicInteger fetches = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Forgets services recorded by earlier tests, so getNextStartedService only returns ones
        // started here.
        shadowOf(app).clearStartedServices();
        // PrefDatabase and FileProvider keep what the first test's app gave them; each test has its own folders
        java.lang.reflect.Field store = PrefDatabase.class.getDeclaredField("instance");
        store.setAccessible(true);
        // This must run before getInstance below, so the new singleton is built with this test's
        // application.
        store.set(null, null);
        prefs = PrefDatabase.getInstance(app);
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when the link is stored.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/setting.txt", exchange -> {
            fetches.incrementAndGet();
            // settingsFile is read on every request, so a test can change the reply between two
            // service runs.
            byte[] body = settingsFile.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The link is stored encrypted like any other setting. It is written for each test because
        // the preferences are new each time.
        prefs.putString(UpdateCheckTask.encrypt("NewUpdateLink"),
                UpdateCheckTask.encrypt("http://127.0.0.1:" + server.getAddress().getPort() + "/setting.txt"));
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running every task posted to fire within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String setting(String name) {
        String value = prefs.getString(UpdateCheckTask.encrypt(name), null);
        return value == null ? null : UpdateCheckTask.decrypt(value);
    }

    private void put(String name, String value) {
        prefs.putString(UpdateCheckTask.encrypt(name), UpdateCheckTask.encrypt(value));
    }

    /** Starts MainService as the app does and waits (bounded) until the fetch has finished and stopped it. */
    private MainService runService(boolean force) throws InterruptedException {
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class,
                new Intent(app, MainService.class).putExtra("force_fetch_setting", force)).create().startCommand(0, 1);
        // This allows at most 500 rounds: 10 ms of looper time each, plus 5 ms of real sleep. Work
        // outside the main looper gets real time to finish, and whatever it posts back still runs.
        // The bound is about 5 s of looper time.
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            idle(10);
            Thread.sleep(5);
        }
        // Fails the test if the service has not stopped itself within the bound.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        return controller.get();
    }

    @Test
    public void job21_remoteSettingsUpdateNotificationAndPopup() throws Exception {
        // admob_control is given as a JSON number and the others as strings. Both forms are
        // accepted, as the stored "1" and "0" show.
        settingsFile = "{\"control\":{\"admob_control\":1,\"tapsell_control1\":\"0\",\"update_period\":\"30\","
                + "\"show_update_notify\":\"1\",\"ver_googleplay\":\"99\"}}";
        runService(true);
        // JSON keys are stored under other names: admob_control becomes AdMobControl and
        // update_period becomes UpTime.
        assertEquals("1", setting("AdMobControl"));
        assertEquals("0", setting("TapsellControl1"));
        assertEquals("30", setting("UpTime"));
        String checkTime = setting("UpdateCheckTime");
        assertNotNull(checkTime);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(110118);
        // With update_period 30, the pending job waits at least 35 × 60 × 1000 = 2,100,000 ms,
        // five minutes more than the period given.
        assertEquals(35 * 60 * 1000L, job.getMinLatencyMillis());

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getNotification(1142753869);
        assertNotNull(notification);
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, so
        // MainActivity is opened the way a tap on the notification would open it.
        Intent fromNotify = shadowOf(notification.contentIntent).getSavedIntent();
        // This is stored before MainActivity is built, so the activity's startup reads it.
        prefs.putInt("ShowPolicy", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromNotify).setup().get();
        // 1300 ms of looper time lets the activity's delayed work run and start its activities.
        idle(1300);
        Intent popup;
        // Other activities may be started first. The loop therefore drains started intents until
        // it finds one for UpdatePopup, or none is left.
        do {
            popup = shadowOf(main).getNextStartedActivity();
        } while (popup != null && !UpdatePopup.class.getName().equals(popup.getComponent() == null ? null : popup.getComponent().getClassName()));
        assertNotNull(popup);
        // Finding R.id.go shows that the popup set up and inflated its layout.
        assertNotNull(Robolectric.buildActivity(UpdatePopup.class, popup).setup().get().findViewById(R.id.go));
        // the hourly check on a plain start shows the update prompt
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1300);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.refactor.lib.colordialog.PromptDialog);
        // Showing the prompt stores its time, so UpdatePopupLastTime becomes positive.
        assertTrue(prefs.getLong("UpdatePopupLastTime", 0) > 0);

        // a bad file, past the service's five-minute spacing: nothing changes
        put("short_time_error_control", "0");
        nm.cancelAll();
        settingsFile = "<html>not the settings</html>";
        runService(true);
        // Two fetches prove that the second run really fetched. The unchanged values below
        // therefore come from rejecting the HTML, not from skipping the fetch.
        assertEquals(2, fetches.get());
        assertEquals("1", setting("AdMobControl"));
        assertEquals("30", setting("UpTime"));
        // A failed parse keeps the earlier check time and posts no new notification after
        // cancelAll.
        assertEquals(checkTime, setting("UpdateCheckTime"));
        assertNull(shadowOf(nm).getNotification(1142753869));
    }

    @Test
    public void job22_pushDialogHandsOnToMyHandleIntent() throws Exception {
        // The dialog fields travel as a JSON string at custom.a.a, with custom itself a string.
        // The page URL is at custom.u.
        JSONObject dialog = new JSONObject().put("dialogTitle", "Hello").put("myAlert", "A new look")
                .put("dialogClickBtn", "Open");
        JSONObject custom = new JSONObject().put("u", "http://127.0.0.1:9/page")
                .put("a", new JSONObject().put("a", dialog.toString()).toString());
        String raw = new JSONObject().put("custom", custom.toString()).toString();
        OneSignal.openNotification(raw);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogNotifyActivity.class.getName(), open.getComponent().getClassName());
        // The activity is started from the application context, not from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(raw, open.getStringExtra("jsonPayload"));

        DialogNotifyActivity activity = Robolectric.buildActivity(DialogNotifyActivity.class, open).setup().get();
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.title1)).getText().toString());
        assertEquals("A new look", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals("Open", ((TextView) activity.findViewById(R.id.go)).getText().toString());
        // A click on go finishes the dialog and starts MyHandleIntent with the payload.
        activity.findViewById(R.id.go).performClick();
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyHandleIntent.class.getName(), service.getComponent().getClassName());

        // The handler opens custom.u with ACTION_VIEW and then stops itself.
        MyHandleIntent handler = Robolectric.buildService(MyHandleIntent.class, service).create().startCommand(0, 1).get();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:9/page", view.getDataString());
        assertTrue(shadowOf(handler).isStoppedBySelf());

        // no dialog data: the handler opens the home screen and the dialog closes at once
        String plain = new JSONObject().put("custom", new JSONObject().put("u", "http://127.0.0.1:9/").toString()).toString();
        OneSignal.openNotification(plain);
        // With no custom.a, openNotification starts MainActivity instead of the dialog.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent bare = new Intent(app, DialogNotifyActivity.class).putExtra("jsonPayload", plain);
        // The dialog given the same payload directly finishes during setup.
        assertTrue(Robolectric.buildActivity(DialogNotifyActivity.class, bare).setup().get().isFinishing());
    }

    @Test
    public void pushDialogListenersAndPictureSize() throws Exception {
        // An empty file is enough, because only its path goes into the install intent.
        File apk = new File(app.getFilesDir(), "update.apk");
        new FileOutputStream(apk).close();
        File pic = new File(app.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // The 40 × 20 picture has a 2:1 ratio, so its shown height is half its shown width.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // dialogBoxClick "1" makes the whole box react to a click. picFitPercent "50" sets the
        // picture to half the box's width.
        JSONObject dialog = new JSONObject().put("dialogTitle", "T").put("dialogBoxClick", "1").put("picFitPercent", "50");
        String raw = new JSONObject().put("custom", new JSONObject()
                .put("a", new JSONObject().put("a", dialog.toString()).toString()).toString()).toString();
        Intent intent = new Intent(app, DialogNotifyActivity.class).putExtra("jsonPayload", raw)
                .putExtra("dialogInstall", true).putExtra("installUrlFile", apk.getPath())
                .putExtra("picUrlFile", pic.getPath());
        // visible() attaches the window so layout gives inside_box a width. idle(100) then runs
        // the sizing posted after layout.
        DialogNotifyActivity activity = Robolectric.buildActivity(DialogNotifyActivity.class, intent).setup().visible().get();
        idle(100);
        ImageView image = activity.findViewById(R.id.pic);
        int box = activity.findViewById(R.id.inside_box).getWidth();
        assertTrue(box > 0);
        // For example, a box 1000 px wide gives the picture width 1000 / 2 = 500 and height 500 /
        // 2 = 250.
        assertEquals(box / 2, image.getLayoutParams().width);
        assertEquals(box / 2 / 2, image.getLayoutParams().height);

        activity.findViewById(R.id.inside_box).performClick();
        assertTrue(activity.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        // Because of dialogInstall and installUrlFile, the handler starts an install intent for
        // the file. Its URI has the content scheme, which is why the FileProvider cache is emptied
        // per test.
        Robolectric.buildService(MyHandleIntent.class, service).create().startCommand(0, 1);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());

        Activity closing = Robolectric.buildActivity(DialogNotifyActivity.class,
                new Intent(app, DialogNotifyActivity.class).putExtra("jsonPayload", raw)).setup().get();
        closing.findViewById(R.id.close).performClick();
        assertTrue(closing.isFinishing());
        // The close button only finishes the dialog; it starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void codecRoundTrip() {
        // The inputs cover the empty string, plain text, a URL with query characters, non-ASCII
        // letters with a symbol, control characters and quotes, and a 3000-character run of 'x'.
        for (String text : new String[]{"", "0", "Purchase done", "http://127.0.0.1:8080/a?b=c&d=e",
                "\u0641\u0627\u0631\u0633\u06cc \u2713\n\t\"{}\"", new String(new char[3000]).replace('\0', 'x')}) {
            assertEquals(text, UpdateCheckTask.decrypt(UpdateCheckTask.encrypt(text)));
        }
    }

    @Test
    public void parserKeepsOrDeletesAndStopsAtBadValue() {
        Context context = app;
        put("SendStat", "1");
        put("UpTime", "20");
        put("NewUpdateLink", "http://127.0.0.1:1/s.txt");
        // With true, keys missing from an empty control object keep their stored values.
        assertTrue(RemoteConfigParser.saveRemoteConfig(context, "{\"control\":{}}", true));
        assertEquals("1", setting("SendStat"));
        assertEquals("20", setting("UpTime"));
        // With false, a missing send_stat deletes SendStat and update_period replaces UpTime. A
        // missing new_update_link still leaves NewUpdateLink stored.
        assertTrue(RemoteConfigParser.saveRemoteConfig(context, "{\"control\":{\"update_period\":\"45\"}}", false));
        assertNull(setting("SendStat"));
        assertEquals("45", setting("UpTime"));
        assertEquals("http://127.0.0.1:1/s.txt", setting("NewUpdateLink"));
        // the default link clears the stored one, unless the reply counts as empty
        String main = "{\"control\":{\"new_update_link\":\"" + UpdateCheckTask.DEFAULT_UPDATE_LINK + "\"}}";
        assertTrue(RemoteConfigParser.saveRemoteConfig(context, main, true));
        assertEquals("http://127.0.0.1:1/s.txt", setting("NewUpdateLink"));
        assertTrue(RemoteConfigParser.saveRemoteConfig(context, main, false));
        assertNull(setting("NewUpdateLink"));

        // a bad value stops the parse there: earlier keys saved, later keys untouched
        put("AdMobControl", "7");
        // send_stat 3 is saved first. "yes" for adad_control stops the parse and returns false, so
        // admob_control is never read and AdMobControl keeps 7.
        assertFalse(RemoteConfigParser.saveRemoteConfig(context,
                "{\"control\":{\"send_stat\":3,\"adad_control\":\"yes\",\"admob_control\":1}}", false));
        assertEquals("3", setting("SendStat"));
        assertEquals("7", setting("AdMobControl"));
        // Text that is not JSON returns false and leaves every setting as it was.
        assertFalse(RemoteConfigParser.saveRemoteConfig(context, "not json", false));
        assertEquals("3", setting("SendStat"));
    }
}
