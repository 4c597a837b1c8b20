package com.obrevan.photoeditor;

class DeferredCleanupTask implements Runnable {
    final AnimationEndListener owner;

    DeferredCleanupTask(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Every link of owner.host.panel.controller must be non-null when this runs, or it throws.
        this.owner.owner.host.panel.controller.cleanup();
    }
}
