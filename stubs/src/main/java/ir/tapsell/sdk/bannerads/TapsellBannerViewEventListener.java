/*
 * Stand-in for the Tapsell SDK's TapsellBannerViewEventListener (standard banner).
 */
package ir.tapsell.sdk.bannerads;

public interface TapsellBannerViewEventListener {
    void onError(String message);

    void onHideBannerView();

    void onNoAdAvailable();

    void onNoNetwork();

    void onRequestFilled();
}
