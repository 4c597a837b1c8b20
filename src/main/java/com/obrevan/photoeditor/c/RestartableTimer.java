/*
 * Wraps a CountDownTimer in a TimerTickAdapter, which forwards its callbacks here. Each tick
 * stores the remaining milliseconds, then calls the subclass's onTick. On completion the adapter
 * calls onFinish, then sets finished. Subclasses supply onTick and onFinish, and start must be
 * called before any callbacks arrive.
 */
package com.obrevan.photoeditor.c;

import android.os.CountDownTimer;

/**
 * Wraps a standard CountDownTimer and tracks the remaining time.
 */
public abstract class RestartableTimer {

    private CountDownTimer timer;
    /**
     * Updated on each tick through setMillisRemaining.
     */
    private long millisRemaining;
    private long tickInterval;
    boolean finished;

    public RestartableTimer(long millisInFuture, long countDownInterval) {
        millisRemaining = millisInFuture;
        tickInterval = countDownInterval;
        createTimer(millisInFuture, countDownInterval);
    }

    private void createTimer(long millisInFuture, long countDownInterval) {

        // Any existing timer is cancelled before it is replaced, and an exception from cancel is
        // ignored.
        if(timer != null) {
            try {
                timer.cancel();
            }catch (Exception e) {

            }
        }

        timer = new TimerTickAdapter(this, millisInFuture, countDownInterval);
        finished = false;
    }

    final void setMillisRemaining(long millisRemaining) {
        this.millisRemaining = millisRemaining;
    }

    public void cancel() {
        timer.cancel();
    }

    public abstract void onTick(long millisUntilFinished);

    public boolean isFinished() {
        return finished;
    }

    public abstract void onFinish();

    public void start() {
        finished = false;
        timer.start();
    }
}
