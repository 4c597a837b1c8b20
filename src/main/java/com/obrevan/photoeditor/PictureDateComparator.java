/*
 * Sorts the picture list so the most recently modified file comes first.
 */
package com.obrevan.photoeditor;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, newest first.
 */
class PictureDateComparator implements Comparator<File> {
    final MyPictureActivity.PictureAdapter adapter;

    PictureDateComparator(MyPictureActivity.PictureAdapter pictureAdapter) {
        adapter = pictureAdapter;
    }

    @Override
    public int compare(File a, File b) {
        // Arguments are swapped for descending order: with a at 2000 and b at 1000, compare(1000,
        // 2000) is negative, so a sorts first. Long.compare avoids the overflow that subtracting
        // and casting to int could cause.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
