/*
 * A checked wrapper for JSON read failures in Pack and ListPack parsing; the wrapped cause carries
 * the detail.
 */
package com.seldanix.sdk.k;

/**
 * Thrown when a pack can't be read from JSON; wraps the cause.
 */
public final class PackParseException extends Exception {

    public PackParseException(Throwable cause) {
        super(cause);
    }
}
