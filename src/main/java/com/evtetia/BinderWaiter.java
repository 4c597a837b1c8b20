/*
 * Service connection that hands the bound IBinder to one waiting thread. onServiceConnected puts
 * the binder into a one-slot queue, and takeBinder blocks until it arrives. A second call to
 * takeBinder throws IllegalStateException. Disconnection is ignored.
 */
package com.evtetia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class BinderWaiter implements ServiceConnection {
    boolean taken = false;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    protected BinderWaiter() {
    }

    public IBinder takeBinder() throws InterruptedException {
        if (taken)
            throw new IllegalStateException();
        taken = true;
        return binderQueue.take();
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // put blocks while the single slot is full, for example on a second connect before any
            // take.
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    public void onServiceDisconnected(ComponentName className) {
    }
}
