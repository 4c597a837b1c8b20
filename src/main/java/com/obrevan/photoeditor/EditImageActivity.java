/*
 * Photo editing screen built on the PhotoEditor library. It shows the image Uri from the launching
 * Intent and wires a horizontal tools list and a filter list to editing calls. Brush, emoji,
 * sticker and save dialog fragments call back into this activity through the listener interfaces
 * it implements, and the gallery and camera buttons replace the source image through
 * onActivityResult with request codes 53 and 52. Back first closes the filter panel, then asks to
 * save while the editor holds edits, and otherwise may show an interstitial before finishing.
 * Lifecycle methods start and stop banner refresh, interstitials and analytics sessions, and
 * onCreate also starts the sticker list fetch and font unzip.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.obrevan.photoeditor.picker.PickerAdapter;
import com.obrevan.photoeditor.picker.ToolClickListener;
import com.obrevan.photoeditor.tools.EditTool;
import com.obrevan.photoeditor.tools.ToolsAdapter;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.AssetUnzipper;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.ThrottleGuard;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnetadservices.sdk.MagnetSDK;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellConfiguration;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditImageActivity
        extends BaseActivity
        implements ja.burhanrashid52.photoeditor.OnPhotoEditorListener, View.OnClickListener,
        BrushSizeDialogFragment.BrushListener,
        EmojiDialogFragment.OnEmojiSelectedListener,
        DetailDialogFragment.StickerSelectedListener,
        ToolsAdapter.ToolSelectListener, ToolClickListener,
        SaveDialogFragment.SaveListener {
    /**
     * Hosts the source image; bound in bindViews and handed to the PhotoEditor builder in
     * onCreate.
     */
    public PhotoEditorView photoEditorView;
    private RecyclerView toolsRecycler, filterRecycler;
    private ToolsAdapter toolsAdapter;
    /**
     * Built at field initialization with this activity passed in, so it already exists when
     * onCreate attaches it to filterRecycler.
     */
    private PickerAdapter filterAdapter = new PickerAdapter(this);
    private BrushSizeDialogFragment brushFragment;
    private DetailDialogFragment stickerFragment;
    private EmojiDialogFragment emojiFragment;
    private SaveDialogFragment saveFragment;
    private ConstraintLayout rootView;
    /**
     * Reused on every setFilterPanelVisible call; it is re-cloned from rootView each time before
     * being edited.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * True while the filter panel is slid in; onBackPressed checks it before any exit handling.
     */
    private boolean filterPanelOpen;
    ImageView closeButton;
    private LinearLayout filterViewBox;
    AdManager adManager;
    private LinearLayout bottomAdsBox;
    InterstitialAds inAppAds;
    /**
     * Static, so one permission dialog reference is shared across instances; onClick checks it so
     * a second dialog is not opened while one is showing.
     */
    private static AlertDialog dialog;
    /**
     * Banner refresh task created and posted by onResume when the banner is enabled; pending posts
     * are removed in onPause and onDestroy.
     */
    private Runnable bannerRunnable;
    private FirebaseAnalytics firebaseAnalytics;
    TextView currentToolLabel;
    SeekBar filterSeekBar;

    /**
     * One guard shared by the brush, emoji, save and sticker actions and by showSaveFragment, so a
     * throttled state from any of them blocks the others.
     */
    private ThrottleGuard clickGuard = new ThrottleGuard();
    /**
     * Static, so it lives for the whole process rather than one activity; fetchStickerList uses it
     * to avoid queueing a second request.
     */
    static boolean stickersFetched = false;

    /**
     * Queues at most one asynchronous download at a time. The last fetch time comes from the
     * UserInfo preferences, and a stored 0 counts as never fetched, so that case always proceeds.
     * Example: a fetch 30 minutes ago gives 1,800,000 ms elapsed, which is below 3,600,000, so the
     * method returns.
     */
    static void fetchStickerList() {
        if (stickersFetched)
            return;
        SharedPreferences pref = App.getInstance().getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        long lastFetchTime = pref.getLong("LastTimeStickerFetched",0);
        // The sticker list is fetched at most once an hour
        if (lastFetchTime != 0 && (System.currentTimeMillis() - lastFetchTime) < (60 * 60 * 1000)) {
            return;
        }
        AppLogger.logInfo("AAA","fetch Sticker List");
        okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url("http://stickers.example/remote/photoeditor/stickers.txt");
        // The flag is set before the request is queued, so the callback, which clears it on
        // every outcome, cannot run first and leave it set.
        stickersFetched = true;
        // enqueue returns at once; OkHttp delivers the outcome to StickerFetchCallback on a
        // background thread, not the main thread.
        httpClient.newCall(requestBuilder.build()).enqueue(new StickerFetchCallback(pref));
    }

    /**
     * Static and uses the application context, so it needs no activity instance; the same success
     * value goes to Flurry as a timed event and to Firebase.
     */
    static void logStickerFetch(String success) {

        Map<String,String> fparams = new HashMap<>();
        fparams.put("success",success);
        FlurryAgent.logEvent("StickerFetcher", fparams, true);

        Bundle params = new Bundle();
        params.putString("success",success);
        FirebaseAnalytics.getInstance(App.getInstance().getApplicationContext()).logEvent("StickerFetcher", params);

    }

    /**
     * Read from the launching Intent in onCreate and set on the editor's source view.
     */
    Uri imageUri;
    /**
     * Starts as NONE; onToolClicked replaces it with each filter picked before applying that
     * filter.
     */
    ja.burhanrashid52.photoeditor.PhotoFilter currentTool = ja.burhanrashid52.photoeditor.PhotoFilter.NONE;

    /**
     * Font unzipping runs on a separate named thread so onCreate does not block the main thread.
     */
    private void loadFontAsync() {
        Thread thread = new Thread(new FontUnzipTask(this));
        thread.setName("load_font");
        thread.start();
    }

    /**
     * Logs to Flurry under "Editor Tools" and to Firebase under "editor_tools". The "" +
     * concatenation turns a null name into the text "null".
     */
    private void logToolEvent(String toolName) {
        Map<String,String> fparams = new HashMap<>();
        fparams.put("tools",""+ toolName);
        FlurryAgent.logEvent("Editor Tools", fparams, true);
        Bundle params = new Bundle();
        params.putString("tools",""+ toolName);
        firebaseAnalytics.logEvent("editor_tools", params);
    }

    /**
     * Must run after setContentView, because every lookup here targets the activity_edit_image
     * layout. The undo, redo, camera, gallery, save and close buttons all route to onClick.
     */
    private void bindViews() {
        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolLabel = findViewById(R.id.txtCurrentTool);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        filterViewBox = findViewById(R.id.rvFilterViewBox);
        rootView = findViewById(R.id.rootView);

        ImageView imgUndo;
        ImageView imgRedo, imgCamera, imgGallery;
        ImageView imgSave;

        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);

        imgGallery = findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(this);

        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        closeButton = findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);

        filterSeekBar = findViewById(R.id.sbFilterParam1);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    public void clickFake(View view) {
    }

    public ja.burhanrashid52.photoeditor.PhotoEditor editor;

    /**
     * Main-thread handler used to post and cancel the banner refresh task.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        // The open filter panel takes priority: back only slides it out and restores the title and
        // the close icon, without leaving the screen.
        if (filterPanelOpen) {
            setFilterPanelVisible(false);
            currentToolLabel.setText(R.string.app_name);
            Drawable d = android.support.v7.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_close);
            closeButton.setImageDrawable(d);
        } else {

            // When editor.isCacheEmpty() is false, the user is asked before leaving. Otherwise the exit ad or
            // finish runs directly.
            if (!editor.isCacheEmpty()) {
                showExitDialog();
            } else {
                showExitAdOrFinish();
            }
        }
    }

    void finishEditor(boolean bShowPlayStoreAdSuggest) {
        finish();
    }

    /**
     * The chosen image comes back to onActivityResult under request code 53, which decodes it.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.label_select_picture)), 53);
    }

    /**
     * Shows the save dialog only when not throttled and not already added, so repeated taps cannot
     * add the fragment twice.
     */
    final void showSaveFragment() {
        if (clickGuard.isThrottled()) return;
        if (saveFragment != null && !saveFragment.isAdded()) {
            saveFragment.show(getSupportFragmentManager(), saveFragment.getTag());
        }
    }

    /**
     * Offers save, cancel and discard; each button is handled by a separate listener class that
     * receives this activity.
     */
    private void showExitDialog() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

        alertDialogBuilder.setMessage(R.string.exit_without_save);
        alertDialogBuilder.setPositiveButton(R.string.save, new EditImageSaveListener(this));
        alertDialogBuilder.setNegativeButton(R.string.cancel_dialog, new
                EditImageDismissListener(this));
        alertDialogBuilder.setNeutralButton(R.string.discard, new EditImageCloseListener(this));
        alertDialogBuilder.create().show();
    }

    /**
     * When open, the panel's start and end are anchored to the parent so it spans the width. When
     * closed, its start is anchored to the parent's end and its end constraint is dropped, which
     * places it just past the end edge. ChangeBounds animates the move over 350 ms.
     */
    void setFilterPanelVisible(boolean isVisible) {
        filterPanelOpen = isVisible;
        // Cloning first makes the edits start from rootView's current constraints rather than from
        // the previous call's state.
        constraintSet.clone(rootView);
        if (isVisible) {
            constraintSet.clear(filterViewBox.getId(), ConstraintSet.START);
            constraintSet.connect(filterViewBox.getId(), ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterViewBox.getId(), ConstraintSet.END,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(filterViewBox.getId(), ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterViewBox.getId(), ConstraintSet.END);
        }

        android.support.transition.Transition transition = new android.support.transition.ChangeBounds();
        transition.setDuration(350L);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // The transition must begin before applyTo so that the constraint change is captured and
        // animated.
        android.support.transition.TransitionManager.beginDelayedTransition(rootView, transition);
        constraintSet.applyTo(rootView);
    }

    @Override
    public void onAddViewListener(ja.burhanrashid52.photoeditor.ViewType viewType, int numberOfAddedViews) {
        AppLogger.logInfo("AAA", "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(ja.burhanrashid52.photoeditor.ViewType viewType, int numberOfAddedViews) {
        AppLogger.logInfo("AAA", "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");

    }

    @Override
    public void onStartViewChangeListener(ja.burhanrashid52.photoeditor.ViewType viewType) {
        AppLogger.logInfo("AAA", "onStartViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    @Override
    public void onStopViewChangeListener(ja.burhanrashid52.photoeditor.ViewType viewType) {
        AppLogger.logInfo("AAA", "onStopViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper
                .wrap(LocaleHelper.applyLocale(newBase)));
    }

    /**
     * Brush callbacks from BrushSizeDialogFragment: each of the three passes its value to the
     * editor and sets the label back to the brush title.
     */
    @Override
    public void setAlpha(int alpha) {
        editor.setOpacity(alpha);
        currentToolLabel.setText(R.string.label_brush);
    }

    @Override
    public void setSize(int size) {
        editor.setBrushSize(size);
        currentToolLabel.setText(R.string.label_brush);
    }

    @Override
    public void setColor(int color) {
        editor.setBrushColor(color);
        currentToolLabel.setText(R.string.label_brush);
    }

    @Override
    public void onBitmapSelected(Bitmap bitmap) {
        editor.addImage(bitmap);
        currentToolLabel.setText(R.string.label_sticker);
    }

    /**
     * Reopens the text dialog prefilled with the tapped text's content, color and typeface;
     * TextFontListener receives the edit together with that text's view.
     */
    @Override
    public void onEditTextChangeListener(View rootView, Typeface typeface, String text,
                                             int color) {
        logToolEvent("text change");
        AddTextDialog addTextDialog = AddTextDialog.showWithText(this, text, color, typeface);
        addTextDialog.setOnTextAddedListener(new TextFontListener(this,rootView));
    }

    /**
     * Cases that open a dialog return without logging when throttled, and emoji, save and sticker
     * also return when their fragment is already added. Only cases that reach break are logged.
     * Brush breaks even when its dialog was not shown, so it is logged either way.
     */
    @Override
    public void onToolSelected(EditTool toolType) {
        String toolName;
        switch (toolType) {
            case BRUSH:
                if (clickGuard.isThrottled()) return;

                if (brushFragment != null && !brushFragment.isAdded()) {
                    // Drawing mode is turned on only when the brush dialog is actually shown.
                    editor.setBrushDrawingMode(true);
                    currentToolLabel.setText(R.string.label_brush);
                    brushFragment.show(getSupportFragmentManager(), brushFragment.getTag());
                }
                toolName = "brush";
                break;
            case TEXT:
                AddTextDialog.show(this).setOnTextAddedListener(new EditImageTextListener(this));
                toolName = "text";
                break;
            case ERASER:
                editor.brushEraser();
                currentToolLabel.setText(R.string.label_eraser);
                toolName = "eraser";
                break;
            case FILTER:
                // The close icon becomes a back arrow here, and onBackPressed restores ic_close
                // when the panel closes.
                currentToolLabel.setText(R.string.label_filter);
                setFilterPanelVisible(true);
                Drawable d = android.support.v7.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_arrow_backward_black_24dp);
                closeButton.setImageDrawable(d);
                toolName = "filter";
                break;
            case EMOJI:
                if (clickGuard.isThrottled()) return;
                if (emojiFragment != null && !emojiFragment.isAdded()) {
                    emojiFragment.show(getSupportFragmentManager(), emojiFragment.getTag());
                    toolName = "emoji";
                    break;
                }
                return;
            case SAVE:
                if (clickGuard.isThrottled()) return;
                if (saveFragment != null && !saveFragment.isAdded()) {
                    saveFragment.show(getSupportFragmentManager(), saveFragment.getTag());
                    toolName = "save";
                    break;
                }
                return;
            case STICKER:
                if (clickGuard.isThrottled()) return;
                if (stickerFragment != null && !stickerFragment.isAdded()) {
                    stickerFragment.show(getSupportFragmentManager(), stickerFragment.getTag());
                    toolName = "sticker";
                    break;
                }
                return;
            default:
                return;
        }
        logToolEvent(toolName);
    }

    @Override
    public void onEmojiSelected(String emoji) {
        editor.addEmoji(emoji);
        currentToolLabel.setText(R.string.label_emoji);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 53) {
                try {
                    // editor.clearAllViews() runs after decoding, so a picture that can't be read or decoded
                    // leaves the edits and the source image as they were.
                    Uri uri = data.getData();
                    photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // getBitmap can return null for data that won't decode; throwing here sends
                    // that case to the same toast as a read failure.
                    if (photo == null) throw new IOException("Cannot decode " + uri);
                    editor.clearAllViews();
                    photoEditorView.getSource().setImageBitmap(photo);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 52) {
                editor.clearAllViews();
                // The camera returns a thumbnail bitmap in the "data" extra because the capture
                // Intent sets no output Uri.
                photo = (Bitmap) data.getExtras().get("data");
                photoEditorView.getSource().setImageBitmap(photo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        String toolName;
        switch (view.getId()) {
            case R.id.imgGallery:
                if (!AppHelper.hasStoragePermission(this)) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = AppHelper.showPermissionDialog(this, true, false, false);
                    }
                } else {
                    openGalleryPicker();
                }
                return;
            case R.id.imgSave:
                showSaveFragment();
                return;

            case R.id.imgCamera:
                if (!AppHelper.hasCameraPermission(this)) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = AppHelper.showPermissionDialog(this, true, false, true);
                    }
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app handles image capture; starting the
                // Intent anyway would throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 52);
                } else {
                    Toast.makeText(this, R.string.cannot_capture_from_camera, Toast.LENGTH_SHORT).show();
                }

                return;
            case R.id.imgUndo:
                editor.undo();
                toolName = "undo";
                break;
            case R.id.imgRedo:
                editor.redo();
                toolName = "redo";
                break;
            case R.id.imgClose:
                onBackPressed();
                return;
            default:
                return;
        }
        logToolEvent(toolName);
    }

    void showExitAdOrFinish() {
        // The interstitial is shown only when its interval has elapsed,
        // adManager.isExitNoAdsVersion() is false and an ad is available. In that case the method
        // returns without finishing; every other combination finishes at once.
        if (inAppAds.isIntervalElapsed() && !adManager.isExitNoAdsVersion()) {
            if (inAppAds.isAdAvailable()) {
                inAppAds.showAd(1, "EditImage Exit Ads Show", "edit_image_exit_ads_show");

                return;
            }
        }
        finishEditor(false);
    }

    @Override
    public void onToolClicked(ja.burhanrashid52.photoeditor.PhotoFilter tool) {
        currentTool = tool;
        switch (tool) {

            case BRIGHTNESS:
            case BLACK_WHITE:
                filterSeekBar.setProgress(30, true);
                break;
            case FILL_LIGHT:
            case DUE_TONE:
                filterSeekBar.setProgress(80, true);
                break;
            case SATURATE:
            case VIGNETTE:
            case AUTO_FIX:
            case CONTRAST:
            case GRAIN:
            case FISH_EYE:
            case TINT:
                filterSeekBar.setProgress(50, true);
                break;
            case ROTATE:
                filterSeekBar.setProgress(60, true);
                break;
            case TEMPERATURE:
                filterSeekBar.setProgress(65, true);
                break;
            default:
                break;
        }
        editor.setFilterEffect(tool, filterSeekBar.getProgress() + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must follow setContentView, and every fragment gets this activity as its
        // listener before any tool can open it.
        super.onCreate(savedInstanceState);
        adManager = new AdManager(this, getApplicationContext());
        adManager.setBannerStyle(2);
        AppBrain.init(this);
        MagnetSDK.initialize(getApplicationContext());
        MobileAds.initialize(App.getInstance(),adManager.getAdMobAppId());
        enterFullscreen();
        setContentView(R.layout.activity_edit_image);

        FlurryAgent.logEvent("EditImage Activity", true);

        imageUri = getIntent().getData();
        if (imageUri == null || imageUri.getPath()==null) {
            Toast.makeText(this, R.string.cannot_open_picture, Toast.LENGTH_LONG).show();
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        bindViews();

        toolsAdapter = new ToolsAdapter(this, this);


        brushFragment = new BrushSizeDialogFragment();
        emojiFragment = new EmojiDialogFragment();
        saveFragment = new SaveDialogFragment();
        stickerFragment = new DetailDialogFragment();
        stickerFragment.setListener(this);
        emojiFragment.setListener(this);
        saveFragment.setListener(this);
        brushFragment.setListener(this);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(layoutManager);
        toolsRecycler.setAdapter(toolsAdapter);

        LinearLayoutManager layoutManager2 =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager2);
        filterRecycler.setAdapter(filterAdapter);

        ja.burhanrashid52.photoeditor.PhotoEditor.Builder editorBuilder = new ja.burhanrashid52.photoeditor.PhotoEditor.Builder(this, photoEditorView);
        // Pinch scaling lets added text be resized with two fingers; the editor reports view add,
        // remove and change events to this activity's listener methods.
        editorBuilder.setPinchTextScalable(true);
        editor = editorBuilder.build();
        editor.setOnPhotoEditorListener(this);

        photoEditorView.getSource().setImageURI(imageUri);

        //Tapsell
        TapsellConfiguration tapsellConfiguration = new TapsellConfiguration(getApplicationContext());
        tapsellConfiguration.setDebugMode(false);
        Tapsell.initialize(getApplicationContext(), tapsellConfiguration, "YOUR_TAPSELL_APP_KEY");
        Tapsell.setMaxAllowedBandwidthUsagePercentage(getApplicationContext(), 100);
        bottomAdsBox = findViewById(R.id.bottom_ads_box);

        inAppAds = new InterstitialAds(this, adManager, 2);
        inAppAds.setLabels("In App Ads Show", "in_app_ads_show", "In App Ads Show Preload", "in_app_ads_show_preload");
        // EditInterstitialListener receives this activity so it can handle the interstitial's
        // events here.
        inAppAds.setListener(new EditInterstitialListener(this));

        // Called on every create; fetchStickerList itself skips the request when one is pending or
        // the last fetch is too recent.
        fetchStickerList();
        // Fonts are unzipped only when Yalda.ttf is not already present, so later launches skip
        // the extraction thread.
        if (!AssetUnzipper.fileExists(this,"font/fa/Yalda.ttf"))
        {
            loadFontAsync();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ads and cancels any pending banner refresh so nothing runs against the destroyed
        // activity.
        super.onDestroy();
        adManager.stopAds();
        handler.removeCallbacks(bannerRunnable);
        inAppAds.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(bannerRunnable);
        adManager.onPauseAds();
        inAppAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        inAppAds.markLaunchedFromHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo("AAA", "onResume main sessions");

        adManager.onResumeAds();

        // When the edit-image banner is enabled, the ad box is shown and a new refresh task is
        // posted 1500 ms later; otherwise the box is hidden.
        if (adManager.isEditImageBannerEnabled()) {
            bottomAdsBox.setVisibility(View.VISIBLE);
            bannerRunnable = new EditImageRefreshTask(this);
            handler.postDelayed(bannerRunnable, 1500);
        }
        else
        {
            bottomAdsBox.setVisibility(View.GONE);
        }
        inAppAds.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session opens in onStart and closes in onStop, matching the visible lifetime.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
