/*
 * Runs the shared banner click listener with a null view; ActionClickListener never reads its view
 * argument.
 */
package com.evtetia;

class ClickRunnable implements Runnable {
    final ClickBridge bridge;

    ClickRunnable(ClickBridge bridge) {
        this.bridge = bridge;
    }
    public void run() {
        this.bridge.clickListener.onClick(null);
    }
}
