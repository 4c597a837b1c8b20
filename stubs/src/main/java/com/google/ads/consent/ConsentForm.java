/*
 * Stand-in for the Google consent library's ConsentForm: the Builder's withPersonalizedAdsOption()
 * and withNonPersonalizedAdsOption() pick form options and build() builds; load() reports
 * onConsentFormLoaded, show() reports onConsentFormOpened, then onConsentFormClosed with the status
 * ConsentInformation holds; a() (under the letter the code calls) is whether it is loaded. All on the
 * main thread through the listener; with no listener nothing is reported.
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

    public void load() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Shows nothing here and reports closed with the held status, where the consent library shows
     * the user a form.
     */
    public void show() {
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

        /**
         * Ignored in this stub; the consent library adds these choices to the form.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
