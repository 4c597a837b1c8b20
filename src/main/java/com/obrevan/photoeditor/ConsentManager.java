/*
 * Starts a consent-information update with the Google consent library, then builds and loads a
 * consent form that offers personalized and non-personalized ads. requestConsent stores the
 * ConsentInformation instance and sets a static flag. Both callback objects receive this instance.
 * Results go to an optional listener through notifyResult.
 */
package com.obrevan.photoeditor;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

public class ConsentManager {
    ConsentForm consentForm;
    /**
     * Static, so after any instance calls requestConsent, isConsentRequested returns true on every
     * instance.
     */
    static boolean consentRequested = false;
    public static boolean consentRequired;

    public interface ConsentResultListener {
        void onResult(int result);
    }

    Context context;
    /**
     * Null when the one-argument constructor is used; notifyResult then drops results.
     */
    private ConsentResultListener resultListener;

    ConsentInformation consentInformation;

    public ConsentManager(Context c) {
        context = c;
    }

    public ConsentManager(Context c, ConsentResultListener listener) {
        context = c;
        resultListener = listener;
    }

    void notifyResult(int result) {
        if (resultListener != null) resultListener.onResult(result);
    }

    public void requestConsent(String idAdMob) {
        consentRequested = true;
        // getConsentInformation returns null until this line has run.
        consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {idAdMob};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentStatusListener(this));
    }

    public boolean isFormLoaded() {
        // The null check comes first, so this returns false before showConsentForm has built a
        // form.
        return consentForm != null && consentForm.a();
    }

    public void showConsentForm() {
        consentForm = new ConsentForm.Builder(context, AppHelper.getPolicyUrl(context, "policy"))
                .withListener(new ConsentFormCallback(this))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Each call to showConsentForm replaces the field with a newly built form before loading
        // it.
        consentForm.load();
    }

    public ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    public boolean isConsentRequested() {
        return consentRequested;
    }
}
