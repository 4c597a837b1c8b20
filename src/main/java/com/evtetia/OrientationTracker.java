/*
 * Rotates the interstitial's content to follow how the device is held while the activity's own
 * orientation stays locked. Each sensor reading is mapped to 0, 90, 180 or 270 degrees and the
 * layout is rotated to match. For the sideways cases the dialog window's width and height are
 * swapped. The page's resize and rotate scripts are then called with the new values.
 */
package com.evtetia;

import android.content.Context;
import android.view.OrientationEventListener;
import android.widget.LinearLayout;

class OrientationTracker extends OrientationEventListener {
    final AdDialogTask owner;
    final int height;
    final int width;
    final LinearLayout container;

    OrientationTracker(AdDialogTask owner, Context context, int rate, int height, int width, LinearLayout container) {
        super(context, rate);
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.container = container;
    }
    public void onOrientationChanged(int orientation) {
        int rotationDegree = 0;
        // Example: a reading of 100 falls in 45..134 and gives 270; 10, 330 and the unknown
        // reading -1 all stay 0.
        if (orientation < 315 && orientation >= 45) {
            if (orientation >= 45 && orientation < 135) {
                rotationDegree = 270;
            } else if (orientation >= 135 && orientation < 225) {
                rotationDegree = 180;
            } else if (orientation >= 225 && orientation < 315) {
                rotationDegree = 90;
            }
        }
        int layoutWidth = this.width;
        int layoutHeight = this.height;
        // Example: for a 300 by 500 window, 90 or 270 degrees makes it 500 wide and 300 high.
        if (rotationDegree == 90 || rotationDegree == 270) {
            layoutWidth = this.height;
            layoutHeight = this.width;
        }
        this.container.setRotation((float) rotationDegree);
        AdState.dialog.getWindow().setLayout(layoutWidth, layoutHeight);
        // resize receives the new size plus the first element of AdHelper.getScreenSize, and
        // rotate receives the degree.
        AdHelper.evaluateScript("resize(" + layoutWidth + "," + layoutHeight + ", " + AdHelper.getScreenSize(AdState.activity)[0] + ");", AdState.webView);
        AdHelper.evaluateScript("rotate(" + rotationDegree + ");", AdState.webView);
    }
}
