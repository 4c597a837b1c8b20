/*
 * Drives one screen's banner box from encoded remote settings. startAds finds the box for the
 * current style, may start a one-time country look-up, and hands the first enabled network to
 * showAds. showAds clears the old banner and pending work, builds that network's view with a
 * listener holding this manager, and schedules AdDelayTimer for the following network.
 * setBannerStyle must run before startAds, since the box id depends on it. stopAds drops the box,
 * so showAds does nothing until startAds finds it again.
 */
package com.obrevan.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appbrain.AppBrainBanner;
import com.evtetia.AdBannerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.magnetadservices.sdk.MagnetMobileBannerAd;
import com.obrevan.photoeditor.c.AppLogger;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.obrevan.photoeditor.common.UpdateCheckTask;

import java.util.ArrayList;

import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoader;

/**
 * Banner ads of one screen. The networks are those whose control setting is 1, in a fixed order;
 * startAds shows the first in the screen's ad box, and when AdsRotatePeriod is set AdDelayTimer
 * moves on to the next one after that many seconds. With no settings stored no network is enabled.
 */
public class AdManager {
    /**
     * Set once a country look-up has started in this process; LocationCallback clears it again when
     * the look-up finds nothing, so the next startAds tries again.
     */
    static boolean locationChecked = false;

    private final Activity activity;
    private final PrefDatabase prefs;
    /**
     * The owning screen's class name, appended to log lines so that entries from different screens
     * can be told apart.
     */
    final String logSuffix;
    /**
     * Listeners get this manager and can post delayed work here. cancelPending clears every
     * callback and message on this handler, so anything queued dies on pause, stop or the next
     * showAds.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    ViewGroup adsContainer;
    /**
     * startAds points this at the same box as adsContainer, and the native banner layout is
     * inflated into it.
     */
    ViewGroup magnetContainer;
    TapsellBannerView tapsellBannerView;
    boolean nativeBannerFlag;
    boolean tapsellBannerFlag;
    private int bannerStyle;
    /**
     * The last timer showAds started. It is kept after onPauseAds cancels it, so that onResumeAds
     * can start it again; stopAds drops it.
     */
    private AdDelayTimer rotateTimer;
    /**
     * The only banner held in a field, because it is released before each clearing of the box.
     */
    private com.adsdk.sdk.banner.AdView adsdkBanner;
    /**
     * The last slot used for each network, 0 before the first show. nextSlot starts its search
     * after it, so successive shows cycle through the enabled slots.
     */
    private int tapsellSlot;
    private int magnetSlot;

    public AdManager(Activity activity, Context context) {
        this.activity = activity;
        prefs = PrefDatabase.getInstance(context);
        logSuffix = activity.getClass().getSimpleName();
    }

    /**
     * 1 is the big strip under the toolbar, where native banners are animated; 2 is the editor's
     * bottom box.
     */
    public void setBannerStyle(int style) {
        bannerStyle = style;
        // Both flags are true only for style 1 and are set together on each call.
        nativeBannerFlag = style == 1;
        tapsellBannerFlag = style == 1;
    }

    public void startAds() {
        // Any style other than 2, including the unset 0, uses the toolbar strip box. If the
        // current layout lacks that id, adsContainer is null and showAds returns at once.
        adsContainer = (ViewGroup) activity.findViewById(bannerStyle == 2 ? R.id.bottom_ads_box : R.id.tapsell_ads_box);
        magnetContainer = adsContainer;
        // startAds does not wait for the look-up. getEnabledTypes filters by whatever
        // CountryCodeFetcher.countryCode holds when it runs, so this call may still use the
        // unfiltered list.
        if (!locationChecked && getIntSetting("AdsCountryOptimize", 0) == 1) {
            locationChecked = true;
            new CountryCodeFetcher(getSetting("IP_Lookup_Url", ""), getSetting("IP_Lookup_Json_Tag", ""), new LocationCallback(this)).start();
        }
        ArrayList<AdType> types = getEnabledTypes();
        // With no network enabled, the box keeps its views and no rotation timer starts.
        if (!types.isEmpty()) showAds(types.get(0));
    }

