/*
 * Shows a bottom sheet that describes one image. setupDialog inflates the layout, hooks up the
 * sheet callback, binds four text views and then calls populateInfo. populateInfo reads the image
 * behind imageUri for its path, byte size, pixel size, EXIF camera details and date, and writes
 * them into those views. Because setupDialog reads the URI at once, setImageUri has to come first.
 * A null URI leaves every text view empty, and read failures are only printed.
 */
package com.obrevan.photoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevan.photoeditor.c.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageInfoDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set in setupDialog to the local time at setup, as year, month, day, an underscore, then
     * hour, minute and second digits.
     */
    String dateStamp;

    TextView dateText;

    TextView exifText;

    /**
     * Image read by populateInfo; while it is null, populateInfo returns before writing any text.
     */
    Uri imageUri;

    TextView nameSizeText;

    TextView pathText;

    SharedPreferences prefs;

    Typeface typeface;

    private ImageInfoListener listener;

    /**
     * Created with the fragment and handed to the sheet's BottomSheetBehavior in setupDialog.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new SheetDismissCallback(this);

    public interface ImageInfoListener {
    }

    /**
     * Scales by powers of 1000, not 1024, and prints two decimals with US symbols so the separator
     * is always a dot. For example, 2,500,000 bytes gives 2.50 MB and 512 gives 0.51 KB. Zero
     * prints 0.00 KB, and 1e12 bytes or more gives an empty string. The count becomes a float
     * first, so large values are rounded before they are compared.
     */
    public static String formatFileSize(long j) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        float f = (float) j;
        if (f < 1000000.0f) {
            DecimalFormat df = new DecimalFormat("0.00", decimalFormatSymbols);
            return new StringBuilder(String.valueOf(df.format(f / 1000.0f))).append(" KB").toString();
        } else if (f < 1.0E9f) {
            DecimalFormat df2 = new DecimalFormat("0.00", decimalFormatSymbols);
            return new StringBuilder(String.valueOf(df2.format(f / 1000000.0f))).append(" MB").toString();
        } else if (f < 1.0E12f) {
            DecimalFormat df3 = new DecimalFormat("0.00", decimalFormatSymbols);
            return new StringBuilder(String.valueOf(df3.format(f / 1.0E9f))).append(" GB").toString();
        } else {
            return "";
        }
    }

    private void populateInfo(View view) {
        String ext;
        int width = 0;
        int height = 0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decoding with this flag fills only outWidth, outHeight and outMimeType and allocates no
        // pixel memory.
        bitmapOptions.inJustDecodeBounds = true;

        if (this.imageUri == null) return;

        // try-with-resources closes the descriptor; if opening throws, the exception is printed
        // and width and height stay 0.
        try (ParcelFileDescriptor parcelFileDescriptor2 = getContext().getContentResolver().openFileDescriptor(this.imageUri, "r")) {
            if (parcelFileDescriptor2 != null) {
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor2.getFileDescriptor(), null, bitmapOptions);
            }
            // These decoded sizes are used below only when the EXIF pixel dimensions are missing
            // or not positive.
            width = bitmapOptions.outWidth;
            height = bitmapOptions.outHeight;
            AppLogger.logInfo("AAA", "width=" + width + "   height=" + height + "   type=" + bitmapOptions.outMimeType);
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Adding an empty string turns a null path into the text "null" rather than throwing. A
        // leading raw/ or /raw/ is stripped so the rest can be opened as a File; for example,
        // /raw//storage/a.jpg becomes /storage/a.jpg.
        String text = this.imageUri.getPath() + "";
        if (text.startsWith("raw/")) {
            text = text.replaceFirst("raw/", "");
        } else if (text.startsWith("/raw/")) {
            text = text.replaceFirst("/raw/", "");
        }
        File file = new File(text);
        String filename = file.getName();
        // File.length returns 0 for a path that is not a file on disk, and that sends the size
        // lookup to the content stream below.
        long size = file.length();
        if (size <= 0) {
            ContentResolver contentResolver = getContext().getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(this.imageUri)) {
                contentResolver.getType(this.imageUri);
                // available() is the number of bytes readable without blocking and is taken here
                // as the size; a null stream gives 0, which leaves the size out of the text later.
                size = (long) (inputStream != null ? inputStream.available() : 0);
                AppLogger.logInfo("AAA", new StringBuilder("Size : ").append(size).toString());
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
            } catch (IOException e32) {
                e32.printStackTrace();
            }
        }
        // The path is shown before the EXIF read, so it appears even when that read fails.
        this.pathText.setText(text);

        // The stream from the size lookup is already closed, so EXIF needs a new one. Any failure
        // from here on is printed and leaves the name, date and camera text unset.
        try (InputStream inputStream = getActivity().getContentResolver().openInputStream(this.imageUri)) {
            if (inputStream == null) {
                return;
            }
            ExifInterface exifReader = new ExifInterface(inputStream);
            // Bit 0 of the EXIF Flash value records whether the flash fired, so 0x19 reads as on
            // and 0x10 as off.
            boolean flash = (exifReader.getAttributeInt(ExifInterface.TAG_FLASH, 0) & 1) != 0;
            String datetime = exifReader.getAttribute(ExifInterface.TAG_DATETIME);
            String model = exifReader.getAttribute(ExifInterface.TAG_MODEL);
            String manufacturer = exifReader.getAttribute(ExifInterface.TAG_MAKE);
            double focalLen = exifReader.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0d);
            String iso = exifReader.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            double aperture = exifReader.getAttributeDouble(ExifInterface.TAG_APERTURE_VALUE, 0.0d);
            double exposure = exifReader.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0d);
            int dimsX = exifReader.getAttributeInt(ExifInterface.TAG_PIXEL_X_DIMENSION, 0);
            int dimsY = exifReader.getAttributeInt(ExifInterface.TAG_PIXEL_Y_DIMENSION, 0);
            double shutterSpeed = exifReader.getAttributeDouble(ExifInterface.TAG_SHUTTER_SPEED_VALUE, 0.0d);
            String fNumber = exifReader.getAttribute(ExifInterface.TAG_F_NUMBER);
            // A missing or one-character DateTime hides the whole camera box, even when other tags
            // are present; the same test hides the date box below.
            if (datetime == null || datetime.length() <= 1) {
                view.findViewById(R.id.info_box3).setVisibility(View.GONE);
            } else {
                // Exposure is shown as a truncated reciprocal, so 0.004 s gives 1/250; none shows 0.
                this.exifText.setText(model + " ,  " + manufacturer + "\nFocal " + focalLen + " ,  Aperture " + aperture
                        + "\nShutter " + shutterSpeed + " ,  ISO " + iso + "\n" + "f/" + fNumber + " , Exposure " + (exposure > 0 ? "1/" + ((int) (1.0d / exposure)) : "0") + " S\n" + focalLen + "mm ,  "
                        + (flash ? "Flash on" : "No flash"));
            }
            if (datetime == null || datetime.length() <= 1) {
                view.findViewById(R.id.info_box1).setVisibility(View.GONE);
            } else {
                this.dateText.setText(datetime);
            }
            // Builds the size-and-pixels line. For example, 2,500,000 bytes and 4000x3000 give
            // "2.50 MB ,  4000x3000px", and with a size of 0 the line starts with " ,  ".
            ext = "";
            if (size > 0) {
                ext = formatFileSize(size);
            }
            // The EXIF pixel dimensions take precedence over the decoded bounds, and either pair
            // is used only when both of its values are positive.
            if (dimsX > 0 && dimsY > 0) {
                ext = ext + " ,  " + dimsX + "x" + dimsY + "px";
            } else if (width > 0 && height > 0) {
                ext = ext + " ,  " + width + "x" + height + "px";
            }
            // When neither a size nor dimensions were found, only the file name is shown.
            if (ext.length() > 0) {
                filename = filename + "\n" + ext;
            }
            this.nameSizeText.setText(filename);
        } catch (FileNotFoundException e4) {
            e4.printStackTrace();
        } catch (IOException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Must be called before the dialog is set up, because setupDialog reads the URI straight away
     * through populateInfo.
     */
    public void setImageUri(Uri uri) {
        this.imageUri = uri;
    }

    public void setListener(ImageInfoListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        // The superclass sets up the dialog first; setContentView then gives the inflated view the
        // parent whose layout params are read next.
        super.setupDialog(dialog, style);
        View inflate = View.inflate(getContext(), R.layout.fragment_bottom_detial_dialog, null);
        dialog.setContentView(inflate);
        // The cast needs the parent's params to be CoordinatorLayout params, as inside the design
        // library's bottom-sheet dialog; any other params throw ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) inflate.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        this.dateStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        this.prefs = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(this.bottomSheetCallback);
        }
        ((View) inflate.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.typeface = AppHelper.loadFont(getContext(), "");
        this.dateText = (TextView) inflate.findViewById(R.id.tv_desc1);
        this.nameSizeText = (TextView) inflate.findViewById(R.id.tv_desc2);
        this.exifText = (TextView) inflate.findViewById(R.id.tv_desc3);
        this.pathText = (TextView) inflate.findViewById(R.id.tv_desc4);
        this.dateText.setTypeface(Typeface.DEFAULT);
        this.nameSizeText.setTypeface(Typeface.DEFAULT);
        this.exifText.setTypeface(Typeface.DEFAULT);
        this.pathText.setTypeface(Typeface.DEFAULT);
        // The text views must be bound before this call, because populateInfo writes straight into
        // them.
        populateInfo(inflate);
        ImageView closeImg = (ImageView) inflate.findViewById(R.id.imgClose);
        ImageView okImg = (ImageView) inflate.findViewById(R.id.imgOk);
        closeImg.setOnClickListener(new CloseClickListener(this));
        okImg.setOnClickListener(new OkClickListener(this));
    }
}
