/*
 * Gathers the app's UI and system helpers. The permission flow goes from requestPermissions to
 * Dexter with MultiplePermissionsHandler and PermissionErrorListener. Those listeners call back
 * through requestSettingsDialog and requestAppSettings, which end at the app-details settings
 * screen. Store, share and feedback helpers build intents from the package name. Notification
 * helpers create the needed channel before posting. The market version is read from PrefDatabase
 * with keys and values encoded through UpdateCheckTask, the same encoding AdManager reads its
 * settings with.
 */
package com.obrevan.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.refactor.lib.colordialog.PromptDialog;

import com.obrevan.photoeditor.common.ContactIdHelper;
import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.AppLogger;
import com.flurry.android.FlurryAgent;
import com.karumi.dexter.Dexter;
import com.seldanix.sdk.SeldaNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds one activity and context plus two typefaces preloaded from assets. The instance methods
 * build dialogs, toasts and share intents from these fields, so they need a non-null activity and
 * context. The static helpers work without an instance.
 */
public class AppHelper {
    Activity activity;
    Typeface bodyFont;
    private Context context;
    private Typeface titleFont;
    private SharedPreferences userPrefs;
    /**
     * Static, so a toast from one AppHelper can be cancelled by another instance's
     * showCustomToast.
     */
    private static Toast lastToast = null;
    private static AlertDialog permissionDialog;
    PrefDatabase dataStore;

