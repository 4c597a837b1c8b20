/*
 * Stand-in for the AppBrain SDK's BannerListener.
 */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean filled);

    void onClick();
}
