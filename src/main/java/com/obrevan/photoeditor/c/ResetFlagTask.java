/*
 * Clears the owning ThrottleGuard's active flag, ending its current throttle window.
 */
package com.obrevan.photoeditor.c;

class ResetFlagTask implements Runnable {
    final ThrottleGuard owner;
    ResetFlagTask(ThrottleGuard guard) {
        owner = guard;
    }

    @Override
    public void run() {
        owner.active = false;
    }
}
