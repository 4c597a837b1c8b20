/*
 * Stand-in for com.adsdk.sdk's AdListener.
 */
package com.adsdk.sdk;

public interface AdListener {
    void adClicked();

    void adLoadSucceeded(Ad ad);

    void noAdFound();

    void adClosed(Ad ad, boolean completed);

    void adShown(Ad ad, boolean succeeded);
}
