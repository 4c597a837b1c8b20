/*
 * Handles the PhotoEditor save result for the save dialog. Both outcomes cast the host to
 * EditImageActivity, so any other host throws ClassCastException. Both then clear the progress
 * indicator and show a message, and only success opens ShareActivity.
 */
package com.obrevan.photoeditor;

import android.content.Intent;
import android.net.Uri;

class ImageSaveCallback implements  ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener {
    final SaveDialogFragment dialog;
    ImageSaveCallback(SaveDialogFragment inDialog) {
        dialog = inDialog;
    }

    @Override
    public void onSuccess(String imagePath) {
        ((EditImageActivity) dialog.getActivity()).dismissProgress();
        ((EditImageActivity) dialog.getActivity()).showMessage(dialog.getString(R.string.image_saved));

        // The saved file path becomes the Intent data URI that ShareActivity receives.
        Intent result = new Intent(dialog.getActivity(), ShareActivity.class);
        result.setData(Uri.parse(imagePath));
        dialog.startActivity(result);
        // Only success dismisses the dialog; onFailure leaves it open so the user can try saving
        // again.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Exception exception) {
        ((EditImageActivity) dialog.getActivity()).dismissProgress();
        ((EditImageActivity) dialog.getActivity()).showMessage(dialog.getString(R.string.failed_to_save_image));
    }
}