    public AppHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // The context must be non-null, since the constructor uses it at once for preferences, the
        // store and both fonts.
        userPrefs = this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        dataStore = PrefDatabase.getInstance(this.context);
        // loadFont never returns null: a missing asset falls back to Typeface.DEFAULT, so bodyFont
        // and titleFont are always usable.
        bodyFont = loadFont(this.context, "PYekan.ttf");
        titleFont = loadFont(this.context, "ARezvanFat.ttf");
    }

    /**
     * Uses the system density, not a context's. Adding 0.5 before the int cast rounds positive
     * results to the nearest pixel. For example, 10 dp at density 2.625 is 26.25; plus 0.5 gives
     * 26.75, which casts to 26.
     */
    public static int dpToPx(int dp) {
        // The float product is widened and 0.5 is added before the cast, which truncates toward
        // zero. A negative dp therefore rounds up: -10 at density 2.625 gives -26.25 + 0.5 =
        // -25.75, which casts to -25.
        return (int) (((double) (dp * Resources.getSystem().getDisplayMetrics().density)) + 0.5d);
    }

    /**
     * Expects options filled by a bounds-only decode, so that outWidth and outHeight are set.
     * Returns the smaller of the two rounded ratios. For example, 4000x3000 with a 1000x1000
     * request gives a width ratio of 4 and a height ratio of 3, so 3. When one side is well under
     * the request, Math.round can yield 0: 1500x400 against 1000x1000 gives a height ratio of 0.
     * BitmapFactory treats values below 1 as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within both bounds keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            // The width ratio is held in inSampleSize, so when the two ratios tie, or the height
            // ratio is larger, the width ratio is returned.
            inSampleSize = Math.round(((float) width) / ((float) reqWidth));
            if (heightRatio < inSampleSize) {
                return heightRatio;
            }
        }
        return inSampleSize;
    }

    public static Typeface loadFont(Context context, String fontName) {
        // Passes Typeface.DEFAULT as the fallback, so "DEFAULT" and a failed load give the same
        // result here.
        return loadFont(context, fontName, Typeface.DEFAULT);
    }

    /**
     * A null or empty name loads "ARezvanFat.ttf". "DEFAULT" returns the caller's fallback without
     * touching assets. Any other name is read from the assets "font/" folder. On a load failure
     * the result is Typeface.DEFAULT, not the fallback.
     */
    public static Typeface loadFont(Context context, String fontName, Typeface fallback) {
        String defaultFont = "ARezvanFat.ttf";
        if (fontName == null || fontName.equals("")) {
            fontName = defaultFont;
        } else if (fontName.equals("DEFAULT")) {
            return fallback;
        }
        try {
            // Each call creates a new Typeface; nothing here caches it, so the toast helpers
            // reload the font on every toast.
            return Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            // The log message names the font that was tried, which for a null or empty argument is
            // the default font.
            sb.append("can not find '");
            sb.append(fontName);
            sb.append("' font.");
            AppLogger.logException("AAA", sb.toString(), null);
            return Typeface.DEFAULT;
        }
    }

    /**
     * Used on Html.fromHtml output, which can end in blank lines. Only '\n' is stripped; '\r' and
     * spaces stay. An empty or all-newline input returns an empty sequence.
     */
    public static CharSequence trimTrailingNewlines(CharSequence charSequence) {
        while (charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == '\n') {
            // Each pass takes a sub-sequence one character shorter. For example, "ab\n\n" needs
            // two passes to become "ab".
            charSequence = charSequence.subSequence(0, charSequence.length() - 1);
        }
        return charSequence;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get "0" rather than null when the package lookup fails.
            return "0";
        }
    }

    // Entry point for the permission listeners.
    static void requestSettingsDialog(Activity activity) {
        showSettingsDialog(activity);
    }

    /**
     * needStorage adds both the read and the write storage permission. Results reach
     * MultiplePermissionsHandler; errors reach PermissionErrorListener.
     */
    public static void requestPermissions(Activity activity, boolean needStorage, boolean needPhoneState, boolean needCamera) {
        // The order is camera, read storage, write storage, then phone state. With every flag
        // false, the empty collection is still passed to Dexter.
        Collection<String> permissions = new ArrayList<>();
        if (needCamera) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (needStorage) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (needStorage) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needPhoneState) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // The same activity reaches both listeners, so that they can open the settings dialog or
        // screen on it.
        Dexter.withActivity(activity).withPermissions(permissions).withListener(new MultiplePermissionsHandler(activity)).withErrorListener(new PermissionErrorListener(activity)).onSameThread().check();
    }

    /**
     * The context must be a Service, because it is cast for startForeground. Below API 26 nothing
     * is posted and startForeground is never called. The channel is created before the builder
     * uses its id.
     */
    public static void startForegroundNotification(Context context, int notificationId, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel takes the caller's id and name, while its importance and visibility are
            // fixed numbers. createNotificationChannel below passes importance through instead.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, 0);
            notificationChannel.setLightColor(0);
            notificationChannel.setLockscreenVisibility(-1);
            // Without a NotificationManager the channel is not created, but the builder below
            // still uses its id.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // The custom RemoteViews layout is attached only on API 28 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setCustomContentView(new RemoteViews(context.getPackageName(), R.layout.foreground_custom_notif));
            }
            // Ongoing keeps the user from swiping the notification away while the service runs in
            // the foreground.
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.transparent_notif);
            builder.setPriority(-2);
            // The accent color comes from a colour resource, paired with the icon drawable set
            // above.
            builder.setColor(ContextCompat.getColor(context, R.color.transparent));
            builder.setSmallIcon(R.drawable.transparent_notif);
            builder.setCategory("service");
            ((Service) context).startForeground(notificationId, builder.build());
        }
    }

    public static void showToast(Context context, String message, int duration) {
        // A null context is ignored and no toast is shown.
        if (context != null) {
            // Unlike showCustomToast, this does not cancel an earlier toast, so messages can queue
            // behind each other.
            Toast makeText = Toast.makeText(context, message, duration);
            // A text toast has no view of its own where the system draws it (API 30+ targets, the test host).
            if (makeText.getView() != null)
                ((TextView) ((LinearLayout) makeText.getView()).getChildAt(0)).setTypeface(loadFont(context, ""));
            makeText.show();
        }
    }

    /**
     * Does nothing below API 26. Android keeps the importance and sound of an existing channel id,
     * so changing these arguments for an id already created has no effect on that channel.
     */
    public static void createNotificationChannel(Context context, String channelId, CharSequence name, String description, int importance, boolean vibrate, boolean lights, boolean sound) {
        NotificationChannel notificationChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance is passed straight through, unlike startForegroundNotification, which
            // fixes its own.
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableVibration(vibrate);
            notificationChannel.enableLights(lights);
            // Badges are always off, whatever the other flags say.
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(-1);
            // With sound off the channel is silent. Otherwise it uses the default notification
            // sound with notification-type audio attributes.
            if (!sound) {
                notificationChannel.setSound(null, null);
            } else {
                notificationChannel.setSound(RingtoneManager.getDefaultUri(2), new AudioAttributes.Builder().setContentType(4).setLegacyStreamType(5).setUsage(6).build());
            }
            // The class-based getSystemService overload is only reached inside the API 26 branch.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Walks the whole subtree depth-first, marking each view unclickable and giving it a
     * ConsumeTouchListener. Any exception ends the walk silently, leaving the remaining views
     * unchanged.
     */
    public static void disableClickRecursively(View view) {
        try {
            // Views earlier in the walk keep their changes if a later one throws, because the
            // catch is around the whole recursion.
            view.setClickable(false);
            // Each view gets a new listener instance rather than a shared one.
            view.setOnTouchListener(new ConsumeTouchListener());
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    disableClickRecursively(viewGroup.getChildAt(i));
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Only activities that accept implicit intents with
        // CATEGORY_DEFAULT count.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean openMarketPage(Context context, boolean silent) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getMarketPackage always returns the store package, so the pin depends only on whether
        // that app is installed.
        String marketPackage = getMarketPackage(context);
        if (isPackageInstalled(marketPackage, context)) {
            // When the store app is missing, the package is not set, and any app handling the
            // market scheme may open the link.
            intent.setPackage(marketPackage);
        }
        // This always points at the details page of this app's own package.
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK, needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception counts as failure, not only ActivityNotFoundException. silent only
            // suppresses the toast; false is still returned.
            context.startActivity(intent);
        } catch (Exception e) {
            if (!silent) {
                showToast(context, context.getString(R.string.market_not_find), Toast.LENGTH_LONG);
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        // A null package name counts as not installed rather than reaching the package manager.
        if (packageName == null) {
            return false;
        }
        try {
            // Only whether the lookup throws matters, and the returned info is discarded.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The static field always holds the most recently created dialog; each call replaces it.
     */
    public static AlertDialog showPermissionDialog(Activity activity, boolean needStorage, boolean needPhoneState, boolean needCamera) {
        // Both permission dialogs use the same light AppCompat dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.permission_title);
        builder.setMessage(R.string.permission_desc1);
        // The three flags pass unchanged to the OK listener, so it can request the same set again.
        builder.setPositiveButton(R.string.okay, new PermissionDialogClickListener(activity, needStorage, needPhoneState, needCamera));
        // Not now only dismisses; nothing is requested.
        builder.setNegativeButton(R.string.not_now, new DismissDialogClickListener());
        permissionDialog = builder.create();
        permissionDialog.show();
        return permissionDialog;
    }

    /**
     * page must be non-null. Any value other than "terms" yields the privacy policy page. The
     * language is appended only when it is non-empty. For example, with "fa" the result is the
     * policy page followed by "?s=1&market=google&app=photoeditor&lang=fa".
     */
    public static URL getPolicyUrl(Context context, String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("?s=1&market=google&app=photoeditor");
        String query = sb.toString();
        // LocaleHelper gives the app's chosen language, not necessarily the device's.
        String lang = LocaleHelper.getLanguage(context);
        if (lang != null && lang.length() > 0) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(sb.toString());
            sb2.append("&");
            sb2.append("lang");
            sb2.append("=");
            sb2.append(lang);
            query = sb2.toString();
        }
        StringBuilder sb3 = new StringBuilder();
        // Only the exact, case-sensitive string "terms" selects the terms page, so "Terms" gives
        // the privacy page.
        if (page.equals("terms")) {
            page = "http://app-host.example/editor/terms_conditions.php";
        } else {
            page = "http://app-host.example/editor/privacy_policy.php";
        }
        sb3.append(page);
        sb3.append(query);
        try {
            return new URL(sb3.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // On MalformedURLException the stack trace is printed and the caller gets null.
            return null;
        }
    }

    // Entry point for the permission listeners.
    static void requestAppSettings(Activity activity) {
        openAppSettings(activity);
    }

    /**
     * A target SDK of 22 or lower predates runtime permissions. If the lookup fails, the target is
     * taken as 0, which counts as legacy.
     */
    public static boolean isTargetSdkLegacy() {
        int targetSdkVersion;
        try {
            // App.getInstance() must already be set, or the lookup throws and the target counts as
            // 0.
            targetSdkVersion = App.getInstance().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
            targetSdkVersion = 0;
        }
        // A target of 22 returns true and 23 returns false.
        if (targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        return false;
    }

    public static boolean hasCameraPermission(Context context) {
        // The result is the current grant state; nothing here asks for the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static void disableWindowClicks(Activity activity) {
        // The decor view is the window's root, so every view in the activity's window is covered.
        disableClickRecursively(activity.getWindow().getDecorView());
    }

    /**
     * Strictly above 26, so a target of exactly 26 returns false. A failed lookup also returns
     * false.
     */
    public static boolean targetsNewerThanO() {
        int targetSdkVersion;
        try {
            // Same lookup and fallback as isTargetSdkLegacy, so a failure gives 0 here too.
            targetSdkVersion = App.getInstance().getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
            targetSdkVersion = 0;
        }
        if (targetSdkVersion > Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // A connecting network already counts as available.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            AppLogger.logDebug("AAA", "network is offline");
            return false;
        }
        return true;
    }

    public static String getStoreUrl(Context context) {
        // Built from the installed package name, so a renamed package points at its own page.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Pinned to the store app, when it is installed, the intent opens a fixed developer page.
     * Otherwise it opens the market details URI for this app, handled by any app taking that
     * scheme. Returns false only when no activity handles the intent.
     */
    static boolean openStoreListing(Activity activity) {
        Intent intent;
        String url;
        try {
            if (isPackageInstalled("com.android.vending", activity)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                url = "https://play.google.com/store/apps/developer?id=Example+Developer";
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(activity.getPackageName());
                url = sb.toString();
            }
            intent.setData(Uri.parse(url));
            // No FLAG_ACTIVITY_NEW_TASK is added, since this starts from an activity.
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both the key and the stored value go through UpdateCheckTask's encoding. The default is the
     * encoded installed version code, so a missing entry decodes to the installed version. An
     * unparsable value also falls back to the installed version.
     */
    public static int getMarketVersionCode() {
        // App.getInstance() supplies the context, so this works without an AppHelper instance.
        PrefDatabase store = PrefDatabase.getInstance(App.getInstance().getApplicationContext());
        int versionCode = getVersionCode();
        try {
            String encodedDefault = UpdateCheckTask.encrypt("" + versionCode);
            // VerMarket9 is looked up under its encoded name, the same way AdManager.getSetting
            // reads keys.
            return Integer.parseInt(UpdateCheckTask.decrypt(store.getString(UpdateCheckTask.encrypt("VerMarket9"), encodedDefault)));
        } catch (NumberFormatException e) {
            System.out.println(e.getMessage());
            return versionCode;
        }
    }

    public static String getGoogleMarketName(Context context) {
        return context.getString(R.string.market_google);
    }

    public static String getMarketPackage(Context context) {
        // The context is not used; the store package is always returned.
        return "com.android.vending";
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's name opens its own details page in system settings,
        // where the user can grant permissions by hand.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The return reaches the activity's onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }

    private static void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.permission_title);
        builder.setMessage(R.string.permission_desc2);
        // This is the dialog's only button; there is no negative one, so back or an outside touch
        // closes it without acting.
        builder.setPositiveButton(R.string.go_to_setting, new PermissionSettingsClickListener(activity));
        builder.show();
    }

    /**
     * Returns {shorter side, longer side} in pixels whatever the current orientation. For example,
     * a landscape 1920x1080 reading gives {1080, 1920}.
     */
    public static int[] getSortedScreenSize(Context context) {
        // Uses the window manager of the given context, read once per call.
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The ">=" also swaps a square screen, which changes nothing.
        if (width >= height) {
            int swap = height;
            height = width;
            width = swap;
        }
        return new int[]{width, height};
    }

    /**
     * On API 20 and later, any display whose state is not STATE_OFF counts as on, including doze
     * states. An empty display list gives false. On older versions a missing PowerManager also
     * gives false.
     */
    public static boolean isAnyDisplayOn(Context context) {
        Display[] displays;
        int sdk = Build.VERSION.SDK_INT;
        boolean screenOn = true;
        // Screen state on API 20 and later is read per display from DisplayManager.
        if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                displays = displayManager.getDisplays();
            } else {
                // A missing DisplayManager gives an empty array, so the loop is skipped and false
                // is returned.
                displays = new Display[0];
            }
            boolean anyOn = false;
            // The loop does not stop at the first match; any non-off display makes the result
            // true.
            for (Display display : displays) {
                if (display.getState() != 1) {
                    anyOn = true;
                }
            }
            return anyOn;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Before API 20, the single PowerManager answer stands for all displays.
        if (powerManager == null || !powerManager.isScreenOn()) {
            screenOn = false;
        }
        return screenOn;
    }

    public static void showUpdateNotification(Context context) {
        // The channel is created first on every call, since on API 26 and later the notification
        // needs an existing channel.
        createNotificationChannel(context, "my_channel_update", "Update", "Update Reminder", 3, true, true, true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap opens MainActivity with fromUpdateNotify set to true.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromUpdateNotify", true);
        // The same constant serves as the request code and the notification id, so a later call
        // replaces the earlier notification. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1142753869, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_update");
        String string = context.getString(R.string.ready_for_update);
        // The title is app_update immediately followed by app_name, with no separator added here.
        String string2 = context.getString(R.string.app_update);
        StringBuilder sb = new StringBuilder();
        sb.append(string2);
        sb.append(context.getString(R.string.app_name));
        // The launcher icon is decoded again on every call to supply the large icon.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setContentText(string);
        builder.setContentTitle(sb.toString());
        builder.setOnlyAlertOnce(false);
        builder.setOngoing(false);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setDefaults(-1);
        builder.setVisibility(0);
        builder.setPriority(0);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(decodeResource);
        builder.setContentIntent(pendingIntent);
        // Without a NotificationManager nothing is posted and nothing is logged.
        if (notificationManager != null) {
            try {
                // Failures in notify are logged and swallowed.
                notificationManager.notify(1142753869, builder.build());
            } catch (Exception e) {
                AppLogger.logDebug("AAA", "error in notify");
                e.printStackTrace();
            }
        }
    }

    public static int getVersionCode() {
        // Needs App.getInstance() to be set; AdManager and getMarketVersionCode compare against
        // this value.
        Context applicationContext = App.getInstance().getApplicationContext();
        try {
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to 1 when the package lookup fails.
            return 1;
        }
    }

    public static boolean hasStoragePermission(Context context) {
        // Only the write permission is checked, while requestPermissions asks for read and write
        // together.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void sendFeedbackEmail() {
        String pushId;
        String pushSuffix = "";
        // The push id is used only when SeldaNix is initialised and the value is longer than four
        // characters. The first four characters are dropped: "abcd1234" becomes "1234".
        if (!SeldaNix.isSeldaNixInitialized(context.getApplicationContext()) || SeldaNix.getPushId(context.getApplicationContext()).length() <= 4) {
            pushId = pushSuffix;
        } else {
            pushId = SeldaNix.getPushId(context.getApplicationContext()).substring(4);
        }
        // ContactIdHelper supplies the id that appears on the "Contact ID" line of the body.
        String contactId = ContactIdHelper.getContactId(context);
        StringBuilder sb = new StringBuilder();
        // The greeting comes from the activity's strings, while the chooser is started from
        // context.
        String string = activity.getString(R.string.hello);
        sb.append(string);
        // The blank lines separate the greeting from the appended app and device details.
        sb.append("\n\n\n\n\n\n\n\n\n\n");
        String greeting = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        // The version shown is the literal "1.5", not getAppVersionName.
        sb3.append(String.format(activity.getString(R.string.app_s_version_s), new Object[]{activity.getString(R.string.app_name), "1.5"}));
        sb3.append(" - ");
        sb3.append(getGoogleMarketName(activity));
        // The subject is also repeated in the body, straight after the blank lines.
        String subject = sb3.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(greeting);
        sb5.append(subject);
        sb5.append("\n");
        String contactLabel = "Contact ID: ";
        sb5.append(contactLabel);
        sb5.append(contactId);
        // pushSuffix starts empty and gains " -- " plus the id only when an id exists. The body
        // line then reads "Contact ID: <id> -- <push id>".
        if (pushId.length() > 0) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(" -- ");
            sb6.append(pushId);
            pushSuffix = sb6.toString();
        }
        sb5.append(pushSuffix);
        sb5.append("\nDevice: ");
        sb5.append(Build.BRAND);
        sb5.append(" ");
        sb5.append(Build.MODEL);
        sb5.append("\n");
        String body = sb5.toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type keeps the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        // The recipient is the single address in the app_email string resource.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.app_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent createChooser = Intent.createChooser(intent, activity.getString(R.string.send_email_with));
        // FLAG_ACTIVITY_NEW_TASK, because the chooser is started from context, which may not be an
        // activity.
        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(createChooser);
    }

    /**
     * lastToast is static and shared by all instances. Cancelling it first means a new message
     * replaces the previous one instead of queueing behind it.
     */
    public void showCustomToast(String message, int duration) {
        // A null context leaves lastToast untouched, so the previous toast is neither cancelled
        // nor replaced.
        if (context != null) {
            Toast toast = lastToast;
            if (toast != null) {
                toast.cancel();
            }
            lastToast = Toast.makeText(context, message, duration);
            if (lastToast.getView() != null)
                ((TextView) ((LinearLayout) lastToast.getView()).getChildAt(0)).setTypeface(loadFont(context, ""));
            lastToast.show();
        }
    }

    public boolean isInstalled(String packageName) {
        // Uses this instance's context, so it needs the constructor to have received a non-null
        // one.
        return isPackageInstalled(packageName, context);
    }

    /**
     * Unlike openStoreListing, this opens this app's own details page. The https form is pinned to
     * the store app when it is installed, and the market URI is used otherwise. Returns false only
     * when no activity handles the intent.
     */
    boolean rateApp() {
        Intent intent;
        String url;
        try {
            if (isInstalled("com.android.vending")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                StringBuilder sb = new StringBuilder();
                sb.append("https://play.google.com/store/apps/details?id=");
                sb.append(activity.getPackageName());
                url = sb.toString();
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("market://details?id=");
                sb2.append(activity.getPackageName());
                url = sb2.toString();
            }
            intent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is added here, although the intent starts from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showUpdatePrompt(Activity targetActivity) {
        // Type 0, animation on and right-aligned content. The positive button goes to
        // PromptPositiveListener with this helper and the target activity.
        new PromptDialog(targetActivity).setDialogType(0).setAnimationEnable(true).setTitleText(R.string.update).setContentText(R.string.new_update_available).setContentGravity(Gravity.RIGHT).setPositiveListener(R.string.get_update, new PromptPositiveListener(this, targetActivity)).show();
        // The event is logged as the dialog opens, whether or not the update is taken.
        FlurryAgent.logEvent("Update_Popup", true);
    }

    public void shareApp() {
        // The subject is the app_s_version_s format filled with the app name and the literal
        // "1.5".
        String format = String.format(activity.getString(R.string.app_s_version_s), new Object[]{activity.getString(R.string.app_name), "1.5"});
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.best_app_for_edit));
        sb.append("\n");
        // The body is the pitch text, a newline, then the store URL.
        sb.append(getStoreUrl(activity));
        String text = sb.toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, format);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is started from the activity field, not the argument-free context, so no
        // task flag is needed.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.referred_app_with)));
        FlurryAgent.logEvent("App_Referred", true);
    }

    void shareApkFile() {
        // The subject is the app string, the app name and " - 1.5", joined with no other
        // separator.
        String subject = activity.getString(R.string.app) + activity.getString(R.string.app_name) + " - 1.5";
        // Unlike shareApp, no newline separates the pitch text from the store URL.
        String text = activity.getString(R.string.best_app_for_edit) + getStoreUrl(activity);
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Copy the installed APK into the external cache so it can be shared through the FileProvider
                File sourceApk = new File(applicationInfo.publicSourceDir);
                File extractDir = new File(context.getExternalCacheDir() + "/ExtractedApk");
                // If the folder neither exists nor can be made, the method returns quietly and
                // nothing is shared.
                if (!extractDir.isDirectory() && !extractDir.mkdirs()) {
                    return;
                }
                File targetApk = new File(extractDir.getPath() + "/" + activity.getString(R.string.app_name).replace(" ", "_") + ".apk");
                // An existing copy is kept and then overwritten by the stream below; a failed
                // create returns without sharing.
                if (!targetApk.exists() && !targetApk.createNewFile()) {
                    return;
                }
                // Try-with-resources closes both streams even when the copy fails. An IOException
                // then reaches the outer catch, and no chooser appears.
                try (FileInputStream inputStream = new FileInputStream(sourceApk);
                     FileOutputStream outputStream = new FileOutputStream(targetApk)) {
                    // The copy moves 1024 bytes at a time, writing only the count each read
                    // returned.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        // read returns -1 at end of stream; a zero count also ends the copy.
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                }
                // The authority must match the FileProvider declared as "<package>.fileprovider".
                apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", targetApk);
            } else {
                // Older versions share the installed APK path directly as a file URI, without
                // copying it.
                apkUri = Uri.parse("file://" + applicationInfo.publicSourceDir);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (apkUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, apkUri);
            }
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_app_file_with)));
            FlurryAgent.logEvent("App_Shared", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog createPolicyDialog() {
        Dialog dialog = new Dialog(this.activity);
        // requestWindowFeature (here, no title) must come before setContentView; Android rejects
        // feature requests after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.policy_dialog2);
        // The null check guards only the background step; copyFrom below still dereferences
        // getWindow().
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor an outside touch dismisses the dialog; only the two buttons act.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog is shown before its views are looked up, and the method returns it already on
        // screen.
        dialog.show();
        ((TextView) dialog.findViewById(R.id.title1)).setTypeface(this.bodyFont);
        // The views come from policy_dialog2 and are cast to fixed types, so the layout must keep
        // these ids and view classes.
        TextView textView = (TextView) dialog.findViewById(R.id.desc);
        Button button = (Button) dialog.findViewById(R.id.btn_close);
        Button button2 = (Button) dialog.findViewById(R.id.btn_ok);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.check_agree);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);
        // The policy string is formatted with the privacy policy URL, and LinkMovementMethod makes
        // the resulting links clickable.
        textView.setText(trimTrailingNewlines(Html.fromHtml(String.format(this.activity.getString(R.string.policy), new Object[]{getPolicyUrl(this.activity, "policy")}))));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTypeface(this.bodyFont);
        button.setTypeface(this.bodyFont);
        button2.setTypeface(this.bodyFont);
        // The box starts unchecked while the OK button starts enabled. ToggleButtonClickListener
        // receives both views.
        checkBox.setChecked(false);
        button2.setEnabled(true);
        // A tap anywhere on the agree row, not only on the box, goes to ToggleButtonClickListener.
        relativeLayout.setOnClickListener(new ToggleButtonClickListener(this, checkBox, button2));
        // Close goes to CancelClickListener and OK to PolicyAcceptListener. Both hold this helper
        // and the dialog, since the dialog cannot be cancelled any other way.
        button.setOnClickListener(new CancelClickListener(this, dialog));
        button2.setOnClickListener(new PolicyAcceptListener(this, dialog));
        return dialog;
    }

    public void showAboutDialog() {
        Dialog dialog = new Dialog(this.activity);
        Window window = dialog.getWindow();
        // requestWindowFeature still precedes setContentView; only the window reference is taken
        // earlier.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_about);
        // Unlike the policy dialog, back and an outside touch both close this one.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();
        ((TextView) dialog.findViewById(R.id.app_ver)).setText(this.activity.getString(R.string.version) + " 1.5");
        // The market label shows the store name from the market_google string.
        TextView textView = (TextView) dialog.findViewById(R.id.tv_market);
        StringBuilder sb = new StringBuilder();
        sb.append(getGoogleMarketName(this.activity));
        sb.append("");
        textView.setText(sb.toString());
        // The dialog is not returned, so the close button, back and an outside touch are the only
        // ways to end it.
        dialog.findViewById(R.id.btn_close).setOnClickListener(new AboutCloseClickListener(this, dialog));
    }
}
