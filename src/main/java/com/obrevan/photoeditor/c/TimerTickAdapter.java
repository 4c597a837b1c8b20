/*
 * Forwards CountDownTimer callbacks to its RestartableTimer. A tick records the remaining time
 * before calling the owner's onTick.
 */
package com.obrevan.photoeditor.c;

import android.os.CountDownTimer;

class TimerTickAdapter extends CountDownTimer {
    final RestartableTimer outer;

    TimerTickAdapter(RestartableTimer outer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onFinish() {
        outer.onFinish();
        // Set after onFinish returns, so isFinished() still reports false inside onFinish.
        outer.finished = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        outer.setMillisRemaining(millisUntilFinished);
        outer.onTick(millisUntilFinished);
    }
}
