/*
 * Shows a bottom sheet where the user names the edited image, chooses its format and quality, and
 * saves it under a PhotoEditor folder on external storage. setupDialog must run first: it assigns
 * the views, timestamp and preferences, loads the stored quality and format, and attaches
 * listeners built with this fragment. buildOutputPath turns the typed name and format into the
 * relative path kept in filePath. saveImage reads that path, creates the empty target file and
 * asks the activity's editor to save into it.
 */
package com.obrevan.photoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevan.photoeditor.c.AppLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ja.burhanrashid52.photoeditor.SaveSettings;

public class SaveDialogFragment extends BottomSheetDialogFragment
{
    public interface SaveListener
    {

    }

    /**
     * Set once in setupDialog in yyyyMMdd_HHmmss form, so the default name IMG_ plus this
     * timestamp stays the same while the sheet is open.
     */
    String timestamp;
    /**
     * Compression quality from 0 to 100; this start value is replaced by the stored preference in
     * setupDialog, and saveImage resets anything outside the range to 80.
     */
    int quality = 75;
    /**
     * Format index shared with the spinner position: 1 is PNG, 2 is WEBP, and any other value
     * gives JPEG in both saveImage and buildOutputPath.
     */
    int format = 1;
    SharedPreferences prefs;
    TextView outFileName;
    EditText inputName;
    /**
     * Path relative to external storage, written by buildOutputPath and read by saveImage; it
     * stays empty until the first build.
     */
    String filePath = "";


    private BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetHideCallback(this);

