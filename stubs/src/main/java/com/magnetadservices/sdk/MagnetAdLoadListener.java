/*
 * Stand-in for the Magnet ad SDK's MagnetAdLoadListener.
 */
package com.magnetadservices.sdk;

public interface MagnetAdLoadListener {
    void onPreload(int errorCode, String errorMessage);

    void onFail(int errorCode, String errorMessage);

    void onReceive();

    void onClose();
}
