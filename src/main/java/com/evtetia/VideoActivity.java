/*
 * Full-screen black screen that hosts the ad's web view when a page asks for video. It shows a
 * progress dialog that cannot be cancelled and, on KitKat and later, applies uiFlags as the system
 * UI visibility and installs a UiVisibilityListener. It registers a VideoActivityListener with
 * WebViewHolder, which holds the web view that AdBridgeCallback passed on. Back is forwarded to
 * the page's back_press script unless the progress dialog is still showing.
 */
package com.evtetia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class VideoActivity extends Activity {

    final int uiFlags = 5894;
    ProgressDialog progressDialog;
    LinearLayout container;

    /**
     * Callbacks this screen accepts: the web view to host, and a close request.
     */
    interface VideoCallback extends BaseListener {
        void onWebViewReady(WebView webView);

        void onClose();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window regains focus.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }
    @Override
    public void onBackPressed() {
        // While the progress dialog shows, back takes the default path and finishes the activity;
        // otherwise the page handles it.
        if (progressDialog.isShowing()) {
            super.onBackPressed();
        } else {
            AdHelper.evaluateScript("back_press();", WebViewHolder.instance.webView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            container = new LinearLayout(this);
            container.setBackgroundColor(Color.BLACK);
            setContentView(container);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("لطفا صبر کنید . . .");
            progressDialog.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlags);
                final View decorView = getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this, decorView));
            }
            // The screen is registered with the shared holder only after its views exist.
            WebViewHolder.instance.bindListener(new VideoActivityListener(this));
        } catch (Exception e) {
            // Any setup failure closes the screen at once.
            finish();
        }
    }
}