    public void refresh() {
        // Picks the box again and restarts from the first enabled network, so the rotation
        // position is lost.
        startAds();
    }

    /**
     * Shows a banner of the given network in place of what the box held, and, when AdsRotatePeriod
     * is set, starts the timer that moves on to the next enabled network.
     */
    public void showAds(AdType type) {
        // After stopAds, or when the box was not found, a late call shows nothing and starts no
        // timer.
        if (adsContainer == null) return;
        // Cancelling first stops the old timer from switching networks while the new banner loads.
        // It also drops anything the previous banner's listener queued on mainHandler.
        cancelPending();
        // The adsdk banner is released before removeAllViews clears the box. Its parent is the
        // wrapper LinearLayout that showAds added it to.
        if (adsdkBanner != null) releaseAdsdkBanner((LinearLayout) adsdkBanner.getParent());
        adsContainer.removeAllViews();
        AppLogger.logInfo("AAA", "showAds " + type + " " + logSuffix);
        switch (type) {
            case AD_TapSell:
                // Example: with TapsellControl1 and TapsellControl3 at 1 and tapsellSlot 1,
                // nextSlot checks 2, then 3, and returns 3. The next show checks 4, then 1, and
                // returns 1.
                tapsellSlot = nextSlot("TapsellControl", 4, tapsellSlot);
                new TapsellNativeBannerAdLoader.Builder()
                        .setContentViewTemplate(R.layout.tapsell_native_banner)
                        .loadAd(activity, "TAPSELL_NATIVE_ZONE_ID", new TapsellNativeBannerListener(this, tapsellSlot));
                break;
            case AD_TapSellStdBanner:
                tapsellBannerView = new TapsellBannerView(activity);
                tapsellBannerView.setEventListener(new TapsellBannerStdListener(this));
                tapsellBannerView.loadAd(activity, "TAPSELL_BANNER_ZONE_ID");
                break;
            case AD_Magnet:
                // This banner is loaded straight into adsContainer, not into a wrapper view.
                MagnetMobileBannerAd bannerAd = MagnetMobileBannerAd.create(activity);
                bannerAd.setAdLoadListener(new MagnetBannerAdListener(this));
                bannerAd.load("MAGNET_BANNER_AD_UNIT_ID", adsContainer);
                break;
            case AD_MagnetNativeBanner:
                magnetSlot = nextSlot("MagnetControl", 3, magnetSlot);
                // The layout is inflated without attaching and is then added by hand, so it is
                // already in the box when the ad loads into it.
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.magnet_native_banner, magnetContainer, false);
                magnetContainer.addView(layout);
                MagnetMobileBannerAd nativeAd = MagnetMobileBannerAd.create(activity);
                nativeAd.setAdLoadListener(new MagnetNativeAdListener(this, layout, magnetSlot));
                // The unit id comes from Magnet_Native_Banner_ID plus the slot number, for example
                // Magnet_Native_Banner_ID2 for slot 2. A missing setting yields an empty id.
                nativeAd.load(getSetting("Magnet_Native_Banner_ID" + magnetSlot, ""), layout);
                break;
            case AD_AdMob:
                // The wrapper gives releaseAdsdkBanner a parent to empty when this banner is
                // replaced or stopped.
                LinearLayout adsdkLayout = new LinearLayout(activity);
                adsdkBanner = new com.adsdk.sdk.banner.AdView(activity, "ADSDK_PUBLISHER_ID");
                adsdkBanner.setAdListener(new AdSdkListener(this, adsdkLayout));
                adsdkLayout.addView(adsdkBanner);
                adsContainer.addView(adsdkLayout);
                adsdkBanner.loadNextAd();
                break;
            case AD_GoogleAdMob:
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                // An unset AdMob_AdUnit_Banner gives the view an empty ad unit id.
                adView.setAdUnitId(getSetting("AdMob_AdUnit_Banner", ""));
                adView.setAdListener(new GoogleBannerAdListener(this));
                adsContainer.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                break;
            case AD_AdAppBrain:
                AppBrainBanner appBrainBanner = new AppBrainBanner(activity);
                appBrainBanner.setBannerListener(new AppBrainBannerListener(this));
                adsContainer.addView(appBrainBanner);
                appBrainBanner.requestAd();
                break;
            case AD_Evtetia:
                // The listener is set through a static setter, so a later call from any AdManager
                // replaces it for every AdBannerView.
                AdBannerView.setListener(new EvtetiaBannerListener(this));
                adsContainer.addView(new AdBannerView(activity, ""));
                break;
            default:
                // AD_Null, the no-fill control, leaves the box empty for its turn.
                break;
        }
        // The period is in seconds, and 0 or an unparsable value turns rotation off.
        int period = getIntSetting("AdsRotatePeriod", 0);
        // The list is read again here, so settings changed since startAds decide the next network.
        ArrayList<AdType> types = getEnabledTypes();
        if (period > 0 && !types.isEmpty()) {
            // The next network wraps round. With [AD_TapSell, AD_Magnet, AD_Null] after AD_Null,
            // (2 + 1) % 3 = 0 picks AD_TapSell. If the shown type is no longer enabled, indexOf
            // gives -1, which picks the first type. A period of 30 gives 30000 ms.
            rotateTimer = new AdDelayTimer(this, period * 1000L, 1000, types.get((types.indexOf(type) + 1) % types.size()));
            rotateTimer.start();
        }
    }

    /**
     * Cancels the rotation and every pending retry.
     */
    public void stopAds() {
        // Cancelling before the views are removed keeps the timer and queued work from touching a
        // box that is about to be dropped.
        cancelPending();
        if (adsdkBanner != null) releaseAdsdkBanner((LinearLayout) adsdkBanner.getParent());
        if (adsContainer != null) adsContainer.removeAllViews();
        // Nulling the box makes any later showAds return early until startAds looks the box up
        // again.
        adsContainer = null;
        magnetContainer = null;
        // With the timer dropped, a later onResumeAds starts nothing.
        rotateTimer = null;
    }

    public void onPauseAds() {
        // The banner views stay in the box, and rotateTimer is kept for onResumeAds.
        cancelPending();
    }

    /**
     * Starts the rotation again after onPauseAds; the screens start the ads themselves a moment
     * later.
     */
    public void onResumeAds() {
        if (rotateTimer != null) rotateTimer.start();
    }

    /**
     * Requires adsdkBanner to be non-null, which both callers check. The banner is released before
     * its wrapper layout is emptied.
     */
    void releaseAdsdkBanner(LinearLayout layout) {
        adsdkBanner.release();
        adsdkBanner = null;
        layout.removeAllViews();
    }

    /**
     * The stored app id; none ("") when none is stored or Not_Use_Google_AdMob_AppId is set.
     */
    public String getAdMobAppId() {
        // Both "1" and "true" switch the id off, while the default "0" keeps it in use.
        String notUse = getSetting("Not_Use_Google_AdMob_AppId", "0");
        if (notUse.equals("1") || notUse.equals("true")) return "";
        return getSetting("Google_AdMob_AppId", "");
    }

    /**
     * The publisher part of the app id: "ca-app-pub-N~M" gives "pub-N".
     */
    public String getAdMobPublisherId() {
        // An id without '~' is returned after the prefix removal alone, and an empty app id gives
        // "".
        String id = getAdMobAppId().replace("ca-app-", "");
        return id.indexOf('~') < 0 ? id : id.substring(0, id.indexOf('~'));
    }

    public boolean isExitNoAdsVersion() {
        // True only when the stored number equals AppHelper.getVersionCode(), so a value set for
        // one release stops matching after an update.
        return getIntSetting("NoExitAdsVersion", 0) == AppHelper.getVersionCode();
    }

    public boolean isNoGoogleExitAdsVersion() {
        // Same version-code match as isExitNoAdsVersion, under its own setting key.
        return getIntSetting("NoGoogleExitAdsVersion", 0) == AppHelper.getVersionCode();
    }

    public boolean isEditImageBannerEnabled() {
        // Only the exact value 1 enables it; an unparsable value falls back to 0.
        return getIntSetting("EditImageBanner", 0) == 1;
    }

    private void cancelPending() {
        // rotateTimer is cancelled but kept, which is what lets onResumeAds start it again.
        if (rotateTimer != null) rotateTimer.cancel();
        // A null token removes every callback and message queued on this handler, not only the
        // ones of the current banner.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The enabled networks in order. Where AdsCountryOptimize is 1 and the looked-up country is in
     * AdsCountryList (comma separated codes), only the networks named in AdsCountryAdList (comma
     * separated AdType names) stay.
     */
    private ArrayList<AdType> getEnabledTypes() {
        ArrayList<AdType> types = new ArrayList<AdType>();
        // A network with slots counts as enabled when any of its numbered keys is 1. Passing 0 as
        // last makes nextSlot check slot 1 first.
        if (nextSlot("TapsellControl", 4, 0) > 0) types.add(AdType.AD_TapSell);
        if (getIntSetting("TapsellStdBannerControl", 0) == 1) types.add(AdType.AD_TapSellStdBanner);
        // AD_Magnet reads the bare MagnetControl key, while the native banner reads MagnetControl1
        // to MagnetControl3.
        if (getIntSetting("MagnetControl", 0) == 1) types.add(AdType.AD_Magnet);
        if (nextSlot("MagnetControl", 3, 0) > 0) types.add(AdType.AD_MagnetNativeBanner);
        if (getIntSetting("AdMobControl", 0) == 1) types.add(AdType.AD_AdMob);
        if (getIntSetting("GoogleAdMobControl", 0) == 1) types.add(AdType.AD_GoogleAdMob);
        if (getIntSetting("AdsAppBrainControl", 0) == 1) types.add(AdType.AD_AdAppBrain);
        if (getIntSetting("EvtetiaControl", 0) == 1) types.add(AdType.AD_Evtetia);
        // AD_Null takes a turn in the rotation and shows nothing during it.
        if (getIntSetting("AdsNoFillControl", 0) == 1) types.add(AdType.AD_Null);
        String country = CountryCodeFetcher.countryCode;
        if (getIntSetting("AdsCountryOptimize", 0) == 1 && country != null
                && ("," + getSetting("AdsCountryList", "") + ",").contains("," + country + ",")) {
            String adList = "," + getSetting("AdsCountryAdList", "") + ",";
            // Removing from the end keeps the indices of entries not yet checked valid. If no
            // enabled network is in the list, the result is empty and nothing is shown.
            for (int i = types.size() - 1; i >= 0; i--) {
                if (!adList.contains("," + types.get(i).name() + ",")) types.remove(i);
            }
        }
        return types;
    }

    /**
     * The enabled slot (control key + 1..count) that follows last, going round; 0 when none is on.
     */
    private int nextSlot(String key, int count, int last) {
        for (int i = 1; i <= count; i++) {
            // The slot wraps round. With count 3 and last 3, i = 1 gives (3 + 0) % 3 + 1 = 1, so
            // the search restarts at slot 1.
            int slot = (last + i - 1) % count + 1;
            if (getIntSetting(key + slot, 0) == 1) return slot;
        }
        return 0;
    }

    /**
     * Reads a setting the way RemoteConfigParser stores it: name and value both encoded.
     */
    String getSetting(String key, String defValue) {
        // The default is encoded before the lookup, so the single decrypt handles both a stored
        // entry and a missing one.
        return UpdateCheckTask.decrypt(prefs.getString(UpdateCheckTask.encrypt(key), UpdateCheckTask.encrypt(defValue)));
    }

    int getIntSetting(String key, int defValue) {
        try {
            // A stored value that is not an int, such as "abc" or "1.5", returns defValue.
            return Integer.parseInt(getSetting(key, "" + defValue));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
