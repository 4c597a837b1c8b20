/*
 * Static logging entry points for events, info, exceptions and debug messages; every body is
 * empty, so calls do nothing.
 */
package com.obrevan.photoeditor.c;

public class AppLogger {
    public static void logEvent(String e) {
    }

    public static void logInfo(String appName, String message)
    {

    }

    public static void logException(String appName, String message, Exception e)
    {

    }

    public static void logDebug(String appName, String message)
    {

    }
}
