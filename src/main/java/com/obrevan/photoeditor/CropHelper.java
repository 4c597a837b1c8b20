/*
 * Static helpers around the UCrop library. startCrop launches cropping of a source Uri into one
 * fixed JPEG file in the activity's cache directory, using the options built by configureOptions.
 * handleCropResult and showCropError both take the result Intent that UCrop returns. The first
 * opens EditImageActivity with the cropped Uri as its data, and the second toasts UCrop's error
 * message or a generic one.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.obrevan.photoeditor.c.AppLogger;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropHelper {
    /**
     * Sets JPEG output at quality 90, keeps the bottom controls visible, turns free-style crop on,
     * and colors the toolbar and status bar from app resources. It returns the UCrop with these
     * options attached.
     */
    private static UCrop configureOptions(Activity activity, UCrop cropObj) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);

        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setToolbarTitle(activity.getString(R.string.ucrop_title_edit_photo));
        return cropObj.withOptions(options);
    }

    public static void showCropError(Activity activity, Intent data) {
        Throwable error = UCrop.getError(data);
        if (error != null) {
            Log.e("AAA", "handleCropError: ", error);
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }

    }

    public static void startCrop(Activity activity, Uri uri) {
        // The output always goes to the same cache file name, so each crop overwrites the previous
        // one. useSourceImageAspectRatio starts the crop frame at the image's own ratio.
        UCrop cropObj = UCrop.of(uri,
                Uri.fromFile(new File(activity.getCacheDir(), "photoeditorCrop.jpg")))
                .useSourceImageAspectRatio();
        configureOptions(activity, cropObj).start(activity);
    }

    public static void handleCropResult(Activity activity, Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        // A null output means UCrop handed back no result Uri, so a toast is shown and the editor
        // is not opened.
        if (resultUri != null) {
            AppLogger.logDebug("AAA","Crop resultUri: " + resultUri.toString());
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.setData(resultUri);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }
}
