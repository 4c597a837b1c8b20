/*
 * Stand-in for the Tapsell SDK's TapsellNativeBannerAdLoadListener.
 */
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeBannerAdLoadListener {
    void onError(String message);

    void onNoAdAvailable();

    void onNoNetwork();

    void onRequestFilled(TapsellNativeBannerAd ad);
}
