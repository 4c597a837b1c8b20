/*
 * Shows an image that another app hands over, in a zoomable view with edit, share and detail
 * buttons and ad areas around it. onCreate sets up the ad SDKs and listeners, then takes the image
 * URI from the intent according to its action; with no URI it shows a transparent image and an
 * alert box. onResume schedules a refresh task 1.5 seconds later, and onPause and onDestroy remove
 * it, so it does not fire after the screen leaves the foreground. Crop results come back through
 * onActivityResult, and back either shows an interstitial or returns to MainActivity.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.obrevan.view.TouchImageView;
import com.flurry.android.FlurryAgent;
import com.yalantis.ucrop.UCrop;
import com.google.android.gms.ads.MobileAds;
import com.magnetadservices.sdk.MagnetSDK;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.c.ThrottleGuard;

public class PictureViewerActivity extends AppCompatActivity {
    /**
     * Kept so that onPause and onDestroy can remove the same task that onResume posted; each
     * onResume replaces it with a new one.
     */
    private Runnable pendingRunnable;

    private PrefDatabase prefs;
    AdManager adManager;
    InterstitialAds interstitialAds;
    AppHelper helper;
    Typeface typeface;
    Uri imageUri;
    ImageInfoDialogFragment imageInfoDialog;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    long lastClickTime = 0L;
    ThrottleGuard throttle = new ThrottleGuard(500);

    /**
     * Starts true, so the first toggle hides the controls.
     */
    boolean controlsVisible = true;

    /**
     * Flips the bottom bar, ad box and slider box together between visible and gone. It plays
     * fadeout when hiding and fadein when showing.
     */
    final void toggleControls() {
        LinearLayout bottomBox = (LinearLayout) findViewById(R.id.bottom_box);
        FrameLayout tapsellBox = (FrameLayout) findViewById(R.id.tapsell_ads_box);
        LinearLayout imageSliderBox = (LinearLayout) findViewById(R.id.image_slider_box);
        int animRes;

        if (controlsVisible) {
            controlsVisible = false;
            bottomBox.setVisibility(View.GONE);
            tapsellBox.setVisibility(View.GONE);
            imageSliderBox.setVisibility(View.GONE);
            animRes = R.anim.fadeout;
        } else {
            controlsVisible = true;
            bottomBox.setVisibility(View.VISIBLE);
            tapsellBox.setVisibility(View.VISIBLE);
            imageSliderBox.setVisibility(View.VISIBLE);
            animRes = R.anim.fadein;
        }
        // A single Animation instance is started on all three views so they fade in step.
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        imageSliderBox.startAnimation(animation);
        tapsellBox.startAnimation(animation);
        bottomBox.startAnimation(animation);
    }

    void returnToMain(boolean exitApp) {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Applies the stored locale to the base context first and then wraps it for Calligraphy fonts,
     * so the views get both the chosen language and the custom typefaces.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.applyLocale(base)));
    }

    public void clickFake(View v) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getKeyCode();
        keyEvent.getAction();
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLogger.logDebug("AAA", "requestCode: " + requestCode + "   resultCode: " + resultCode + "   requestCode: " + requestCode);
        // A successful uCrop result goes to CropHelper, and a uCrop error passes the intent to
        // CropHelper for reporting. Any other result, such as a cancel, does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                com.obrevan.photoeditor.CropHelper.handleCropResult(this, intent);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            com.obrevan.photoeditor.CropHelper.showCropError(this, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial shows only when all three checks pass: its interval has elapsed, the
        // exit-no-ads mode is off, and an ad is ready. Otherwise the viewer finishes and opens
        // MainActivity at once.
        if (interstitialAds.isIntervalElapsed() && !adManager.isExitNoAdsVersion() && interstitialAds.isAdAvailable()) {
            interstitialAds.showAd(1, "Share Exit Ads Show", "share_exit_ads_show");
        } else {
            returnToMain(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // AdManager is built first because the AdMob setup reads its app id and InterstitialAds
        // takes it later.
        adManager = new AdManager(this, getApplicationContext());
        adManager.setBannerStyle(1);
        AppBrain.init(this);
        MagnetSDK.initialize(getApplicationContext());
        MobileAds.initialize(App.getInstance(), adManager.getAdMobAppId());
        setContentView(R.layout.activity_picture_viewer);
        FlurryAgent.logEvent("Viewer Activity", true);

        helper = new AppHelper(this, getApplicationContext());
        prefs = PrefDatabase.getInstance(getApplicationContext());

        findViewById(R.id.toolbar_btn1).setOnClickListener(new PictureViewerBackListener(this));

        // Index 0 of the returned pair is used as the width and index 1 as the height.
        int screenWidth = AppHelper.getSortedScreenSize(this)[0];
        int screenHeight = AppHelper.getSortedScreenSize(this)[1];
        LinearLayout imageSliderBox = (LinearLayout) findViewById(R.id.image_slider_box);
        ViewGroup.LayoutParams layoutParams1 = imageSliderBox.getLayoutParams();
        // The slider height scales with the screen width; for example, a 1080-pixel-wide screen
        // gives (int)(1080 × 0.2383…) = 257 pixels, and the width spans the full screen.
        layoutParams1.height = (int) (screenWidth * 0.23833333333333334);
        layoutParams1.width = screenWidth;
        imageSliderBox.setLayoutParams(layoutParams1);
        TapsellConfiguration tapsellConfig = new TapsellConfiguration(getApplicationContext());
        tapsellConfig.setDebugMode(false);
        Tapsell.initialize(getApplicationContext(), tapsellConfig, "TAPSELL_APP_KEY");
        Tapsell.setMaxAllowedBandwidthUsagePercentage(getApplicationContext(), 100);
        typeface = AppHelper.loadFont(getBaseContext(), "");

        interstitialAds = new InterstitialAds(this, adManager, 2);
        interstitialAds.setLabels("In App Ads Show", "in_app_ads_show", "In App Ads Show Preload", "in_app_ads_show_preload");
        // Interstitial and info-dialog events go to small listener classes that keep a reference
        // to this activity.
        interstitialAds.setListener(new PictureViewerInterstitialListener(this));
        imageInfoDialog = new ImageInfoDialogFragment();
        imageInfoDialog.setListener(new PictureViewerCallback(this));

        TouchImageView imageView = (TouchImageView) findViewById(R.id.image_viewer);
        imageView.setZoomEnabled(true);
        imageView.setOnClickListener(new PictureViewerActionClickListener(this));

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri data = intent != null ? intent.getData() : null;
        String str = "AAA";
        StringBuilder stringBuilder;
        String str2;
        // The URI source depends on the action: SEND reads EXTRA_STREAM, while EDIT and VIEW read
        // the intent data. Each needs a non-null type starting with "image/", and a typed
        // non-image intent leaves imageUri null without a toast.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                stringBuilder = new StringBuilder();
                str2 = "ACTION_SEND imageUri=";
                stringBuilder.append(str2);
                stringBuilder.append(imageUri);
                AppLogger.logInfo(str, stringBuilder.toString());
            }
        } else if (Intent.ACTION_EDIT.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getData();

                stringBuilder = new StringBuilder();
                str2 = "ACTION_EDIT imageUri=";
                stringBuilder.append(str2);
                stringBuilder.append(imageUri);
                AppLogger.logInfo(str, stringBuilder.toString());
            }
        } else if (!Intent.ACTION_VIEW.equals(action) || type == null) {
            Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
        } else if (type.startsWith("image/")) {
            imageUri = intent.getData();
            stringBuilder = new StringBuilder();
            str2 = "ACTION_VIEW imageUri=";
            stringBuilder.append(str2);
            stringBuilder.append(imageUri);
            AppLogger.logInfo(str, stringBuilder.toString());
        }
        LinearLayout alertBox = (LinearLayout) findViewById(R.id.alert_box);
        // With no URI the view shows the transparent placeholder and the alert box appears; the
        // edit, share and detail buttons are wired in both cases.
        if (imageUri != null) {
            imageView.setImageURI(imageUri);
            alertBox.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(R.drawable.trans);
            alertBox.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imgEdit).setOnClickListener(new PictureViewerOpenClickListener(this));
        findViewById(R.id.imgShare).setOnClickListener(new SharePictureClickListener(this));
        findViewById(R.id.imgDetail).setOnClickListener(new PictureViewerInfoClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.stopAds();
        // Removes the pending refresh task in case the activity is destroyed before it fires.
        handler.removeCallbacks(pendingRunnable);
        interstitialAds.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the task here stops a refresh from running after the screen leaves the
        // foreground; onResume posts a new one.
        handler.removeCallbacks(pendingRunnable);
        adManager.onPauseAds();
        interstitialAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Tells the interstitial helper that the screen is returning from a stopped state rather
        // than starting fresh.
        interstitialAds.markLaunchedFromHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo("AAA", "onResume main sessions");
        adManager.onResumeAds();
        pendingRunnable = new PictureViewerRefreshTask(this);
        handler.postDelayed(pendingRunnable, 1500L);
        interstitialAds.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session runs from onStart to the matching onEndSession in onStop.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
