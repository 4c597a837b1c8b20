/*
 * Each run makes a blocking HTTP GET with a new OkHttp client, parses the body as a JSON object
 * and reads one string field. The static countryCode is shared by every instance, so whichever
 * look-up finishes last sets it.
 */
package com.obrevan.photoeditor;

import com.obrevan.photoeditor.c.AppLogger;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks up the device's country on a worker thread: fetches the IP look-up link and reads the given
 * tag of its JSON reply. The result, null when the look-up fails, is kept in countryCode and handed
 * to the listener on the worker thread.
 */
class CountryCodeFetcher extends Thread {
    interface ResultListener {
        void onResult(String result);
    }

    static String countryCode;

    final String url;
    final String jsonTag;
    final ResultListener listener;

    CountryCodeFetcher(String url, String jsonTag, ResultListener listener) {
        this.url = url;
        this.jsonTag = jsonTag;
        this.listener = listener;
    }

    @Override
    public void run() {
        String result = null;
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                // optString gives null when the tag is absent. A body that is not a JSON object
                // throws and lands in the catch, leaving result null.
                result = new JSONObject(response.body().string()).optString(jsonTag, null);
            } finally {
                // Closing in finally releases the connection even when reading or parsing the body
                // fails.
                response.close();
            }
        } catch (Exception e) {
            AppLogger.logException("AAA", "country look-up failed", e);
        }
        // This is written even after a failure, so a failed look-up overwrites an earlier code
        // with null.
        countryCode = result;
        listener.onResult(result);
    }
}
