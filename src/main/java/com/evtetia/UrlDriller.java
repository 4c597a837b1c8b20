package com.evtetia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlDriller {

    protected Handler handler;
    private String userAgent = null;
    private int maxRedirects = 0;
    protected DrillListener listener = null;

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public void setListener(DrillListener listener) {
        this.listener = listener;
    }

    protected void drill(String address) {
        drill(address, 0);
    }

    protected void drill(String url, int count) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL current = new URL(url);
            httpURLConnection = (HttpURLConnection) current.openConnection();

            if (userAgent != null) {
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
            }

            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.connect();

            httpURLConnection.setReadTimeout(5000);
            int responseCode = httpURLConnection.getResponseCode();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    postComplete(url);
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    String loc = httpURLConnection.getHeaderField("Location");
                    // a relative location is resolved against the current host and port
                    if (loc.startsWith("/")) {
                        loc = current.getProtocol() + "://" + current.getAuthority() + loc;
                    }

                    postHop(loc);

                    // 0 means no limit on the number of redirects
                    if (maxRedirects == 0) {
                        drill(loc);
                    } else if (maxRedirects > 0 && count < maxRedirects) {
                        drill(loc, count + 1);
                    } else {
                        postComplete(url);
                    }
                    break;
                default:
                    postError(url,
                            new Exception("Drilling error: Invalid URL, Status: "
                                    + responseCode)
                    );
                    break;
            }

            httpURLConnection.getInputStream().close();
            // Only a connection opened for writing has an output stream to close.
            if (httpURLConnection.getDoOutput()) {
                httpURLConnection.getOutputStream().close();
            }

        } catch (Exception e) {
            postError(url, e);
        } catch (Error e) {
            postError(url, new Exception(e));
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    protected void postError(String address, Exception exc) {
        handler.post(new ErrorTask(this, address, exc));
    }

    public void start(String address) {
        this.handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(address)) {
            postError(address, new IllegalArgumentException("URLDrill error: url is null or empty"));
        } else {
            new Thread(new StartTask(this, address)).start();
        }
    }

    protected void postComplete(String address) {
        this.handler.post(new CompleteTask(this, address));
    }

    protected void postHop(String address) {
        this.handler.post(new HopTask(this, address));
    }

    protected void postRedirect(String address) {
        this.handler.post(new RedirectTask(this, address));
    }

    public interface DrillListener {
        void onRedirect(String address);

        void onError(String address, Exception e);

        void onComplete(String address);

        void onHop(String address);
    }
}
