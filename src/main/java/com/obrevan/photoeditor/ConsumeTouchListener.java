/*
 * Touch listener that returns true for every event, so the view consumes all touches.
 */
package com.obrevan.photoeditor;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
