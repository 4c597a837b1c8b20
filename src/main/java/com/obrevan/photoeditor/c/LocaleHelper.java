/*
 * Stores the user's language choice and applies it to a Context. getLanguage and setLanguage share
 * one preferences file and key. applyLocale reads through getLanguage, so a saved choice takes
 * effect the next time applyLocale runs.
 */
package com.obrevan.photoeditor.c;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The chosen language ("fa" or "en") is kept under "Language" in the UserInfo preferences; until
 * one is chosen the device's language is used.
 */
public class LocaleHelper {

    public static String getLanguage(Context context) {
        // The default is read on each call; once applyLocale has set the default Locale, an unset
        // preference returns that locale's language.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("Language", Locale.getDefault().getLanguage());
    }

    public static void setLanguage(Context context, String language) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate getLanguage sees the new value.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("Language", language).apply();
    }

    /**
     * Makes the chosen language the default Locale and returns a context configured with it
     * (layout direction included), for attachBaseContext. Below API 17 the context's own
     * resources are updated and the context itself is returned.
     */
    public static Context applyLocale(Context context) {
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // Copying the configuration leaves the resources' own configuration unchanged on the API
        // 17+ path.
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            return context.createConfigurationContext(config);
        }
        // The older path mutates the shared Resources in place, which affects every user of that
        // Resources object.
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }
}