    /**
     * An invalid name stops the save before progress is shown. Once progress appears, each early
     * return and the catch dismiss it again, but the hand-off to the editor does not.
     */
    @SuppressLint("MissingPermission")
    final void saveImage() {
        if (AppHelper.hasStoragePermission(getContext())) {
            AppLogger.logInfo("AAA", "showLoading \"Saving...\"");
            String outputPath = this.buildOutputPath();
            // buildOutputPath returns an empty string only after rejecting a character, and it has
            // already shown its own toast.
            if (outputPath.length() <= 0) {
                return;
            }
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // Example: format 2 gives WEBP, while format 0 matches no case and keeps the JPEG
            // start value.
            switch (this.format) {
                case 1: {
                    compressFormat = Bitmap.CompressFormat.PNG;
                    break;
                }
                case 2: {
                    compressFormat = Bitmap.CompressFormat.WEBP;
                    break;
                }
            }
            ((EditImageActivity)this.getActivity()).showProgress(getString(R.string.saving));

            // For the name trip in PNG, this is the external storage root followed by
            // PhotoEditor/trip.png, joined with the platform separator.
            File photo = new File(Environment.getExternalStorageDirectory() +
                    File.separator + this.filePath);
            File directory = new File(photo.getParent());
            AppLogger.logInfo("AAA", "file: " + photo.toString());
            AppLogger.logInfo("AAA",  "getDirectoryPath: " + directory);

            try {
                SaveSettings saveSettings;
                // The mkdirs result is not checked; an I/O error from creating the file below
                // lands in the catch.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // Existing files are never overwritten; the user must pick another name.
                if (photo.exists()) {
                    ((EditImageActivity)this.getActivity()).dismissProgress();
                    Toast.makeText(this.getActivity(), R.string.this_file_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean result = photo.createNewFile();
                if (!result) {
                    ((EditImageActivity)this.getActivity()).dismissProgress();
                    Toast.makeText(this.getActivity(), R.string.cannot_make_picture_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppLogger.logInfo("AAA", "CompressFormat");
                if (this.quality < 0 || this.quality > 100) {
                    this.quality = 80;
                }

                // The format and quality from above go into the library settings, and the editor
                // is handed the absolute path of the file just created together with an
                // ImageSaveCallback built with this fragment.
                SaveSettings.Builder saveSettingsBuilder = new SaveSettings.Builder();
                saveSettingsBuilder.setClearViewsEnabled(false);
                saveSettingsBuilder.setTransparencyEnabled(true);
                saveSettingsBuilder.setCompressFormat(compressFormat);
                saveSettingsBuilder.setCompressQuality(quality);
                saveSettings = saveSettingsBuilder.build();

                ((EditImageActivity)this.getActivity()).editor.saveAsFile(photo.getAbsolutePath(), saveSettings, new ImageSaveCallback(this));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                ((EditImageActivity)this.getActivity()).dismissProgress();
                ((EditImageActivity)this.getActivity()).showMessage(getString(R.string.failed_to_save_image));
                this.dismiss();
            }
        }
        else
        {
            // Without storage permission nothing is written; a permission dialog is shown instead.
            AppHelper.showPermissionDialog(this.getActivity(), true, false, false);
        }

    }

    private SaveListener listener;
    public void setListener(SaveListener listener)
    {
        this.listener = listener;
    }

    /**
     * Checks the typed name, adds the extension for the format, stores the relative path in
     * filePath, updates the label and returns that path. When the name holds a forbidden
     * character, it shows a toast and returns an empty string.
     */
    public String buildOutputPath()
    {
        String filename = inputName.getText().toString();

        // characters that are not allowed in file names
        String[] invalidChar = {"|", "\\", "?", "*", "<", "\"", ":", "/", ">"};
        for (String value : invalidChar)
        {
            if (filename.contains(value))
            {
                Toast.makeText(this.getActivity(), R.string.file_name_invalid, Toast.LENGTH_SHORT).show();
                return "";
            }
        }

        String extension = "jpg";
        switch (this.format) {
            case 1: {
                extension = "png";
                break;
            }
            case 2: {
                extension = "webp";
                break;
            }
            default: {
                extension = "jpg";
            }
        }
        // Example: format 1 with the name trip gives trip.png, and an empty name gives IMG_ plus
        // the timestamp, so a valid result is never empty.
        if (filename.length() > 0) {
            filename = filename + "." + extension;
        }
        else {
            filename = "IMG_" + this.timestamp + "." + extension;
        }
        this.filePath = "PhotoEditor" + File.separator + filename;
        this.outFileName.setText("SD Card" + File.separator + this.filePath);
        return this.filePath;
    }

    /**
     * Wires the sheet once per dialog; the fields it assigns (timestamp, prefs, inputName,
     * outFileName) must be set before buildOutputPath or saveImage runs.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(this.getContext(), R.layout.fragment_bottom_save_dialog, null);
        dialog.setContentView(contentView);

        // The content's parent is the sheet container, whose CoordinatorLayout params carry the
        // sheet behavior.
        CoordinatorLayout.Behavior layoutBehavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        // get current time
        this.timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        // get prefs
        this.prefs = this.getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);


        if (layoutBehavior != null && layoutBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior)layoutBehavior;
            behavior.setBottomSheetCallback(this.behaviorCallback);
        }
        ((View)contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // components
        inputName = (EditText)contentView.findViewById(R.id.input_name);
        outFileName = (TextView)contentView.findViewById(R.id.out_file_name);
        Spinner formatSpinner = (Spinner)contentView.findViewById(R.id.spinner_format);
        SeekBar qualitySeekBar = (SeekBar)contentView.findViewById(R.id.sbQuality);
        TextView qualityLevel = (TextView)contentView.findViewById(R.id.sbQualityLevel);
        outFileName.setTypeface(Typeface.DEFAULT);


        // events
        inputName.addTextChangedListener(new FileNameWatcher(this));
        // The stored quality defaults to 85, and the label and seek bar start from it.
        this.quality = this.prefs.getInt("QualityLevel", 85);
        qualityLevel.setText(this.quality + "");
        qualitySeekBar.setProgress(this.quality);
        qualitySeekBar.setOnSeekBarChangeListener(new com.obrevan.photoeditor.QualitySeekBarListener(this, qualityLevel));

        // The stored format defaults to 0, which means JPEG here, and the same index selects the
        // spinner entry.
        this.format = this.prefs.getInt("PictureFormat", 0);
        formatSpinner.setSelection(this.format);
        formatSpinner.setOnItemSelectedListener(new com.obrevan.photoeditor.PictureFormatSelectListener(this));

        ImageView imgClose = (ImageView)contentView.findViewById(R.id.imgClose);
        ImageView imgOk = (ImageView)contentView.findViewById(R.id.imgOk);

        imgClose.setOnClickListener(new com.obrevan.photoeditor.SaveSheetCloseListener(this));
        imgOk.setOnClickListener(new com.obrevan.photoeditor.DialogCancelClickListener(this));

        Button btnSave = (Button)contentView.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new com.obrevan.photoeditor.DialogActionClickListener(this));

        // Runs after the format and views are set, so the label shows a path before any typing.
        this.buildOutputPath();
    }

}
