/*
 * Events raised by JsBridge and the ad flows; AdBridgeCallback routes them to the interstitial
 * listener and state, while ClickBridge acts only on onClick.
 */
package com.evtetia;

public interface BridgeCallback extends BaseListener {
    void onLoaded();

    void onFailed(String errorCode);

    void onClick(String adKey, String clickJson);

    void onShown();

    void onBackPressedResult(String arg);

    void onVideoViewPass(String videoUrl, String mimeType);

    void setMuted(boolean muted);

    void onFetchStarted();

    void onClose();

    void setOrientation(int orientation);
}
