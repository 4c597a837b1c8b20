/*
 * Runs one screen's interstitial cycle. requestAd picks a network from the settings and clears
 * adType. A network listener later records what loaded and calls notifyReady. showAd displays the
 * ad, sets adShown and stamps the shared lastShownTime. notifyClosed clears adType and adShown so
 * that onResume or loadAd2 can request again. Static fields link the screens to the app lifecycle:
 * recordBackgroundTime runs on leaving, and onLaunchHook runs on return using the instance that
 * onResume made current. The listener must be set before any request, because every callback
 * reaches it without a null check.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appbrain.AppBrain;
import com.evtetia.AdState;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.magnetadservices.sdk.MagnetInterstitialAd;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;

/**
 * Interstitials of one screen, from the first network that the exit controls enable. The request
 * type travels with every event: 1 is the exit ad, the type given at construction is the in-app
 * one. The network listeners set adType and call back here.
 */
public class InterstitialAds {

    public interface InterstitialListener {
        void onAdReady(int requestType);

        void onAdOpened(int requestType);

        void onAdClosed(int requestType);

        void onAdFailed(int requestType);
    }

    /**
     * The screen whose interstitials were resumed last; onLaunchHook shows its ad.
     */
    static InterstitialAds current;
    /**
     * Static, so it is shared by every screen: a show on one screen restarts the interval for all
     * of them.
     */
    static long lastShownTime;
    /**
     * Stays 0 until recordBackgroundTime runs, so before that any positive return period counts as
     * elapsed.
     */
    static long backgroundTime;

    final Activity activity;
    final AdManager adManager;
    final int defaultType;
    /**
     * Main-thread handler. This class only clears it, in onPause and onStop.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by showAd and loadAd2. requestAd's AppBrain branch passes it straight to the
     * listener.
     */
    int requestType;
    AdType adType = AdType.AD_Null;
    /**
     * Stays true from showAd until notifyClosed, so the same ad cannot be shown twice.
     */
    boolean adShown;
    TapsellAd tapsellInterstitial;
    TapsellAd tapsellVideo;
    InterstitialAd googleInterstitial;
    RewardedVideoAd rewardedVideoAd;
    private MagnetInterstitialAd magnetInterstitial;
    private InterstitialListener listener;
    private String showLabel;
    private String showEvent;
    private String preloadLabel;
    private String preloadEvent;
    /**
     * Set by markLaunchedFromHistory and cleared by onResume. onLaunchHook acts only while it is
     * true.
     */
    private boolean launchedFromHistory;

    /**
     * The type given here becomes the default that loadAd2 restores and onLaunchHook shows with.
     * Nothing is requested until onResume.
     */
    public InterstitialAds(Activity activity, AdManager adManager, int type) {
        this.activity = activity;
        this.adManager = adManager;
        defaultType = type;
        requestType = type;
    }

    /**
     * The Flurry label and analytics event of an in-app show, and of a request.
     */
    public void setLabels(String showLabel, String showEvent, String preloadLabel, String preloadEvent) {
        this.showLabel = showLabel;
        this.showEvent = showEvent;
        this.preloadLabel = preloadLabel;
        this.preloadEvent = preloadEvent;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the first network that an exit control enables. ExitAdsNoFillControl, or no control at
     * all, asks none, and no ad becomes available.
     */
    void requestAd() {
        // Cleared first, so any earlier ready ad is forgotten and isAdAvailable stays false until
        // a network listener sets adType again.
        adType = AdType.AD_Null;
        // The true flag makes this a timed Flurry event.
        FlurryAgent.logEvent(preloadLabel, true);
        FirebaseAnalytics.getInstance(activity).logEvent(preloadEvent, null);
        // The chain stops at the first control equal to exactly 1, so with several enabled only
        // the earliest listed network is asked. A missing setting counts as 0.
        if (adManager.getIntSetting("ExitAdsTapsellControl", 0) == 1) {
            Tapsell.requestAd(activity, "TAPSELL_INTERSTITIAL_ZONE_ID", new TapsellInterstitialRequestListener(this));
        } else if (adManager.getIntSetting("ExitAdsTapsellVideoControl", 0) == 1) {
            Tapsell.requestAd(activity, "TAPSELL_VIDEO_ZONE_ID", new TapsellAdRequestHandler(this));
        } else if (adManager.getIntSetting("ExitAdsMagnetControl", 0) == 1) {
            magnetInterstitial = MagnetInterstitialAd.create(activity);
            magnetInterstitial.setAdLoadListener(new MagnetInterstitialListener(this));
            magnetInterstitial.load("MAGNET_INTERSTITIAL_AD_UNIT_ID");
        } else if (adManager.getIntSetting("ExitAdsEvtetiaControl", 0) == 1) {
            AdState.requestAd(activity, "", new EvtetiaInterstitialListener(this));
        } else if (adManager.getIntSetting("ExitAdsGoogleAdMobControl", 0) == 1) {
            googleInterstitial = new InterstitialAd(activity);
            googleInterstitial.setAdUnitId(adManager.getSetting("AdMob_AdUnit_Interstitial", ""));
            googleInterstitial.setAdListener(new AdMobInterstitialListener(this));
            googleInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (adManager.getIntSetting("ExitAdsGoogleVideoAdMobControl", 0) == 1) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener(this));
            rewardedVideoAd.loadAd(adManager.getSetting("AdMob_AdUnit_Video", ""), new AdRequest.Builder().build());
        } else if (adManager.getIntSetting("ExitAdsAppBrainControl", 0) == 1) {
            // AppBrain loads its interstitials itself, so one counts as ready at once.
            adType = AdType.AD_AdAppBrain;
            // This reaches the listener synchronously inside requestAd, and therefore inside
            // onResume when the screen had nothing loaded.
            notifyReady(requestType);
        }
    }

