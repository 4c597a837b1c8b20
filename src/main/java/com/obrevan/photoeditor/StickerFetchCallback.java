/*
 * Handles the reply to an OkHttp sticker request. A successful response with a non-empty body
 * stores that body and the current time in preferences, then logs "true". A successful response
 * with a missing or empty body logs "false". A failed response or request also logs "false", and a
 * non-success status closes the response and throws. Every outcome first sets
 * EditImageActivity.stickersFetched to false.
 */
package com.obrevan.photoeditor;

import android.content.SharedPreferences;

import com.obrevan.photoeditor.c.AppLogger;

import java.io.IOException;

final class StickerFetchCallback implements okhttp3.Callback {
    final SharedPreferences preferences;

    StickerFetchCallback(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        String strInfo = "false";
        // Cleared before the body is read, so the flag is false on every path through this method.
        EditImageActivity.stickersFetched = false;

        if (response.isSuccessful()) {
            if (response.body() != null) {
                String sResult = response.body().string();
                AppLogger.logInfo("AAA", "StickerFetcher process Finish. result=" + sResult);
                if (sResult != null && sResult.length() > 0) {
                    // Two separate edits are applied, so the fetch time and the data are stored
                    // one after the other, not as one atomic write.
                    preferences.edit().putLong("LastTimeStickerFetched", System.currentTimeMillis()).apply();
                    preferences.edit().putString("StickerData", sResult).apply();
                    strInfo = "true";
                }
            }
            EditImageActivity.logStickerFetch(strInfo);
            return;
        }
        // A non-success status closes the response before throwing, which releases its body and
        // connection.
        EditImageActivity.logStickerFetch("false");
        response.close();
        throw new IOException("Unexpected code " + response);
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException exception) {
        // Network failure or cancellation ends the same way as a bad status: the flag stays false
        // and the attempt is logged as "false".
        exception.printStackTrace();
        EditImageActivity.stickersFetched = false;
        EditImageActivity.logStickerFetch("false");
    }
}
