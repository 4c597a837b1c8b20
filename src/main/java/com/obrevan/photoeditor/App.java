/*
 * Sets up the process-wide application object. On creation it records itself as a static singleton
 * and applies the locale. Unless it is running in the ":MainProcess" process, it also starts
 * analytics, notification channels, a background service and push SDKs, and it collects device
 * facts. Those facts (operator code, connection type, purchase flag and install-age flags) are
 * kept in fields. updatePushTags later turns them into a subscribe or unsubscribe for each
 * SeldaNix topic, so onCreate must run first. Process lifecycle callbacks pass foreground and
 * background changes on to InterstitialAds.
 */
package com.obrevan.photoeditor;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.adsdk.sdk.Util;
import com.obrevan.photoeditor.common.DeviceIdProvider;
import com.obrevan.photoeditor.common.NotificationOpenHandler;
import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PackageUtils;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.flurry.android.FlurryAgent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.seldanix.sdk.SeldaNix;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application implements LifecycleObserver {
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static App instance;
    Context context;
    private String networkOperator;
    private String connectionType;
    private boolean purchased;
    /**
     * Install-age flags, set in onCreate from the package install time. Each stays false if that
     * time can't be read. The N-day flag is true when less than N times 24 hours have passed, so
     * any shorter flag being true implies every longer one is too.
     */
    private boolean installedWithin1Day = false;
    private boolean installedWithin2Days = false;
    private boolean installedWithin3Days = false;
    private boolean installedWithin7Days = false;
    private boolean installedWithin10Days = false;
    private boolean installedWithin15Days = false;

    int maxRetries = 15;
    /**
     * Set in the constructor, which the framework calls before attachBaseContext and onCreate.
     */
    public static long startTimeMillis;


    public App() {
        startTimeMillis = System.currentTimeMillis();
        AppLogger.logDebug("AAA", "Start App");
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Only the "fa" language gets a font path; any other language passes null as the default font
     * path. It reads the singleton, so it must not run before onCreate sets it.
     */
    public static void configureFonts() {
        String locale = LocaleHelper.getLanguage(App.getInstance());
        String font = null;
        if (locale.equals("fa"))
            font = "font/ARezvanFat.ttf";
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(font)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * Each topic gets an explicit subscribe or unsubscribe, so a state that changed since the last
     * call drops the old topic. It reads connectionType and networkOperator, which onCreate fills;
     * before that they are null and the string comparisons throw.
     */
    final void updatePushTags() {
        String pusheId = SeldaNix.getPushId(context);
        AppLogger.logInfo("AAA", "Firebase token " + FirebaseInstanceId.getInstance().getToken());
        AppLogger.logInfo("AAA", "subscribe Pushe Id:" + pusheId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pusheId", pusheId);
            OneSignal.sendTags(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SeldaNix.subscribe(context, "google");
        if (purchased) {
            SeldaNix.subscribe(context, "purchased");
            SeldaNix.unsubscribe(context, "free");
        } else {
            SeldaNix.unsubscribe(context, "purchased");
            SeldaNix.subscribe(context, "free");
        }

        // WIFI and WIMAX, compared ignoring case, count as wifi; anything else, including the
        // string "null", goes to nowifi.
        if (connectionType.equalsIgnoreCase("WIFI") || connectionType.equalsIgnoreCase("WIMAX")) {
            SeldaNix.subscribe(context, "wifi");
            SeldaNix.unsubscribe(context, "nowifi");
        } else {
            SeldaNix.unsubscribe(context, "wifi");
            SeldaNix.subscribe(context, "nowifi");
        }

        // The three operator checks are independent; an operator code matching none of them ends
        // up unsubscribed from all three topics.
        if (networkOperator.equals("43211"))
            SeldaNix.subscribe(context, "mci");
        else
            SeldaNix.unsubscribe(context, "mci");

        if (networkOperator.equals("43235"))
            SeldaNix.subscribe(context, "irancell");
        else
            SeldaNix.unsubscribe(context, "irancell");

        if (networkOperator.equals("43220"))
            SeldaNix.subscribe(context, "rightel");
        else
            SeldaNix.unsubscribe(context, "rightel");

        if (installedWithin1Day)
            SeldaNix.subscribe(context, "install1day");
        else
            SeldaNix.unsubscribe(context, "install1day");

        if (installedWithin2Days)
            SeldaNix.subscribe(context, "install2day");
        else
            SeldaNix.unsubscribe(context, "install2day");

        if (installedWithin3Days)
            SeldaNix.subscribe(context, "install3day");
        else
            SeldaNix.unsubscribe(context, "install3day");

        if (installedWithin7Days)
            SeldaNix.subscribe(context, "install7day");
        else
            SeldaNix.unsubscribe(context, "install7day");

        if (installedWithin10Days)
            SeldaNix.subscribe(context, "install10day");
        else
            SeldaNix.unsubscribe(context, "install10day");

        // For free users the userN topics are the complement of the installNday topics. For
        // example, an unpurchased install four days old is in install7day and install10day, and in
        // user1, user2 and user3 but not user7 or user10. Purchased users leave every userN topic.
        if (!purchased && !installedWithin1Day)
            SeldaNix.subscribe(context, "user1");
        else
            SeldaNix.unsubscribe(context, "user1");
        if (!purchased && !installedWithin2Days)
            SeldaNix.subscribe(context, "user2");
        else
            SeldaNix.unsubscribe(context, "user2");
        if (!purchased && !installedWithin3Days)
            SeldaNix.subscribe(context, "user3");
        else
            SeldaNix.unsubscribe(context, "user3");
        if (!purchased && !installedWithin7Days)
            SeldaNix.subscribe(context, "user7");
        else
            SeldaNix.unsubscribe(context, "user7");
        if (!purchased && !installedWithin10Days)
            SeldaNix.subscribe(context, "user10");
        else
            SeldaNix.unsubscribe(context, "user10");

    }

    /**
     * ProcessLifecycleOwner sends this for the whole process after its last activity stops, not
     * once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        AppLogger.logInfo("AAA", "App in background");
        InterstitialAds.recordBackgroundTime();
    }

    /**
     * Fires when the first activity of the process starts, which includes coming back from the
     * background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        AppLogger.logInfo("AAA", "App in foreground");
        InterstitialAds.onLaunchHook();
    }


    /**
     * MultiDex has to be installed here, before onCreate, so classes in secondary dex files can
     * load on platforms without native multidex.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The observer is registered before the process-name check, so the start and stop hooks
        // also run in the ":MainProcess" process, which returns early below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        App.instance = this;
        context = App.this;
        LocaleHelper.applyLocale(this);
        LocaleHelper.applyLocale(this);

        // Finds this process's name by matching its pid in the running-process list. If the
        // manager is null or no entry matches, the name stays empty and the full setup runs.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        }
        AppLogger.logInfo("AAA", "onCreate App currentProcName=" + processName);
        // The ":MainProcess" process skips the rest of the initialization
        if (processName.equals(getPackageName() + ":MainProcess")) {
            AppLogger.logInfo("AAA", "MainProcess return");
            return;
        }
        // Flurry resumes the same session if the app comes back within 10000 ms, and it records
        // uncaught exceptions.
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .withListener(new FlurryListener(App.this))
                .build(this, "YOUR_FLURRY_API_KEY");

        configureFonts();

        // Notification channels exist only from API 26 (O), so earlier versions skip this block.
        // The channels differ in importance and in their three trailing flags, which s08 to s10
        // turn off one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create custom channels
            AppHelper.createNotificationChannel(this, "my_channel_s01", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s02", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_default1", "Default Channel", "", NotificationManager.IMPORTANCE_HIGH, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s03", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s04", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s05", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s06", "Default Channel", "", NotificationManager.IMPORTANCE_HIGH, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s07", "Default Channel", "", NotificationManager.IMPORTANCE_MAX, true, true, true);
            AppHelper.createNotificationChannel(this, "my_channel_s08", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, true, false);
            AppHelper.createNotificationChannel(this, "my_channel_s09", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, true, false, false);
            AppHelper.createNotificationChannel(this, "my_channel_s10", "Default Channel", "", NotificationManager.IMPORTANCE_DEFAULT, false, false, false);
        }
        Intent mServiceIntent = new Intent(getApplicationContext(), MainService.class);
        // From API 26 a background app may only start a service as a foreground service, which
        // must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mServiceIntent);
        } else {
            startService(mServiceIntent);
        }

        // SeldaNix.initialize runs on its own named thread, so onCreate does not wait for it.
        Thread thread = new Thread(new PushInitTask(this));
        thread.setName("Pushe.initialize");
        thread.start();

        PrefDatabase prefDatabase = PrefDatabase.getInstance(this);
        // Concatenating with "" turns a null result into the string "null", so these two fields
        // are never null after this point.
        networkOperator = "" + Util.getTelephonyManager(getApplicationContext()).getNetworkOperator();
        connectionType = "" + Util.getConnectionType(getApplicationContext());
        // Stays 0 if the package info lookup fails.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both the preference key and its default value go through UpdateCheckTask.encrypt. Only a
        // stored value that decrypts to exactly "Purchase done" counts as purchased; a missing
        // entry falls back to the encrypted "0".
        String key2 = UpdateCheckTask.encrypt("BuyApp");
        String buyApp = UpdateCheckTask.decrypt(prefDatabase.getString(key2, UpdateCheckTask.encrypt("0")));
        String purchaseTag;
        if (buyApp.equals("Purchase done")) {
            purchased = true;
            // Purchased users also have SeldaNix notifications turned off, and purchaseTag "1" is
            // sent in the OneSignal tags below.
            SeldaNix.setNotificationOff(this);
            purchaseTag = "1";
        } else {
            purchaseTag = "0";
            purchased = false;
        }

        PackageManager packageManager = getPackageManager();

        String installer = "";
        try {
            // The installer name is null when none is recorded; it is reset to empty so the raw
            // tag string shows a blank instead of "null".
            installer = packageManager.getInstallerPackageName(getPackageName());
            if (installer == null)
                installer = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // installTime stays 0 when PackageUtils returns null, and then every install-age flag
        // stays false.
        long installTime = 0;
        try {
            Date packageTime = PackageUtils.getInstallTime(getApplicationContext(), getPackageName());
            if (packageTime != null) {
                installTime = packageTime.getTime();
                // 86400000 ms is one day. For example, an install 36 hours old fails the 1-day
                // check but passes the 2, 3, 7, 10 and 15-day checks.
                if (System.currentTimeMillis() - installTime < 86400000L) {
                    installedWithin1Day = true;
                }
                if (System.currentTimeMillis() - installTime < 86400000L * 2) {
                    installedWithin2Days = true;
                }
                if (System.currentTimeMillis() - installTime < 86400000L * 3) {
                    installedWithin3Days = true;
                }
                if (System.currentTimeMillis() - installTime < 86400000L * 7) {
                    installedWithin7Days = true;
                }
                if (System.currentTimeMillis() - installTime < 86400000L * 10) {
                    installedWithin10Days = true;
                }
                if (System.currentTimeMillis() - installTime < 86400000L * 15) {
                    installedWithin15Days = true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Opened notifications go to NotificationOpenHandler, while the received handler does
        // nothing extra. Notifications that arrive while the app is in focus are still shown as
        // system notifications.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHandler(this))
                .setNotificationReceivedHandler(new IgnoringNotificationReceiver())
                .disableGmsMissingPrompt(true)
                .filterOtherGCMReceivers(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // Sends one batch of OneSignal tags: a pipe-separated raw summary plus separate fields. A
        // JSONException skips the whole send.
        JSONObject jsonObject = new JSONObject();
        try {
            String operatorName = Util.getTelephonyManager(getApplicationContext()).getNetworkOperatorName();
            String sb = "package_name: " + getPackageName() +
                    "| ver_code: " + versionCode +
                    "| brand: " + Build.BRAND +
                    "| model: " + Build.MODEL +
                    "| lang: " + LocaleHelper.getLanguage(getApplicationContext()) +
                    "| connection_type: " + connectionType +
                    "| operator: " + networkOperator +
                    "| installer: " + installer;
            jsonObject.put("raw", sb);
            jsonObject.put("operator_name", operatorName);
            jsonObject.put("market", "google");
            jsonObject.put("install_time", installTime);
            jsonObject.put("sdk", "" + Build.VERSION.SDK_INT);
            jsonObject.put("purchase", "" + purchaseTag);
            jsonObject.put("device_id", "" + DeviceIdProvider.getDeviceId(getApplicationContext()));

            OneSignal.sendTags(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onCreate runs on the main thread, so this Handler posts to the main looper.
        // SeldaNixRetryTask runs once after 3000 ms and is given the same handler.
        final Handler handler = new Handler();
        handler.postDelayed(new SeldaNixRetryTask(this, handler), 3000);
    }

    /**
     * Empty handler, so a notification arriving while the app runs triggers no work of its own
     * here.
     */
    class IgnoringNotificationReceiver implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {

        }
    }
}
