package com.obrevan.photoeditor;

class DeferredCleanupTask implements Runnable {
    final AnimationEndListener owner;

    DeferredCleanupTask(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Every link of owner.fadeRunnable.clickListener.host.callback must be non-null when this
        // runs, or it throws.
        this.owner.fadeRunnable.clickListener.host.callback.onCancel();
    }
}
