/*
 * Downloads one URL into the app cache directory on a background thread and returns the file. An
 * existing non-empty file for the same URL within the same week is reused. A failed status, a
 * cancellation or an exception gives null, and a partly written file is deleted once its output
 * stream was opened. onPostExecute posts the result through a new Handler to FileResultRunnable,
 * which calls the callback. The banner image and the interstitial HTML both use it.
 */
package com.evtetia;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.UUID;

class AdImageTask extends AsyncTask<String, Integer, File> {
    /**
     * Read by FileResultRunnable when the download ends.
     */
    FileCallback callback;
    private Context context;

    public AdImageTask(Context context, FileCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected File doInBackground(String... params) {
        InputStream in = null;
        // Cache entries are keyed to the start of the current week
        Calendar expireTime = Calendar.getInstance();
        expireTime.set(Calendar.HOUR_OF_DAY, 0);
        expireTime.clear(Calendar.MINUTE);
        expireTime.clear(Calendar.SECOND);
        expireTime.clear(Calendar.MILLISECOND);
        // Moves back to the calendar's first day of the current week at midnight; with Sunday
        // first, any time on a Wednesday maps to that week's Sunday 00:00.
        expireTime.set(Calendar.DAY_OF_WEEK, expireTime.getFirstDayOfWeek());
        // The cache name is the last path segment, a key made from the whole URL and the week-start
        // millis, so ".../a.gif" becomes "a.gif_<key>_<millis>". The same URL maps to a new file each
        // week, and different URLs ending in the same name get different files.
        String[] paths = params[0].split("/");
        HttpURLConnection urlConnection = null;
        FileOutputStream output = null;
        File cachefile = new File(this.context.getCacheDir().getAbsolutePath() + "/" + paths[paths.length - 1] + "_" + UUID.nameUUIDFromBytes(params[0].getBytes()) + "_" + expireTime.getTimeInMillis());
        // A cache hit skips the network; a zero-length file counts as missing and is fetched
        // again.
        if (cachefile.exists() && cachefile.length() > 0) {
            return cachefile;
        }
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Any status other than 200 returns null before the file is created, so nothing is
            // left to delete.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                return null;
            }
            urlConnection.getContentLength();
            in = urlConnection.getInputStream();
            output = new FileOutputStream(cachefile);
            byte[] buff = new byte[10];
            while (true) {
                int read = in.read(buff);
                if (read == -1) {
                    break;
                } else if (isCancelled()) {
                    in.close();
                    try {
                        output.close();
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e2) {
                    }
                    cachefile.delete();
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    return null;
                } else {
                    output.write(buff, 0, read);
                }
            }
            try {
                output.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e3) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return cachefile;
        } catch (Exception e4) {
        } catch (Throwable th) {
            try {
                if (output != null) {
                    output.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e5) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw th;
        }
        try {
            if (output != null) {
                output.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e6) {
        }
        // A download that failed partway leaves no part of the file behind.
        if (output != null) {
            cachefile.delete();
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        return null;
    }

    protected void onPostExecute(File result) {
        // onPostExecute runs on the main thread, so this Handler posts the callback to the main
        // looper as a later message.
        new Handler().post(new FileResultRunnable(this, result));
    }
}
