/*
 * Finishes the interstitial "html" path: a downloaded file goes to showAd with the current
 * AdState.adList, and a failed download reports a fixed error message.
 */
package com.evtetia;

import java.io.File;

class FileLoadCallback implements FileCallback {
    final AdFetchTask owner;

    FileLoadCallback(AdFetchTask owner) {
        this.owner = owner;
    }
    public void onError() {
        AdState.bridgeCallback.onFailed("Failed to fetch the ad");
    }
    public void onFileReady(File file) {
        AdState.showAd(AdState.adList, file);
    }
}
