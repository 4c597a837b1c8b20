/*
 * Stand-in for the push SDK's Constants (the SDK is not served). a(String) hands back what it is given;
 * it decodes nothing.
 */
package com.seldanix.sdk;

public final class Constants {

    public static String a(String value) {
        return value;
    }
}
