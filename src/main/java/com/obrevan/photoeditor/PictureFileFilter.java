/*
 * Filters a directory listing down to regular files whose names end in .jpg, .png or .webp.
 */
package com.obrevan.photoeditor;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Keeps the files the editor saves: jpg, png and webp, whatever the case of the extension.
 */
class PictureFileFilter implements FileFilter {
    final MyPictureActivity.PictureAdapter adapter;

    PictureFileFilter(MyPictureActivity.PictureAdapter pictureAdapter) {
        adapter = pictureAdapter;
    }

    @Override
    public boolean accept(File file) {
        // Locale.US keeps lowercasing independent of the device language, so "IMG.JPG" matches.
        // The isFile check rejects directories that carry such names.
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".webp"));
    }
}
