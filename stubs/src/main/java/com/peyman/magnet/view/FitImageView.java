/*
 * Stand-in for the Magnet SDK's FitImageView (the native ad's background picture): a plain ImageView.
 */
package com.peyman.magnet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {
    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
