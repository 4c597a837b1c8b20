/*
 * Screen that takes a picture Uri from its launching intent, previews it, and offers actions on
 * it: set as wallpaper, email, Instagram, Telegram, any app, or open in a viewer. onCreate sizes
 * the layout, initializes several ad SDKs and gives each button its own listener object. The share
 * and wallpaper code reads the shared imageUri, which onCreate sets to null when the intent has no
 * usable path; hasImage reports that case with a toast. Lifecycle methods start and stop ads and
 * Flurry sessions, and they post and remove a delayed refresh task on the main-thread handler.
 */
package com.obrevan.photoeditor;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.c.ThrottleGuard;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.magnetadservices.sdk.MagnetSDK;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShareActivity extends AppCompatActivity {
    /**
     * Refresh task posted in onResume; the reference is kept so onPause and onDestroy can remove
     * it from the handler before it fires.
     */
    private Runnable delayedTask;
    AdManager adManager;

    private PrefDatabase prefs;
    /**
     * Picture to act on, taken from the launching intent; null when the intent has no data or the
     * data has no path.
     */
    Uri imageUri;
    Typeface typeface;
    AppHelper shareHelper;
    InterstitialAds interstitialAds;
    ThrottleGuard throttle;
    /**
     * Bound to the main looper, so the delayed refresh task runs on the UI thread.
     */
    Handler handler;
    boolean isActive;
    long startTime;

    public ShareActivity() {
        handler = new Handler(Looper.getMainLooper());
        startTime = 0L;
        isActive = false;
        throttle = new ThrottleGuard(500);
    }

    /**
     * Returns whether imageUri has a path to work on; when it does not, it also shows the
     * cannot-open toast, so a caller only has to return.
     */
    final boolean hasImage() {
        if (imageUri == null || imageUri.getPath() == null) {
            Toast.makeText(ShareActivity.this, R.string.cannot_open_picture, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Sets the picture as wallpaper in two decode passes: the first reads only the bounds, and the
     * second decodes with a sample size chosen against the screen, so a large photo is not loaded
     * at full resolution.
     */
    void setAsWallpaper() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // The target width is double the screen width through a one-bit left shift, so 1080
        // becomes 2160; the height stays at the screen height.
        int screenWidth = metrics.widthPixels << 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The editor's save and My pictures pass a bare path, read as a file Uri; the viewer
        // passes a file:// or content:// Uri. Both are read through the content resolver.
        Uri source = imageUri.getScheme() == null ? Uri.fromFile(new File(imageUri.toString())) : imageUri;
        // Bounds-only pass: with inJustDecodeBounds set, the decode fills outWidth and outHeight
        // and returns no bitmap, so the result is ignored.
        decodePicture(source, options);
        // The sample size computed from the measured size and the target is applied on the second
        // pass, which decodes the pixels.
        options.inSampleSize = AppHelper.calculateInSampleSize(options, screenWidth, screenHeight);
        options.inJustDecodeBounds = false;

        // A fresh stream is opened for this pass, because decodePicture closes its stream after
        // each decode.
        Bitmap bitmap = decodePicture(source, options);
        // Null here covers both a source that cannot be opened and data that cannot be decoded.
        if (bitmap == null) {
            Toast.makeText(ShareActivity.this, R.string.cannot_set_image_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(ShareActivity.this);
        // If the wallpaper service throws IOException, the failure is logged and the user gets the
        // same toast as for a failed decode.
        try {
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(ShareActivity.this, R.string.success_set_image_wallpaper, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            AppLogger.logException("AAA", "Cannot set image as wallpaper", e);
            Toast.makeText(ShareActivity.this, R.string.cannot_set_image_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the Uri through the content resolver and decodes it with the given options; an
     * IOException on open or close yields null, and try-with-resources closes the stream.
     */
    private Bitmap decodePicture(Uri source, BitmapFactory.Options options) {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    void closeActivity(boolean flag) {
        ShareActivity.this.finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context first with the app's locale and then with Calligraphy, so this
        // screen's resources and fonts follow both.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.applyLocale(context)));
    }

    /**
     * Builds and launches an intent for imageUri according to type: 1 email, 2 a send that prefers
     * Instagram, 3 open in a viewer, 4 Telegram, and any other value a generic image send. Types 1
     * and 2 and the default attach subject, text and stream; type 4 attaches only text and stream;
     * type 3 passes the Uri as data.
     */
    void shareImage(final int type) {
        String message = getString(R.string.send_picture);
        String emailText = String.format(getString(R.string.this_picture_edited_by), getString(R.string.app_name))
                + "\n" + AppHelper.getStoreUrl(this);
        Intent shareIntent;
        try {
            // The path is wrapped in a File so it can be turned into a FileProvider content Uri
            // that receiving apps can be granted read access to.
            File file = new File(imageUri.getPath());
            Uri final_stream;
            try {
                // The authority is the package name plus .fileprovider; if getUriForFile throws,
                // for example for a path outside the provider's configured roots, the original
                // imageUri is sent instead.
                final_stream = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
                final_stream = imageUri;
            }

            AppLogger.logInfo("AAA", "uri=" + imageUri);
            AppLogger.logInfo("AAA", "final_stream=" + final_stream);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            Intent.createChooser(sendIntent, "ارسال تصویر با");
            // The message/rfc822 type limits the chooser to apps that handle email.
            if (type == 1) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("message/rfc822");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                shareIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, final_stream);
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.send_picture_with));
            } else if (type == 4) {
                // Telegram
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tg://join?invite=AAAAA"));

                // Lists the activities that can open the tg join link, then builds one ACTION_SEND
                // intent aimed at each exact component, so the chooser offers only those apps.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                List<Intent> targetedShareIntents = new ArrayList<>();
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    final String packageName = ri.activityInfo.packageName;
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                    waIntent.putExtra(Intent.EXTRA_STREAM, final_stream);
                    waIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    targetedShareIntents.add(waIntent);
                }

                if (!targetedShareIntents.isEmpty()) {
                    // The first targeted intent becomes the chooser's main entry and the rest go
                    // in as initial intents; removing it first keeps it from being listed twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.send_picture_with));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);

                    FlurryAgent.logEvent("Picture_Shared", true);
                } else {
                    // No app resolved the tg link, so nothing is launched and the user is told
                    // Telegram was not found.
                    Toast.makeText(ShareActivity.this, R.string.cannot_find_telegram, Toast.LENGTH_LONG).show();
                }

                // Returns here because this branch launches its own chooser and must skip the
                // shared startActivity below.
                return;
            } else if (type == 3) {
                shareIntent = new Intent(Intent.ACTION_VIEW);
                // The viewer gets the Uri as data with an image type and read permission, so it
                // can open a FileProvider Uri.
                shareIntent.setDataAndType(final_stream, "image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.open_picture_with));
            } else if (type == 2) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // When the Instagram package is installed, the intent is pinned to it; otherwise
                // the chooser lists any app that accepts an image send.
                if (AppHelper.isPackageInstalled("com.instagram.android", this)) {
                    shareIntent.setPackage("com.instagram.android");
                }

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                shareIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, final_stream);
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.send_picture_with));
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
                shareIntent.putExtra(Intent.EXTRA_TEXT, emailText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, final_stream);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.send_picture_with));
            }

            startActivity(shareIntent);
            // The share event is logged only after startActivity returns without throwing.
            FlurryAgent.logEvent("Picture_Shared", true);
        } catch (Exception e) {
            // Any exception, including a null imageUri, is printed and swallowed, so the screen
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug("AAA", "requestCode: " + requestCode + "   resultCode: " + resultCode + "   requestCode: " + requestCode);
    }

    @Override
    public void onBackPressed() {
        // An interstitial is shown on back only when its interval has passed, the exit-without-ads
        // mode is off and an ad is ready; in any other case the screen closes directly.
        if (interstitialAds.isIntervalElapsed() && !adManager.isExitNoAdsVersion() && interstitialAds.isAdAvailable()) {
            interstitialAds.showAd(1, "Share Exit Ads Show", "share_exit_ads_show");
        } else {
            closeActivity(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad manager is created before the ad SDKs are initialized, because
        // MobileAds.initialize takes its AdMob app id.
        adManager = new AdManager(this, getApplicationContext());
        adManager.setBannerStyle(1);
        AppBrain.init(this);
        MagnetSDK.initialize(getApplicationContext());
        MobileAds.initialize(App.getInstance(), adManager.getAdMobAppId());

        setContentView(R.layout.activity_share);
        // Logged as a timed event, so Flurry records how long the screen stays open.
        FlurryAgent.logEvent("Share Activity", true);
        shareHelper = new AppHelper(this, getApplicationContext());
        prefs = PrefDatabase.getInstance(getApplicationContext());
        ImageView btnBack = findViewById(R.id.toolbar_btn1);
        btnBack.setOnClickListener(new ShareBackClickListener(this));

        // Adjust image

        int screenWidth = AppHelper.getSortedScreenSize(this)[0];
        int screenHeight = AppHelper.getSortedScreenSize(this)[1];

        // The button strip is as wide as the screen, and its height is a fixed fraction of that
        // width: 1080 px wide gives (int)(1080 × 0.23833…) = 257 px.
        LinearLayout shareBox = findViewById(R.id.image_slider_box);
        ViewGroup.LayoutParams shareBoxLp = shareBox.getLayoutParams();
        shareBoxLp.width = screenWidth;
        shareBoxLp.height = (int) (screenWidth * 0.23833333333333334);
        shareBox.setLayoutParams(shareBoxLp);
        ImageView imagePreview = findViewById(R.id.imagePreview);
        ViewGroup.LayoutParams imagePreviewLp = imagePreview.getLayoutParams();
        // The preview takes a quarter of the screen height, so a 1920 px screen gives 480 px.
        imagePreviewLp.height = (int) (screenHeight * 0.250);
        imagePreview.setLayoutParams(imagePreviewLp);

        // A missing Uri or path sets imageUri to null and hides the preview, so every later action
        // has to handle a null imageUri.
        imageUri = getIntent().getData();

        if (imageUri == null || imageUri.getPath() == null) {
            imageUri = null;
            Toast.makeText(ShareActivity.this, R.string.cannot_open_picture, Toast.LENGTH_LONG).show();
            imagePreview.setVisibility(View.GONE);
        } else {
            imagePreview.setImageURI(imageUri);

        }

        TapsellConfiguration config = new TapsellConfiguration(this.getApplicationContext());
        config.setDebugMode(false);
        // Tapsell is initialized with debug mode off and is allowed all of the available
        // bandwidth.
        Tapsell.initialize(this.getApplicationContext(), config, "TAPSELL_APP_KEY");
        Tapsell.setMaxAllowedBandwidthUsagePercentage(this.getApplicationContext(), 100);
        typeface = AppHelper.loadFont(getBaseContext(), "");
        // The interstitial helper is created after the ad manager it takes, then given its event
        // labels and a listener that holds this activity.
        interstitialAds = new InterstitialAds(this, adManager, 2);
        interstitialAds.setLabels("In App Ads Show", "in_app_ads_show", "In App Ads Show Preload", "in_app_ads_show_preload");
        interstitialAds.setListener(new ShareInterstitialListener(this));

        CardView btnBackground = findViewById(R.id.btn_background);
        btnBackground.setOnClickListener(new ShareWallpaperClickListener(this));
        CardView btnEmail = findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(new ShareEmailClickListener(this));

        CardView instagramBtn = findViewById(R.id.btn_insta);

        // The Instagram button and its separator are hidden when the package is missing; the click
        // listener is still attached either way.
        if (!AppHelper.isPackageInstalled("com.instagram.android", ShareActivity.this)) {
            instagramBtn.setVisibility(View.GONE);
            findViewById(R.id.separator3).setVisibility(View.GONE);
        }

        instagramBtn.setOnClickListener(new ShareInstagramClickListener(this));

        CardView btnOthers = findViewById(R.id.btn_share);
        btnOthers.setOnClickListener(new ShareOthersClickListener(this));
        CardView btnOpen = findViewById(R.id.btn_open_viewer);
        btnOpen.setOnClickListener(new ShareOpenViewerClickListener(this));

        CardView btnTelegram = findViewById(R.id.btn_telegram);
        // Check if Telegram installed or not
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tg://join?invite=AAAAA"));

        // The tg join link only serves to detect an installed Telegram client; if nothing resolves
        // it, the button and its separator are hidden. shareImage type 4 probes with the same link
        // to find its targets.
        if (!AppHelper.isIntentResolvable(getApplicationContext(), intent)) {
            btnTelegram.setVisibility(View.GONE);
            findViewById(R.id.separator4).setVisibility(View.GONE);
        }
        btnTelegram.setOnClickListener(new ShareTelegramClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ads, removes any pending refresh task and pauses the interstitial helper, so
        // none of them outlive the activity.
        adManager.stopAds();
        handler.removeCallbacks(delayedTask);
        interstitialAds.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending refresh task so it does not fire while the screen is paused;
        // onResume posts a new one.
        handler.removeCallbacks(delayedTask);
        adManager.onPauseAds();
        interstitialAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back after being stopped, and passes that on to the
        // interstitial helper through markLaunchedFromHistory.
        interstitialAds.markLaunchedFromHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo("AAA", "onResume main sessions");
        adManager.onResumeAds();
        // A new refresh task is posted 1.5 s after each resume, and the field now points to it, so
        // pause and destroy remove the current task.
        delayedTask = new ShareRefreshTask(this);
        handler.postDelayed(delayedTask, 1500);
        interstitialAds.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session is bound to onStart and onStop, so each visible stretch counts as one
        // session.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
