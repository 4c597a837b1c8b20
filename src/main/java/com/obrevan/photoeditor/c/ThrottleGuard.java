package com.obrevan.photoeditor.c;

import android.os.Handler;

/**
 * Adjust number for throttling at class initialization.
 */
public class ThrottleGuard {

    boolean active = false;
    private int delayMillis = 100;

    /**
     * Default constructor. Throttle time is 100ms.
     */
    public ThrottleGuard() {
    }

    /**
     * Constructor which defines throttle time.
     * @param delayInMillis delay value in ms.
     */
    public ThrottleGuard(int delayInMillis) {
        delayMillis = delayInMillis;
    }

    /**
     * Check if your object is throttled.
     * @return true if the time difference between the new call
     * and the last call is less than the throttle time.
     */
    public boolean isThrottled() {
        // Returns true (throttled) while a window is open; the first call opens the window and
        // returns false.
        if(active) return true;
        active = true;
        // new Handler() binds to the calling thread's looper, so isThrottled must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new ResetFlagTask(this), delayMillis);

        return false;
    }

}
