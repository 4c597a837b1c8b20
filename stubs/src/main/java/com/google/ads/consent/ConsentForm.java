/*
 * Stand-in for the Google consent library's ConsentForm, under the letters the code calls: the
 * Builder's b() and c() pick form options and a() builds; the form's b() loads it (reports
 * onConsentFormLoaded), c() shows it (reports onConsentFormOpened, then onConsentFormClosed with the
 * status ConsentInformation holds), a() is whether it is loaded. All on the main thread through the
 * listener; with no listener nothing is reported.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    public void c() {
        if (listener == null || !loaded) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormOpened();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormClosed(ConsentInformation.getInstance(context).getStatus(), false);
            }
        });
    }

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener formListener) {
            listener = formListener;
            return this;
        }

        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public ConsentForm a() {
            return new ConsentForm(this);
        }
    }
}
