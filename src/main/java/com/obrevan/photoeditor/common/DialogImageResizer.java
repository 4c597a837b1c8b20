/*
 * Sizes a DialogNotifyActivity image to a percentage of the inside_box view's width. This must run
 * after layout, since getWidth is 0 before the box is measured.
 */
package com.obrevan.photoeditor.common;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrevan.photoeditor.R;

/**
 * Posted once the dialog box is laid out: makes the picture picFitPercent of the box's width and
 * keeps its aspect ratio. A picture that did not load (no drawable) is left as it is.
 */
class DialogImageResizer implements Runnable {
    final DialogNotifyActivity activity;
    final ImageView imageView;

    DialogImageResizer(DialogNotifyActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Drawable drawable = imageView.getDrawable();
        // Guards the division below; getIntrinsicWidth is -1 for drawables without a fixed size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return;
        int boxWidth = activity.findViewById(R.id.inside_box).getWidth();
        // Example: a 600 px box with picFitPercent 80 gives 480 px; a 200x100 drawable then gets
        // height 480*100/200 = 240.
        int width = boxWidth * activity.picFitPercent / 100;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // Multiplying before dividing keeps integer precision; any fraction is truncated.
        params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        imageView.setLayoutParams(params);
    }
}
