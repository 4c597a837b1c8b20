/*
 * Switches the app between English and Persian on each click, so any stored language other than
 * "en" becomes "en". It then reconfigures fonts and recreates the activity so the new language
 * takes effect.
 */
package com.obrevan.photoeditor;

import android.view.View;

import com.obrevan.photoeditor.c.LocaleHelper;

class LanguageToggleListener implements View.OnClickListener
{
    final MainActivity activity;

    LanguageToggleListener(MainActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        String newlang = LocaleHelper.getLanguage(activity).equals("en") ? "fa" : "en";
        LocaleHelper.setLanguage(activity, newlang);
        App.configureFonts();
        activity.recreate();
    }
}
