/*
 * Interstitial counterpart of the fetch. It reports onFetchStarted, requests ads for AdState's
 * type and id, and stores the filtered list in AdState.adList. After trimming, an empty list is
 * reported as a failure. A reply naming an "html" URL is shown only after AdImageTask downloads
 * that file and FileLoadCallback passes it to AdState.showAd. Otherwise the list is shown at once
 * without a file.
 */
package com.evtetia;

import org.json.JSONException;
import org.json.JSONObject;

final class AdFetchTask implements Runnable {
    AdFetchTask() {
    }

    public void run() {
        try {
            AdState.bridgeCallback.onFetchStarted();
            // Errors from the request or from parsing the reply land in onFailed.
            readResponse(new JSONObject(AdHelper.fetchResponse(AdState.activity, AdState.adType, AdState.adId)));
        } catch (Exception e) {
            AdState.bridgeCallback.onFailed(e.toString());
        }
    }

    /**
     * Reads the ad server's reply.
     */
    void readResponse(JSONObject response) throws JSONException {
        AdState.adList = AdHelper.filterTargets(AdState.activity, response.getJSONArray("ad"));

        // Trim the list from the end down to the "max" count
        if (response.has("max")) {
            // Example: with five ads and "max" 2, i runs 4, 3, 2 and removes those three, which
            // keeps the first two.
            for (int i = AdState.adList.size() - 1; i >= 0 && AdState.adList.size() > response.getInt("max"); i--) {
                AdState.adList.remove(AdState.adList.get(i));
            }
        }

        if (AdState.adList.size() == 0) {
            AdState.bridgeCallback.onFailed("No Ad available");
        } else if (response.has("html")) {
            new AdImageTask(AdState.activity, new FileLoadCallback(this)).execute(new String[]{response.getString("html")});
        } else {
            AdState.showAd(AdState.adList, null);
        }
    }
}
