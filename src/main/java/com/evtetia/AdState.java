/*
 * Runs one interstitial through static fields that every caller shares. requestAd records the
 * activity, zone and listener, then starts AdFetchTask on a new thread. showAd reads any cached
 * HTML and posts AdDialogTask to the UI thread. show opens the dialog only once dialogBuilt is
 * set, so a second requestAd overwrites the first one's state.
 */
package com.evtetia;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The interstitial: its shared state and entry points. There is one interstitial at a time.
 */
public class AdState {
    static AdListener listener;
    static ArrayList<JSONObject> adList;
    static Activity activity;
    static String adType = "interstitial";
    static String adId = "";
    static Dialog dialog;
    static WebView webView;
    static BridgeCallback bridgeCallback = new AdBridgeCallback();
    static boolean autoRotate;
    static boolean dialogBuilt;
    static boolean openWhenReady;

    /**
     * Starts a request for the zone on a worker thread; the listener hears the outcome.
     */
    public static void requestAd(Activity activity, String zone, AdListener listener) {
        AdState.activity = activity;
        AdState.adId = zone;
        AdState.listener = listener;
        // Both flags are reset on each request. A show before the new dialog is built therefore
        // only sets openWhenReady, rather than opening the dialog field that still holds the
        // previous request's dialog.
        dialogBuilt = false;
        openWhenReady = false;
        new Thread(new AdFetchTask()).start();
    }

    /**
     * Shows the loaded ad now, or as soon as its dialog is built.
     */
    public static void show() {
        if (dialogBuilt) {
            openDialog(adList);
        } else {
            openWhenReady = true;
        }
    }

    /**
     * Builds the dialog on the UI thread, from the cached HTML when there is a file.
     */
    static void showAd(ArrayList<JSONObject> list, File file) {
        String html = null;
        if (file != null) {
            try {
                // The buffer is sized from the file length, so a file over Integer.MAX_VALUE bytes
                // would overflow the int cast.
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(bytes);
                in.close();
                html = new String(bytes, "UTF-8");
            } catch (Exception e) {
                // A read failure is reported through bridgeCallback and returns early, so no
                // dialog task is posted for this request.
                bridgeCallback.onFailed(e.toString());
                return;
            }
        }
        activity.runOnUiThread(new AdDialogTask(file, html));
    }

    static void openDialog(ArrayList<JSONObject> list) {
        dialog.show();
        bridgeCallback.onShown();
    }
}
