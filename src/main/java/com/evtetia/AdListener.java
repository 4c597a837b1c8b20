/*
 * Callbacks a banner reports through: load success or failure with a reason, display, fetch start,
 * click and close.
 */
package com.evtetia;

/**
 * Banner lifecycle callbacks; AdBannerView keeps one static instance that all banners share.
 */
public interface AdListener extends BaseListener {
    void onLoaded();

    void onFailed(String reason);

    void onShown();

    void onFetchStarted();

    void onClick();

    void onClose();
}
