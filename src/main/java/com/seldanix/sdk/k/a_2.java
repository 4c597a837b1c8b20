package com.seldanix.sdk.k;

/**
 * Thrown when a pack can't be read from JSON; wraps the cause.
 */
public final class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause);
    }
}
