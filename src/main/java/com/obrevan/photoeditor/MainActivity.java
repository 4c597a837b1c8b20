/*
 * Runs the home screen: the user picks a gallery image or takes a camera photo, and either one
 * goes to CropHelper for cropping, next to a navigation drawer, banner and interstitial ads, a
 * consent request, and policy and update prompts. onCreate builds the views and helpers and may
 * start MainService. onAttachedToWindow posts InitAdsRunnable, and initAds sets appLoaded and
 * replays ad work that checkAdsOnResume deferred through interstitialPending. Camera capture is
 * spread over launchCamera, createImageFile and onActivityResult, which share cameraFile and
 * cameraImageUri; onSaveInstanceState keeps those two across recreation.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.obrevan.photoeditor.common.UpdateCheckTask;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.c.ThrottleGuard;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.magnetadservices.sdk.MagnetSDK;
import com.yalantis.ucrop.UCrop;

import ir.tapsell.sdk.Tapsell;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it is shared by every instance of this activity; while true, onCreate starts
     * MainService.
     */
    private static boolean fetchSettingOnStart = true;
    /**
     * Static so it outlives recreation of this activity within the process; 0 means no request
     * yet, which lets checkAdsOnResume request at once.
     */
    private static long lastConsentRequestTime = 0L;
    /**
     * Static so repeated resumes reuse one permission dialog instead of stacking new ones; onDestroy
     * lets it go.
     */
    static AlertDialog permissionDialog;
    private PrefDatabase settingsStore;
    boolean appLoaded;
    AdManager adManager;
    AppHelper appUtils;
    String cameraImageUri;
    File cameraFile;
    ConsentManager consentManager;
    Typeface customTypeface;
    private Runnable delayedRunnable;
    DrawerLayout drawerLayout;
    Handler handler;
    boolean adsPendingOnLoad;
    boolean backPressedOnce = false;
    /**
     * Set by checkAdsOnResume when a resume comes before appLoaded, so that initAds calls
     * interstitialAds.onResume itself.
     */
    boolean interstitialPending;
    /**
     * Set when the rate dialog is shown; while showExitAd is also true, onBackPressed then returns
     * at once.
     */
    boolean exitAdShown;
    boolean showExitAd;
    InterstitialAds interstitialAds;
    boolean interstitialShown = false;
    long startTime = 0L;
    /**
     * True while the policy dialog from onCreate is pending; it keeps onResume from calling
     * checkAdsOnResume and blocks the update prompts and the onRestart call.
     */
    boolean showingPolicy = false;
    int maxAttempts = 8;
    ThrottleGuard clickGuard = new ThrottleGuard(500);
    SharedPreferences userPrefs;
    boolean restartHandled = false;

    /**
     * The handler is bound to the main looper, so the runnables posted to it (InitAdsRunnable,
     * PendingActionRunner) run on the UI thread.
     */
    public MainActivity() {
        appLoaded = false;
        handler = new Handler(Looper.getMainLooper());
        adsPendingOnLoad = false;
        interstitialPending = false;
        exitAdShown = false;
        showExitAd = true;
        cameraFile = null;
    }

    /**
     * Starts a capture under request code 2005 only if some app resolves the intent, and shows a
     * toast otherwise. If the temp file cannot be made, the IOException is printed and nothing
     * starts, with no toast.
     */
    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri uri = null;
            try {
                cameraFile = createImageFile();
                // The camera app gets a content URI from this FileProvider authority rather than a
                // raw path; the authority must match the provider declared in the manifest.
                uri = FileProvider.getUriForFile(this, "com.obrevan.photoeditor.fileprovider", cameraFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (uri != null) {
                // The camera writes the full image to this
                // URI, so the result intent carries no data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 2005);
                return;
            }
            return;
        }
        Toast.makeText(this, R.string.cannot_capture_from_camera, Toast.LENGTH_SHORT).show();
    }

    private File createImageFile() throws IOException {
        String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        str = new StringBuilder().append("IMG_").append(str).append("_").toString();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, createTempFile
            // throws IOException, and launchCamera catches it.
            file.mkdirs();
        }
        File file2 = File.createTempFile(str, ".jpg", file);
        cameraImageUri = "file://" + file2.getAbsolutePath();
        return file2;
    }

    /**
     * Opens a chooser over the gallery pick intent with request code 2004. The list's single
     * intent is removed to become the chooser target, so EXTRA_INITIAL_INTENTS gets an empty
     * array.
     */
    final void pickImage() {
        new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        List arrayList = new ArrayList();
        arrayList.add(intent);

        Intent intent2 = Intent.createChooser((Intent) arrayList.remove(0), getString(R.string.label_select_picture));
        intent2.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) arrayList.toArray(new Parcelable[0]));
        startActivityForResult(intent2, 2004);
    }

    /**
     * Rate sits on the negative button and exit on the positive one; the light theme wrapper
     * styles the dialog apart from the activity theme.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
        builder.setTitle(R.string.do_you_like_this_app);
        builder.setMessage(R.string.do_you_like_this_app_rate_us);
        builder.setNegativeButton(R.string.rate_this_app, new RateAppClickListener(this));
        builder.setPositiveButton(R.string.exit, new ExitConfirmListener(this));
        builder.setOnDismissListener(new DismissFlagListener(this));
        builder.create().show();
    }

    /**
     * With true, it shows a toast, calls AppHelper.disableWindowClicks and posts
     * FinishActivityRunnable after 800 ms; with false, it finishes at once.
     */
    void exitWithMessage(boolean flag) {
        if (flag) {
            appUtils.showCustomToast(getString(R.string.coming_out), Toast.LENGTH_SHORT);
            AppHelper.disableWindowClicks(this);
            new Handler().postDelayed(new FinishActivityRunnable(this), 800);
            return;
        }
        finish();
    }

    // Stores the current settings version; returns true only when an older one was stored.
    boolean isFirstRunForVersion() {
        // Key and value are stored in UpdateCheckTask.encrypt form, so the value is decrypted
        // before parsing, and a missing entry reads as 0. Stored 1 returns true and rewrites 2; 0
        // writes 2 and returns false; 2 or more returns false without writing.
        int intValue = Integer.parseInt(UpdateCheckTask.decrypt(settingsStore.getString(UpdateCheckTask.encrypt("VersionCode"), UpdateCheckTask.encrypt("0"))));
        if (intValue == 0) {
            settingsStore.putString(UpdateCheckTask.encrypt("VersionCode"), UpdateCheckTask.encrypt(String.valueOf(2)));
            return false;
        } else if (intValue >= 2) {
            return false;
        } else {
            settingsStore.putString(UpdateCheckTask.encrypt("VersionCode"), UpdateCheckTask.encrypt(String.valueOf(2)));
            return true;
        }
    }

    /**
     * Returns false for every item; the drawer entries act through the click listeners set in
     * setupNavigation.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void attachBaseContext(Context context) {
        AppLogger.logInfo("AAA", "attachBaseContext");
        context = LocaleHelper.applyLocale(context);
        AppLogger.logInfo("AAA", "attachBaseContext lang=" + LocaleHelper.getLanguage(context));
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Initializes each ad SDK, then sets appLoaded and replays deferred work: startAds if
     * adsPendingOnLoad is set, and the interstitial resume if interstitialPending is set.
     */
    void initAds() {
        AppBrain.init(getApplicationContext());
        MagnetSDK.initialize(getApplicationContext());
        MobileAds.initialize(App.getInstance(), this.adManager.getAdMobAppId());
        Tapsell.initialize(App.getInstance(), "YOUR_TAPSELL_APP_KEY");
        // Logs seconds since App.startTimeMillis; for example, 2350 ms logs 2.35.
        AppLogger.logDebug("AAA", "App Load Time2:" + (System.currentTimeMillis() - App.startTimeMillis) / 1000.0);
        this.appLoaded = true;
        if (this.adsPendingOnLoad && this.adManager != null) {
            this.adManager.startAds();
        }
        if (this.interstitialPending) {
            this.interstitialAds.onResume();
        }
    }

    public void setupNavigation() {
        setNavClickListener(R.id.nav_home);
        setNavClickListener(R.id.nav_apps);
        setNavClickListener(R.id.nav_share);
        setNavClickListener(R.id.nav_send);
        setNavClickListener(R.id.nav_last_edit);
        setNavClickListener(R.id.nav_comment);
        setNavClickListener(R.id.nav_admob_consent);
        setNavClickListener(R.id.nav_policy);
        setNavClickListener(R.id.nav_about_us);
        setNavClickListener(R.id.nav_contact);
    }

    /**
     * Each call attaches a new MenuClickListener; the id must exist in the current layout, or
     * findViewById returns null and this throws.
     */
    public void setNavClickListener(int i) {
        findViewById(i).setOnClickListener(new MenuClickListener(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Called from onResume when no policy dialog is pending. It posts PendingActionRunner after
     * 1500 ms, which onPause and onDestroy remove, resumes or defers the interstitial according to
     * appLoaded, and then requests consent or shows the storage permission dialog.
     */
    public void checkAdsOnResume() {
        showingPolicy = false;
        delayedRunnable = new PendingActionRunner(this);
        handler.postDelayed(delayedRunnable, 1500);
        if (appLoaded) {
            interstitialAds.onResume();
        } else {
            interstitialPending = true;
        }
        if (AppHelper.hasStoragePermission(this)) {
            boolean required = true;

            // Consent is requested again only after more than five minutes.
            if (lastConsentRequestTime != 0) {
                long now = System.currentTimeMillis();

                // Example: 200 s since the last request gives min = 200, not above 300, so no
                // request is made; 301 s allows one.
                double totalTime = (now - lastConsentRequestTime);

                double min = totalTime / 1000;

                if (!(min > 300)) {
                    required = false;
                }
            }
            // Skips if consent is already requested or its form is loaded; the time is stamped
            // before requesting, so the five-minute window starts even if the request does
            // nothing.
            if (required && !consentManager.isConsentRequested() && !consentManager.isFormLoaded()) {
                lastConsentRequestTime = System.currentTimeMillis();
                consentManager.requestConsent(adManager.getAdMobPublisherId());
            }
        } else if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = AppHelper.showPermissionDialog(this, true, false, false);
        }
    }

    /**
     * Routes drawer clicks by view id and then closes the drawer. The consent manager is created
     * here if needed. The last-edit entry returns early, leaving the drawer open, when storage
     * permission is missing.
     */
    public void menu(View view) {
        view.getId();
        switch (view.getId()) {
            case R.id.nav_about_us:
                this.appUtils.showAboutDialog();
                break;
            case R.id.nav_admob_consent:
                if (this.consentManager == null) {
                    this.consentManager = new ConsentManager(this);
                }
                this.consentManager.showConsentForm();
                break;
            case R.id.nav_apps:
                AppHelper.openStoreListing(this);
                break;
            case R.id.nav_comment:
                appUtils.rateApp();
                break;
            case R.id.nav_contact:
                appUtils.sendFeedbackEmail();
                break;
            case R.id.nav_last_edit:
                if (!AppHelper.hasStoragePermission(this)) {
                    permissionDialog = AppHelper.showPermissionDialog(this, true, false, false);
                    return;
                }
                startActivity(new Intent(this, MyPictureActivity.class));
                break;
            case R.id.nav_policy:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppHelper.getPolicyUrl(this, "policy").toString()));
                // If no app can open the policy link, the exception is printed and the drawer
                // still closes.
                try {
                    startActivity(intent);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case R.id.nav_send:
                appUtils.shareApkFile();
                break;
            case R.id.nav_share:
                appUtils.shareApp();
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLogger.logDebug("AAA", "requestCode: " + String.valueOf(requestCode) + "   resultCode: " + String.valueOf(resultCode) + "   requestCode: " + String.valueOf(requestCode));
        // Request 2004 is the gallery pick, 2005 the camera capture, and UCrop.REQUEST_CROP goes
        // to CropHelper.handleCropResult.
        if (resultCode == RESULT_OK) {
            Uri data;
            if (requestCode == 2004) {
                // A null data URI drops through to the shared toast below.
                data = intent.getData();
                if (data != null) {
                    AppLogger.logDebug("AAA", "startCrop: " + data.toString());
                    CropHelper.startCrop(this, data);
                    return;
                }
            } else if (requestCode != UCrop.REQUEST_CROP) {
                if (requestCode != 2005) {
                    return;
                }
                // A null cameraImageUri, meaning no capture file was recorded in this or the saved
                // instance, also leads to the toast.
                if (this.cameraImageUri != null) {
                    AppLogger.logDebug("AAA", "startCrop: " + this.cameraImageUri);
                    CropHelper.startCrop(this, Uri.parse(this.cameraImageUri));
                    return;
                }
            } else {
                CropHelper.handleCropResult(this, intent);
                return;
            }
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        } else if (resultCode == RESULT_CANCELED && requestCode == 2005) {
            // A cancelled capture would leave the temp file from createImageFile behind, so it is
            // deleted; deleteFile is a second attempt by name in the app's private files
            // directory.
            if (this.cameraFile != null && this.cameraFile.exists()) {
                try {
                    this.cameraFile.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (this.cameraFile.exists()) {
                    getApplicationContext().deleteFile(this.cameraFile.getName());
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error result is checked for any request code and the result intent is passed to
            // CropHelper.showCropError.
            CropHelper.showCropError(this, intent);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.logDebug("AAA", "App UI is fully loaded");
        AppLogger.logDebug("AAA", "App Load Time:" + (System.currentTimeMillis() - App.startTimeMillis) / 1000.0);
        // Ad setup is held back until 500 ms after the window is attached.
        handler.postDelayed(new InitAdsRunnable(this), 500);
    }

    @Override
    public void onBackPressed() {
        // Order of checks: an open drawer closes first. With showExitAd set and a network
        // available, the first press shows the rate dialog and later presses do nothing.
        // Otherwise, the first press sets backPressedOnce, shows a toast and posts
        // ClearFlagRunnable after 2000 ms, and a press while the flag holds exits.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (showExitAd && exitAdShown) {
            return;
        }
        if (showExitAd && AppHelper.isNetworkAvailable(this) && !exitAdShown) {
            showRateDialog();
            exitAdShown = true;
        } else if (backPressedOnce) {
            // The app exits without an ad when the interstitial interval has not elapsed or the
            // no-exit-ads mode is on.
            if (!interstitialAds.isIntervalElapsed() || adManager.isExitNoAdsVersion()) {
                exitWithMessage(false);
                return;
            }
            // In the no-Google-exit-ads mode, an available ad is shown only if its type is not
            // AD_GoogleAdMob; otherwise any available ad is shown. When nothing is shown, the app
            // exits.
            if (!adManager.isNoGoogleExitAdsVersion()) {
                if (interstitialAds.isAdAvailable()) {
                    interstitialAds.showAd(1, "Exit Ads Show", "exit_ads_show");
                    return;
                }
            } else if (interstitialAds.isAdAvailable() && interstitialAds.getAdType() != AdType.AD_GoogleAdMob) {
                interstitialAds.showAd(1, "Exit Ads Show", "exit_ads_show");
                return;
            }
            exitWithMessage(false);
        } else {
            backPressedOnce = true;
            appUtils.showCustomToast(getString(R.string.double_back_to_exit), Toast.LENGTH_SHORT);
            new Handler().postDelayed(new ClearFlagRunnable(this), 2000);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLogger.logEvent("onCreate " + "MainActivity");
        // The decor view is mirrored for right-to-left default locales before the layout is
        // inflated.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_main);
        // The camera app may outlive this screen: the new one takes the capture file back.
        if (bundle != null) {
            cameraImageUri = bundle.getString("cameraImageUri");
            cameraFile = (File) bundle.getSerializable("cameraFile");
        }
        adManager = new AdManager(this, getApplicationContext());
        adManager.setBannerStyle(1);
        FlurryAgent.logEvent("Main Sessions Activity", true);
        userPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        appUtils = new AppHelper(this, getApplicationContext());
        settingsStore = PrefDatabase.getInstance(getApplicationContext());
        findViewById(R.id.toolbar_btn1).setOnClickListener(new DrawerToggleClickListener(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupNavigation();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        if (fetchSettingOnStart) {
            boolean flag;

            try {
                // The stored flag defaults to 1; any other number passes false to MainService, and
                // a non-numeric value falls back to true.
                int intValue = Integer.parseInt(UpdateCheckTask.decrypt(settingsStore.getString(UpdateCheckTask.encrypt("FetchSettingInStartApp"), UpdateCheckTask.encrypt(String.valueOf(1)))));
                if (intValue == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                flag = true;
            }
            // From API 26 this uses startForegroundService, which obliges MainService to call
            // startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getApplicationContext(), MainService.class).putExtra("force_fetch_setting", flag));
            } else {
                startService(new Intent(getApplicationContext(), MainService.class).putExtra("force_fetch_setting", flag));
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.image_slider_box);
        RelativeLayout drawerHeader = (RelativeLayout) findViewById(R.id.nav_header);
        int[] sortedScreenSize = AppHelper.getSortedScreenSize(this);
        // The slider and drawer header both get 0.3433 of the first value from
        // getSortedScreenSize; for example, 1080 gives 370 after truncation, and the slider width
        // is set to the full 1080.
        int i = (int) (((double) sortedScreenSize[0]) * 0.3433333333333333);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = i;
        layoutParams.width = sortedScreenSize[0];
        linearLayout.setLayoutParams(layoutParams);
        layoutParams = drawerHeader.getLayoutParams();
        layoutParams.height = i;
        drawerHeader.setLayoutParams(layoutParams);
        drawerHeader.post(new MainActivityEmptyTask(this));
        customTypeface = AppHelper.loadFont(getBaseContext(), "");
        consentManager = new ConsentManager(this, new ConsentUpdateListener(this));
        interstitialAds = new InterstitialAds(this, adManager, 2);
        interstitialAds.setLabels("In App Ads Show", "in_app_ads_show", "In App Ads Show Preload", "in_app_ads_show_preload");
        interstitialAds.setListener(new MainInterstitialListener(this));
        findViewById(R.id.action_lang).setOnClickListener(new LanguageToggleListener(this));
        findViewById(R.id.btn_gallery).setOnClickListener(new GalleryClickListener(this));
        findViewById(R.id.btn_camera).setOnClickListener(new CameraClickListener(this));
        findViewById(R.id.btn_my_picture).setOnClickListener(new OpenPictureClickListener(this));

        // A stored 0, also the default, shows the policy dialog and sets showingPolicy, which
        // holds back the update prompts below and checkAdsOnResume.
        if (settingsStore.getInt("ShowPolicy", 0) == 0) {
            showingPolicy = true;
            appUtils.createPolicyDialog();
        }
        Intent intent = getIntent();
        long max = settingsStore.getLong("UpdatePopupLastTime", 0L);
        // A launch from the update notification shows the popup after 1200 ms. Otherwise the
        // market version is compared at most once per 3600000 ms since UpdatePopupLastTime, and
        // the timestamp is written only when a newer version exists.
        if (intent.hasExtra("fromUpdateNotify") && intent.getBooleanExtra("fromUpdateNotify", false)) {
            if (!this.showingPolicy) {
                new Handler().postDelayed(new UpdatePopupRunnable(this), 1200);
            }
        } else if (System.currentTimeMillis() - max > 3600000) {
            int versionCode = AppHelper.getVersionCode();
            i = AppHelper.getMarketVersionCode();
            if (!this.showingPolicy && versionCode < i) {
                settingsStore.putLong("UpdatePopupLastTime", System.currentTimeMillis());
                new Handler().postDelayed(new UpdatePromptRunnable(this), 1200);
            }
        }
        // The return value is ignored; the call only records the current settings version.
        isFirstRunForVersion();
    }

    @Override
    protected void onDestroy() {
        // The static permissionDialog is dismissed and cleared so the next instance does not keep
        // a dialog tied to this destroyed activity.
        super.onDestroy();
        adManager.stopAds();
        handler.removeCallbacks(delayedRunnable);
        interstitialAds.onPause();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.logInfo("AAA", "onOptionsItemSelected=");
        item.getItemId();

        if (item != null) {
        if (item.getItemId() == R.id.action_settings) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the PendingActionRunner posted by checkAdsOnResume, so a pause within 1500 ms of
        // resuming stops it from running.
        handler.removeCallbacks(delayedRunnable);
        adManager.onPauseAds();
        interstitialAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // restartHandled limits markLaunchedFromHistory to the first restart of this instance, and
        // only when no policy dialog is pending.
        if (!this.showingPolicy && !this.restartHandled) {
            this.restartHandled = true;
            this.interstitialAds.markLaunchedFromHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo("AAA", "onResume main sessions");
        this.adManager.onResumeAds();
        if (!this.showingPolicy) {
            checkAdsOnResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImageUri", cameraImageUri);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onStart() {
        // The Flurry session spans onStart to onStop.
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
