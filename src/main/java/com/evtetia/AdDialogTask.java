/*
 * Builds the interstitial ad dialog from a downloaded HTML file and its text, or from nothing, in
 * which case it uses the first ad's URL. It locks the activity to its current orientation and
 * creates a transparent web view wired to AdWebViewClient, with a JsBridge exposed as "Android".
 * It then loads either the given HTML or the first ad's "url". The dialog window is sized from the
 * first ad's "wh" pair and an OrientationTracker is built. dialogBuilt is then set so AdState can
 * open the dialog, and the dialog opens at once if openWhenReady was already set. DismissListener
 * later undoes the orientation lock.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.OrientationEventListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;

import org.json.JSONArray;

final class AdDialogTask implements Runnable {
    /**
     * Tested only for null: non-null means the page comes from html, otherwise from the first ad's
     * URL.
     */
    final File cachedFile;
    final String html;

    AdDialogTask(File cachedFile, String html) {
        this.cachedFile = cachedFile;
        this.html = html;
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void run() {
        try {
            AdState.dialog = new Dialog(AdState.activity);
            // Locks the activity to the sensor variant of the orientation it is in now; both
            // branches clear autoRotate.
            if (AdState.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AdState.autoRotate = false;
                AdState.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                AdState.autoRotate = false;
                AdState.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            LinearLayout dialogLayout = new LinearLayout(AdState.activity);
            AdState.webView = new WebView(AdState.activity);
            AdState.webView.setWebViewClient(new AdWebViewClient(this));
            // A first ad carrying "rc" clears the web view cache before anything is loaded.
            if (AdState.adList.get(0).has("rc")) {
                AdState.webView.clearCache(true);
            }
            AdState.webView.getSettings().setJavaScriptEnabled(true);
            JsBridge jsBridge = new JsBridge(AdState.activity, AdState.bridgeCallback, AdState.adType);
            // Added before the load so the page's scripts can reach Android.* from the start.
            AdState.webView.addJavascriptInterface(jsBridge, "Android");
            if (this.cachedFile != null) {
                // Uses an empty base URL; the HTML string is loaded directly rather than read from
                // the file.
                AdState.webView.loadDataWithBaseURL("", this.html, "text/html", "utf-8", "");
            } else {
                AdState.webView.loadUrl(AdState.adList.get(0).getString("url"));
            }
            AdState.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // 20971520 bytes is 20 MiB.
            AdState.webView.getSettings().setAppCacheMaxSize(20971520);
            AdState.webView.getSettings().setAppCachePath(AdState.activity.getCacheDir().getAbsolutePath());
            AdState.webView.getSettings().setAppCacheEnabled(true);
            AdState.webView.setBackgroundColor(Color.TRANSPARENT);
            AdState.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AdState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AdState.dialog.setCanceledOnTouchOutside(false);
            dialogLayout.addView(AdState.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            AdState.dialog.setContentView(dialogLayout);
            // "wh" must hold the width and then the height as ints for Window.setLayout; a missing
            // key throws and ends in onFailed.
            JSONArray wh = AdState.adList.get(0).getJSONArray("wh");
            int windowWidth = wh.getInt(0);
            int windowHeight = wh.getInt(1);
            AdState.dialog.getWindow().setLayout(windowWidth, windowHeight);
            // The window size is passed in the constructor's height-then-width order.
            OrientationEventListener orientationListener = new OrientationTracker(this, AdState.activity, 3, windowHeight, windowWidth, dialogLayout);
            if (orientationListener.canDetectOrientation() && AdState.autoRotate) {
                orientationListener.enable();
            }
            AdState.dialogBuilt = true;
            if (AdState.openWhenReady) {
                AdState.openDialog(AdState.adList);
            }
            AdState.dialog.setOnDismissListener(new DismissListener(this, orientationListener));
        } catch (Exception e) {
            // Any failure, such as a missing "url" or "wh", is reported through
            // bridgeCallback.onFailed.
            AdState.bridgeCallback.onFailed(e.toString());
        }
    }
}
