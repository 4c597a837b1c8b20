/*
 * Stand-in for com.adsdk.sdk's Ad (the SDK is not served): the ad handed to AdListener.
 */
package com.adsdk.sdk;

public class Ad {
}