    /**
     * Requests the next in-app ad after one was closed or failed.
     */
    void loadAd2() {
        // Restores the default because showAd may have overwritten requestType with another type.
        requestType = defaultType;
        requestAd();
    }

    /**
     * Shows the available ad for the request type; with none, the listener hears failed at once.
     */
    public void showAd(int type, String label, String event) {
        // Stored even when the show then fails, so the changed type is used by later requests
        // until loadAd2 restores the default.
        requestType = type;
        if (!isAdAvailable()) {
            // The failure is reported synchronously and no new request is started here.
            listener.onAdFailed(type);
            return;
        }
        FlurryAgent.logEvent(label, true);
        FirebaseAnalytics.getInstance(activity).logEvent(event, null);
        // Set before the network's show call, so a second showAd during the display is refused.
        adShown = true;
        // Stamped when the show is asked for, not when the ad actually opens.
        lastShownTime = System.currentTimeMillis();
        if (adType == AdType.AD_TapSellInterstitial) {
            tapsellInterstitial.show(activity, new TapsellInterstitialShowListener(this));
        } else if (adType == AdType.AD_TapSellVideo) {
            tapsellVideo.show(activity, new TapsellVideoShowListener(this));
        } else {
            // Only Tapsell reports the opening, so for the others it is reported before the show.
            notifyOpened(type);
            if (adType == AdType.AD_Magnet) {
                magnetInterstitial.show();
            } else if (adType == AdType.AD_Evtetia) {
                AdState.show();
            } else if (adType == AdType.AD_GoogleAdMob) {
                googleInterstitial.show();
            } else if (adType == AdType.AD_GoogleVideoAdMob) {
                rewardedVideoAd.show();
            } else {
                // AppBrain reports no closing either.
                AppBrain.getAds().showInterstitial(activity);
                // Clearing adType and adShown right after the show call means the next request can
                // start at once.
                notifyClosed(this, type);
            }
        }
    }

    public boolean isAdAvailable() {
        // Example: with adType AD_GoogleAdMob and adShown false this is true. After showAd it is
        // false until notifyClosed.
        return adType != AdType.AD_Null && !adShown;
    }

    /**
     * True when IntervalDisplayAdsPeriod seconds have passed since the last ad was shown, on any
     * screen.
     */
    public boolean isIntervalElapsed() {
        // Example: a period of 30 needs at least 30000 ms since the last show. The 1000L keeps the
        // product in long. Because lastShownTime starts at 0, the check passes before any show.
        return System.currentTimeMillis() - lastShownTime >= adManager.getIntSetting("IntervalDisplayAdsPeriod", 0) * 1000L;
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * Comes after the app's foreground event, so a return from history is only marked until then.
     */
    public void onResume() {
        current = this;
        // Clearing the flag here ends the window in which onLaunchHook may show, so one return
        // from history triggers at most one show.
        launchedFromHistory = false;
        // Requests only when nothing is loaded or the last ad was closed. A ready or showing ad is
        // kept.
        if (adType == AdType.AD_Null) requestAd();
    }

    /**
     * The screens call this when they are destroyed.
     */
    public void onPause() {
        // Passing null drops every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
        // The static is cleared only if no other screen became current since, so a later screen's
        // resume is not undone.
        if (current == this) current = null;
    }

    /**
     * The screens call this when they are paused: pending retries are dropped.
     */
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void markLaunchedFromHistory() {
        launchedFromHistory = true;
    }

    void notifyReady(int type) {
        listener.onAdReady(type);
    }

    void notifyOpened(int type) {
        listener.onAdOpened(type);
    }

    /**
     * The network listeners report a closed ad through here.
     */
    void onAdClosed(int type) {
        notifyClosed(this, type);
    }

    /**
     * State is reset before the listener runs, so a request started inside onAdClosed, such as
     * AppBrain's immediate ready, is not wiped by a later reset.
     */
    static void notifyClosed(InterstitialAds ads, int type) {
        ads.adShown = false;
        ads.adType = AdType.AD_Null;
        ads.listener.onAdClosed(type);
    }

    /**
     * The app went to the background.
     */
    static void recordBackgroundTime() {
        backgroundTime = System.currentTimeMillis();
    }

    /**
     * The app came to the foreground: when it returns to a screen from history after
     * ElapsedReturnAppAdsPeriod seconds (0 is off) in the background, that screen's ready ad shows.
     */
    static void onLaunchHook() {
        InterstitialAds ads = current;
        // Does nothing when no screen has been resumed or when the app did not come back through
        // history.
        if (ads == null || !ads.launchedFromHistory) return;
        int period = ads.adManager.getIntSetting("ElapsedReturnAppAdsPeriod", 0);
        // Example: with a period of 60 and 75 s in the background, 75000 ≥ 60000, so a ready ad
        // shows. After 40 s away, or with a period of 0, nothing happens.
        if (period > 0 && System.currentTimeMillis() - backgroundTime >= period * 1000L && ads.isAdAvailable()) {
            // Shows with the screen's default type and the in-app show labels given to setLabels.
            ads.showAd(ads.defaultType, ads.showLabel, ads.showEvent);
        }
    }
}
