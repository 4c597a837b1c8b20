/*
 * Fetches the remote settings text on the AsyncTask worker thread and applies it on the main
 * thread. doInBackground reads the link from PrefDatabase, where every key and value is stored in
 * encoded form, and returns the body or null. onPostExecute saves a valid body through
 * RemoteConfigParser, stamps the check time and may post an update notice. The listener is always
 * called last, so a caller can chain further work after it whatever the outcome.
 */
package com.obrevan.photoeditor.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.obrevan.photoeditor.AppHelper;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.PrefDatabase;

import java.io.UnsupportedEncodingException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the remote settings file and hands it to RemoteConfigParser. The link is the stored
 * NewUpdateLink setting when there is one, else the default link. The listener hears onFinished
 * whether or not the fetch worked; a failed fetch or a bad file changes no setting.
 * Also holds the settings codec: every key and value in PrefDatabase goes through encrypt.
 */
public class UpdateCheckTask extends AsyncTask<String, Void, String> {
    static final String DEFAULT_UPDATE_LINK = "http://config.example/remote/photoeditor/setting_google.txt";

    public interface UpdateListener {
        void onFinished();
    }

    private Context context;
    private UpdateListener listener;

    /**
     * The two nulls and the int that MainService passes take no part in the fetch.
     */
    public UpdateCheckTask(Context context, String link, String params, int requestType, UpdateListener listener) {
        // The application context is kept, so a task that outlives its caller does not hold an
        // activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Plain reversible text encoding of the settings: Base64 of the UTF-8 bytes.
     */
    public static String encrypt(String text) {
        // For example, "ab" becomes "YWI=". NO_WRAP keeps long values on one line. UTF-8 is always
        // available on the platform, so the catch is not expected to run.
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This is the inverse of encrypt, so decrypt(encrypt(s)) returns s.
     */
    public static String decrypt(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the body of the settings file, or null when the fetch fails.
     */
    @Override
    protected String doInBackground(String... strings) {
        PrefDatabase prefs = PrefDatabase.getInstance(context);
        // Both the key and the fallback are encoded because that is how they are stored. The
        // stored value is decoded back to a plain link.
        String link = decrypt(prefs.getString(encrypt("NewUpdateLink"), encrypt(DEFAULT_UPDATE_LINK)));
        AppLogger.logInfo("AAA", "fetch setting from " + link);
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute();
            try {
                // A non-2xx status yields null, the same as a network error, so onPostExecute
                // saves nothing.
                if (!response.isSuccessful()) return null;
                return response.body().string();
            } finally {
                // Closing the response here releases the connection even when string() throws.
                response.close();
            }
        } catch (Exception e) {
            AppLogger.logException("AAA", "fetch setting failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // saveRemoteConfig's result gates everything that follows. A rejected file leaves the
        // check time and the notice untouched.
        if (text != null && RemoteConfigParser.saveRemoteConfig(context, text, false)) {
            PrefDatabase prefs = PrefDatabase.getInstance(context);
            prefs.putString(encrypt("UpdateCheckTime"), encrypt("" + System.currentTimeMillis()));
            String showUpdateNotify = decrypt(prefs.getString(encrypt("showUpdateNotify"), encrypt("0")));
            // The notice needs the remote flag to be exactly "1" and the market version code to be
            // higher, e.g. 12 against 11. The default "0" never shows it.
            if (showUpdateNotify.equals("1") && AppHelper.getMarketVersionCode() > AppHelper.getVersionCode()) {
                AppHelper.showUpdateNotification(context);
            }
        }
        // This runs on every path, after any saving, including a failed fetch.
        listener.onFinished();
    }
}
