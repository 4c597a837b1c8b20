/*
 * Base activity offering a title-less full-screen window, a spinner dialog and short toasts.
 * showProgress and dismissProgress share the single progressDialog field, so they are meant to be
 * called in pairs.
 */
package com.obrevan.photoeditor;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of the editor screen: full screen without a title bar, a blocking progress dialog while the
 * picture is saved, and short messages.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * Must run before setContentView, as a window feature can only be requested then.
     */
    protected void enterFullscreen() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showProgress(String message) {
        // Each call builds a new dialog and replaces the field, so only the dialog from the latest
        // call can be dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cannot close it, so dismissProgress is the only way it goes away.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // The field is null until the first showProgress, so dismissing earlier does nothing. The
        // field is never cleared.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
