/*
 * Lists the saved photos in the PhotoEditor folder on external storage in a two-column grid,
 * ordered by PictureDateComparator, with ads around it. onCreate starts several ad SDKs and
 * analytics, sizes the top slider box from the screen width, and wires up the grid adapter and
 * swipe-to-refresh. onResume posts a delayed refresh task on the main-thread handler, and onPause
 * and onDestroy remove it. Back press shows an exit interstitial of type 1 when the interval,
 * exit-ads and availability checks all pass; otherwise the screen just finishes.
 */
package com.obrevan.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.bumptech.glide.Glide;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.LocaleHelper;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.c.ThrottleGuard;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.magnetadservices.sdk.MagnetSDK;
import com.yalantis.ucrop.UCrop;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyPictureActivity extends android.support.v7.app.AppCompatActivity {
    private PrefDatabase prefs;
    long lastRefreshTime = 0L;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every onResume, so onPause removes the task posted by the latest resume.
     */
    private Runnable refreshTask;
    InterstitialAds interstitialAds;
    PictureAdapter adapter;
    boolean isExitShowing = false;
    AdManager  adManager;
    AppHelper utils;
    Typeface typeface;
    ThrottleGuard throttle = new ThrottleGuard(500);
    @Override

    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the Calligraphy wrapper goes over it, so font injection
        // works on the localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleHelper.applyLocale(newBase)));
    }


    /**
     * Returns true only when the file existed and was deleted. A missing file, or any exception,
     * gives false.
     */
    public boolean deleteFileAtPath(String path) {
        try {
            File file = new File(path);

            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception e) {
            AppLogger.logDebug("App", "Exception while deleting file " + e.getMessage());
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        event.getKeyCode();
        event.getAction();

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent  intent) {
        AppLogger.logDebug("AAA", "requestCode: " + requestCode + "   resultCode: " + resultCode + "   requestCode: " + requestCode);
        // Only a successful crop request is handled. UCrop.RESULT_ERROR shows the crop error for
        // any request code, and other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                CropHelper.handleCropResult(MyPictureActivity.this, intent);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            CropHelper.showCropError(this, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run left to right, so ad availability is queried only after the interval has
        // passed and the exit-ads check allows it.
        if (interstitialAds.isIntervalElapsed() && !adManager.isExitNoAdsVersion() && interstitialAds.isAdAvailable()) {
            interstitialAds.showAd(1, "Share Exit Ads Show", "share_exit_ads_show");
        } else {
            closeScreen(false);
        }
    }

    /**
     * Finishes the activity whatever the value of backpress.
     */
    void closeScreen(boolean backpress) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adManager = new AdManager(this, getApplicationContext());
        adManager.setBannerStyle(1);

        AppBrain.init(this);
        MagnetSDK.initialize(getApplicationContext());
        // The AdMob app id comes from adManager, so adManager must be built before this line.
        MobileAds.initialize(App.getInstance(), adManager.getAdMobAppId());
        setContentView(R.layout.activity_my_picture);

        FlurryAgent.logEvent("My Picture Activity", true);
        utils = new AppHelper(this, getApplicationContext());
        prefs = PrefDatabase.getInstance(getApplicationContext());

        ImageView btnBack = (ImageView) findViewById(R.id.toolbar_btn1);
        btnBack.setOnClickListener(new BackButtonListener(this));

        int screenWidth = AppHelper.getSortedScreenSize(this)[0];
        int screenHeight = AppHelper.getSortedScreenSize(this)[1];

        // The slider height is a fixed fraction of the width. Example: 1080 px wide gives 257.4,
        // which is cast down to 257 px.
        double imageHeight = screenWidth * 0.23833333333333334;

        LinearLayout sliderBox = (LinearLayout) findViewById(R.id.image_slider_box);
        ViewGroup.LayoutParams layoutParams = sliderBox.getLayoutParams();
        layoutParams.height = (int) imageHeight;
        layoutParams.width = screenWidth;
        sliderBox.setLayoutParams(layoutParams);

        TapsellConfiguration tapsellConfiguration = new TapsellConfiguration(getApplicationContext());
        tapsellConfiguration.setDebugMode(false);
        Tapsell.initialize(getApplicationContext(), tapsellConfiguration, "YOUR_TAPSELL_APP_KEY");
        Tapsell.setMaxAllowedBandwidthUsagePercentage(getApplicationContext(), 100);

        typeface = AppHelper.loadFont(this.getBaseContext(), "");

        // Interstitial helper of type 2. Its listener handles closes and failures for this screen.
        interstitialAds = new InterstitialAds(this, adManager, 2);
        interstitialAds.setLabels("In App Ads Show", "in_app_ads_show", "In App Ads Show Preload", "in_app_ads_show_preload");
        interstitialAds.setListener(new MyPictureInterstitialListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvMyPicture);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter scans the folder in its constructor, so that scan runs on the main thread
        // during onCreate.
        adapter = new PictureAdapter();
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);
        swipeLayout.setOnRefreshListener(new RefreshListener(this, swipeLayout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.stopAds();
        handler.removeCallbacks(refreshTask);
        interstitialAds.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
        adManager.onPauseAds();

        interstitialAds.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        interstitialAds.markLaunchedFromHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo("AAA", "onResume main sessions");
        adManager.onResumeAds();

        // A fresh task is created on each resume. It runs after 1.5 s unless onPause removes it
        // first.
        refreshTask = new MyPictureRefreshTask(this);
        handler.postDelayed(refreshTask, 1500);
        interstitialAds.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Data comes from loadPhotos, which the constructor calls once. A later reload replaces
     * photoPaths, and the grid changes only after the adapter is notified.
     */
    public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
        final MyPictureActivity activity = MyPictureActivity.this;
        class PictureViewHolder extends RecyclerView.ViewHolder {
            final PictureAdapter adapter = PictureAdapter.this;

            CardView cardBox;
            ImageView imageView;
            TextView dateText;
            TextView formatText;

            PictureViewHolder(View itemView) {
                super(itemView);
                cardBox = (CardView) itemView.findViewById(R.id.card_box);
                imageView = (ImageView) itemView.findViewById(R.id.image);
                dateText = (TextView) itemView.findViewById(R.id.tv_date);
                formatText = (TextView) itemView.findViewById(R.id.tv_format);

                // The click listener gets both the holder and the adapter, so it can resolve which
                // path was tapped.
                cardBox.setOnClickListener(new EditMenuClickListener(this, PictureAdapter.this));
            }
        }
        ArrayList<String> photoPaths = new ArrayList<>();

        public PictureAdapter() {
            loadPhotos();
        }

        /**
         * Returns true when the listing finds at least one file accepted by PictureFileFilter,
         * even if every one of them is empty. A missing folder makes listFiles return null;
         * reading its length then throws, the catch swallows it, and the method returns an empty
         * list and false.
         */
        final boolean loadPhotos() {
            boolean result = false;
            try {
                // The list is reset first, so a failed scan leaves the grid empty instead of
                // showing stale paths.
                photoPaths = new ArrayList<String>();
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "PhotoEditor");
                File[] allFiles = folder.listFiles(new PictureFileFilter(this));

                final int allFilesSize = allFiles.length;
                if (allFilesSize > 0) {
                    // Sorting happens before zero-byte files are dropped, so the kept paths stay
                    // in comparator order.
                    Arrays.sort(allFiles, new PictureDateComparator(this));
                    for (int i = 0; i < allFilesSize; i++) {
                        if (allFiles[i].length() > 0) photoPaths.add(allFiles[i].getPath());
                    }
                    result = true;
                }

            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return photoPaths.size();
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_my_picture, parent, false);

            PictureViewHolder vh = new PictureViewHolder(v);

            return vh;
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            try {
                final String imagePath = photoPaths.get(position);
                BitmapFactory.decodeFile(imagePath);
                String format = "";
                // The extension is the text after the last dot. Example: /x/PhotoEditor/a.jpg
                // gives "jpg", shown as JPG. With no dot, or a dot at index 0, the format stays
                // empty and its label is hidden.
                int s = imagePath.lastIndexOf('.');
                if (s > 0) {
                    format = imagePath.substring(s + 1);
                }

                File file = new File(imagePath);
                Date lastModDate = new Date(file.lastModified());
                // The file's last-modified time is formatted with the device's default time zone
                // and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                String dateString = sdf.format(lastModDate);

                if (format.length() > 0) {
                    holder.formatText.setText(format.toUpperCase());
                    holder.formatText.setVisibility(View.VISIBLE);
                } else {
                    holder.formatText.setVisibility(View.GONE);
                }

                holder.dateText.setText(dateString);
                // Glide loads the image asynchronously, and with the application context the load
                // is tied to the app's lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(imagePath).centerCrop().into(holder.imageView);

            } catch (Exception e) {
                // Any failure while binding shows the no_image placeholder in place of the photo.
                holder.imageView.setImageResource(R.drawable.no_image);
                e.printStackTrace();
            }
        }


    }
}
