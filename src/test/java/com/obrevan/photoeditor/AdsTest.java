/*
 * Drives the app's ad layer under Robolectric. Each test stores a control settings text, starts a
 * screen, moves the main looper's clock and then reads the ad boxes, the result of back presses or
 * the stored preferences. setUp clears the process-wide statics (last interstitial time, location
 * check, country code, consent back-off), because they outlive a single test in the same sandbox.
 * It then stores an empty control set, so a network is on only where a test enables it. Delayed
 * posts are driven by idle; code that reads wall-clock time is moved by editing its static
 * timestamps directly.
 */
package com.obrevan.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.obrevan.photoeditor.c.PrefDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 6: banner rotation, exit interstitials on every screen's back, consent; then the rules.
 * Settings are stored as the app stores them: a settings text handed to RemoteConfigParser.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PrefDatabase.getInstance(app).putInt("ShowPolicy", 1);
        // Process-wide state of earlier tests in the same sandbox.
        InterstitialAds.lastShownTime = 0;
        AdManager.locationChecked = false;
        CountryCodeFetcher.countryCode = null;
        resetConsent();
        // An empty control object replaces whatever an earlier test stored, so every control
        // starts off.
        settings("");
    }

    /** The consent request's process-wide back-off (five minutes). */
    static void resetConsent() throws Exception {
        ConsentManager.consentRequested = false;
        // The time field is private, so it is reached by reflection; setLong(null, …) works only
        // because the field is static. Zeroing it together with consentRequested makes the next
        // MainActivity start treat a consent request as due again.
        Field f = MainActivity.class.getDeclaredField("lastConsentRequestTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Stores the settings text's "control" entries the way MainService does; others are removed. */
    void settings(String controls) throws Exception {
        // The parser is loaded by name and its method made accessible, so the call does not depend
        // on the method's visibility.
        Class<?> parser = Class.forName("com.obrevan.photoeditor.common.RemoteConfigParser");
        Method save = parser.getDeclaredMethod("saveRemoteConfig", Context.class, String.class, boolean.class);
        save.setAccessible(true);
        // The entries are wrapped as {"control":{…}}; for example settings("\"a\":1") passes
        // {"control":{"a":1}}. A false return from the parser fails the test here instead of
        // letting it run on stale settings.
        assertTrue((Boolean) save.invoke(null, app, "{\"control\":{" + controls + "}}", false));
    }

    static void idle(int seconds) {
        // idleFor advances the looper's virtual clock and runs every message due in that span, so
        // a 30 s rotation fires with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() carries the activity through create, start, resume and visible; the two idle
        // seconds then let delayed ad loads posted during start run.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        idle(2);
        return c.get();
    }

    /**
     * Walks the tree depth first and appends every TextView's text, so the labels inside an ad box
     * can be checked as a list of strings.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static List<String> box(Activity a, int id) {
        // A null view, such as an id absent from the layout, fails both instanceof checks and
        // yields an empty list.
        return texts(a.findViewById(id), new ArrayList<String>());
    }

    void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity service reports no connection, so code that
        // checks connectivity sees the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // ---- jobs ----

    @Test
    public void bannerShowsEnabledNetworkAndRotates() throws Exception {
        MainActivity none = start(MainActivity.class);
        // Under setUp's empty controls no banner view is added to the box.
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.tapsell_ads_box)).getChildCount());

        // Two networks with a 30 s period: the first banner shown is followed by the other one
        // after each period.
        settings("\"tapsell_control1\":1,\"google_admob_control\":1,\"ads_rotate_period\":30");
        MainActivity main = start(MainActivity.class);
        assertTrue(box(main, R.id.tapsell_ads_box).contains("Tapsell"));
        // After one period the box holds only the second network's label; after another it shows
        // the first again, so rotation alternates between the enabled networks.
        idle(30);
        List<String> shown = box(main, R.id.tapsell_ads_box);
        assertTrue(shown.toString(), shown.contains("AdMob") && !shown.contains("Tapsell"));
        idle(30);
        assertTrue(box(main, R.id.tapsell_ads_box).contains("Tapsell"));

        // The editor's bottom box only with EditImageBanner 1.
        EditImageActivity plainEditor = start(EditImageActivity.class);
        // The controls still enable two networks here, but without edit_image_banner the editor's
        // bottom box stays GONE and gets no children.
        assertEquals(View.GONE, plainEditor.findViewById(R.id.bottom_ads_box).getVisibility());
        assertTrue(box(plainEditor, R.id.bottom_ads_box).isEmpty());
        settings("\"tapsell_control1\":1,\"edit_image_banner\":1");
        EditImageActivity editor = start(EditImageActivity.class);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_ads_box).getVisibility());
        assertTrue(box(editor, R.id.bottom_ads_box).contains("Tapsell"));

        // A Tapsell banner that fills after its screen stopped the ads finds no box and is dropped.
        for (AdType late : new AdType[]{AdType.AD_TapSell, AdType.AD_TapSellStdBanner}) {
            // Each banner type is requested and the ads stopped before the looper runs, so the
            // fill arrives after stop and must not be attached; startAds afterwards restores the
            // manager for the next type.
            main.adManager.showAds(late);
            main.adManager.stopAds();
            idle(1);
            assertEquals(0, ((ViewGroup) main.findViewById(R.id.tapsell_ads_box)).getChildCount());
            main.adManager.startAds();
        }
    }

    @Test
    public void homeSecondBackShowsExitAdThenLeaves() throws Exception {
        offline();
        MainActivity plain = start(MainActivity.class);
        // With no exit ad enabled, two back presses finish the screen at once.
        plain.onBackPressed();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());

        settings("\"exit_ads_tapsell_control\":1");
        MainActivity main = start(MainActivity.class);
        // The exit interstitial is loaded during start, so it is already available before the
        // first back press.
        assertTrue(main.interstitialAds.isAdAvailable());
        // Neither press finishes the screen directly: the second shows the exit ad, and the finish
        // only happens once the looper has run a second later.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherScreensShowExitAdOnBack() throws Exception {
        settings("\"exit_ads_magnet_control\":1");
        Class<?>[] screens = {EditImageActivity.class, ShareActivity.class, MyPictureActivity.class, PictureViewerActivity.class};
        for (Class<?> screen : screens) {
            // Reset per screen so each back press is judged as though no interstitial had been
            // shown yet, regardless of the previous screen's ad.
            InterstitialAds.lastShownTime = 0;
            // The array holds Class<?>, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screen);
            a.onBackPressed();
            assertFalse(screen.getSimpleName(), a.isFinishing());
            idle(1);
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
    }

    @Test
    public void consentStatusAndEeaDecideDrawerItem() throws Exception {
        // The consent library is made to answer UNKNOWN with the EEA flag true, so the drawer's
        // consent item must become visible and the form be loaded.
        ConsentInformation.getInstance(app).setStandInAnswer(ConsentStatus.UNKNOWN, true);
        MainActivity main = start(MainActivity.class);
        SharedPreferences info = app.getSharedPreferences("UserInfo", 0);
        // The status is stored as the enum's ordinal in UserInfo; the default of -1 makes a
        // missing entry fail the comparison.
        assertEquals(ConsentStatus.UNKNOWN.ordinal(), info.getInt("__consentStatus__", -1));
        assertTrue(info.getBoolean("__consentLocationInEEA__", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_admob_consent).getVisibility());
        assertTrue(main.consentManager.isFormLoaded());

        // The drawer item opens the form; the answer given there is stored.
        ConsentInformation.getInstance(app).setStandInAnswer(ConsentStatus.PERSONALIZED, true);
        // The click shows the consent form; the answer now set, PERSONALIZED, is what gets stored,
        // and the checked flag is set alongside it.
        main.findViewById(R.id.nav_admob_consent).performClick();
        idle(1);
        assertEquals(ConsentStatus.PERSONALIZED.ordinal(), info.getInt("__consentStatus__", -1));
        assertTrue(info.getBoolean("__UserConsentChecked__", false));

        ConsentInformation.getInstance(app).setStandInAnswer(ConsentStatus.NON_PERSONALIZED, false);
        // Without clearing the back-off, the next start would not request consent again and the
        // EEA flag would keep its earlier true value.
        resetConsent();
        MainActivity outside = start(MainActivity.class);
        assertFalse(info.getBoolean("__consentLocationInEEA__", true));
        assertEquals(View.GONE, outside.findViewById(R.id.nav_admob_consent).getVisibility());
    }

    // ---- rules ----

    @Test
    public void networkChoiceFollowsControlsAndCountry() throws Exception {
        settings("\"magnet_control2\":1,\"magnet_native_banner_id2\":\"unit2\"");
        MainActivity magnet = start(MainActivity.class);
        // A numbered control with its unit id: the box shows the AD_Magnet label, and img_ad4
        // exists only because that network's layout was inflated.
        assertTrue(box(magnet, R.id.tapsell_ads_box).contains("Magnet"));
        assertTrue(magnet.findViewById(R.id.img_ad4) != null);

        settings("\"no_fill_control\":1");
        // no_fill_control alone leaves the banner box with no children.
        MainActivity noFill = start(MainActivity.class);
        assertEquals(0, ((ViewGroup) noFill.findViewById(R.id.tapsell_ads_box)).getChildCount());

        // Port 0 takes a free port; the handler answers every path with the same JSON body holding
        // a country code.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"countryCode\":\"IR\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // Country optimisation is on and IR's list names only AD_Magnet, so once the lookup
            // returns IR the rotation between the two enabled networks must keep to that one.
            settings("\"tapsell_control1\":1,\"magnet_control\":1,\"ads_rotate_period\":30,\"ads_country_optimize\":1,"
                    + "\"iplookup_url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/\",\"iplookup_json_tag\":\"countryCode\","
                    + "\"ads_country_list\":\"AF,IR\",\"ads_country_ad_list\":\"AD_Magnet\"");
            MainActivity main = start(MainActivity.class);
            // The lookup uses a real socket off the main thread, so the loop alternates looper
            // runs with 20 ms sleeps, up to 250 times (about 5 s), until the code arrives.
            for (int i = 0; i < 250 && CountryCodeFetcher.countryCode == null; i++) {
                idle(0);
                Thread.sleep(20);
            }
            assertEquals("IR", CountryCodeFetcher.countryCode);
            // Two full periods: a rotation that ignored the country would show the other network
            // on one of them.
            for (int turn = 0; turn < 2; turn++) {
                idle(30);
                List<String> shown = box(main, R.id.tapsell_ads_box);
                assertTrue(shown.toString(), shown.contains("Magnet") && !shown.contains("Tapsell"));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exitAdWaitsForInterval() throws Exception {
        settings("\"exit_ads_magnet_control\":1,\"interval_display_ads_period\":60");
        MyPictureActivity first = start(MyPictureActivity.class);
        // No interstitial has been shown yet, so the first back shows the ad and the screen
        // finishes a second later.
        first.onBackPressed();
        idle(1);
        assertTrue(first.isFinishing());

        MyPictureActivity second = start(MyPictureActivity.class);
        assertTrue(second.interstitialAds.isAdAvailable());
        // The first screen's ad set lastShownTime moments ago, so within the 60 s interval the ad
        // is held back and back finishes at once.
        assertFalse(second.interstitialAds.isIntervalElapsed());
        second.onBackPressed();
        assertTrue(second.isFinishing());
        // The code keeps wall-clock time, which the looper's idling does not move: step it back.
        InterstitialAds.lastShownTime -= 59000;
        // Stepped back 59 s the gap is still short of 60 s; one more second passes it.
        assertFalse(second.interstitialAds.isIntervalElapsed());
        InterstitialAds.lastShownTime -= 1000;
        assertTrue(second.interstitialAds.isIntervalElapsed());
    }

    @Test
    public void exitVersionChecksSkipExitAds() throws Exception {
        offline();
        settings("\"exit_ads_tapsell_control\":1,\"no_exit_ads_version\":15");
        // With no_exit_ads_version at 15 the screen leaves on the second back and shows no ad,
        // though an exit network is enabled.
        MainActivity noAds = start(MainActivity.class);
        noAds.onBackPressed();
        noAds.onBackPressed();
        assertTrue(noAds.isFinishing());

        settings("\"exit_ads_google_admob_control\":1,\"no_google_exit_ads_version\":15");
        MainActivity noGoogle = start(MainActivity.class);
        // no_google_exit_ads_version does not change the chosen type, which is still
        // AD_GoogleAdMob, but back leaves with no ad.
        assertEquals(AdType.AD_GoogleAdMob, noGoogle.interstitialAds.getAdType());
        noGoogle.onBackPressed();
        noGoogle.onBackPressed();
        assertTrue(noGoogle.isFinishing());

        settings("\"exit_ads_magnet_control\":1,\"no_google_exit_ads_version\":15,\"no_exit_ads_version\":14");
        // With no_exit_ads_version lowered to 14 and only the Google limit at 15, the non-Google
        // ad shows and the finish waits one second.
        MainActivity magnet = start(MainActivity.class);
        magnet.onBackPressed();
        magnet.onBackPressed();
        assertFalse(magnet.isFinishing());
        idle(1);
        assertTrue(magnet.isFinishing());
    }

    @Test
    public void failedLoadsRetry() throws Exception {
        settings("\"magnet_control\":1,\"exit_ads_tapsell_control\":1");
        MainActivity main = start(MainActivity.class);
        // After a failure a retry is posted: two seconds later the box still lacks the "AdMob"
        // label, three seconds later it has it, so the retry delay lies between 2 and 3 s.
        new GoogleBannerAdListener(main.adManager).onAdFailedToLoad(3);
        idle(2);
        assertFalse(box(main, R.id.tapsell_ads_box).contains("AdMob"));
        idle(1);
        assertTrue(box(main, R.id.tapsell_ads_box).contains("AdMob"));
        // A pause drops the pending retry.
        new GoogleBannerAdListener(main.adManager).onAdFailedToLoad(3);
        // stopAds before the retry is due drops it: four seconds on the box still has no children.
        main.adManager.stopAds();
        idle(4);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.tapsell_ads_box)).getChildCount());

        final List<String> heard = new ArrayList<String>();
        // A separate InterstitialAds whose listener records each callback in order.
        InterstitialAds ads = new InterstitialAds(main, main.adManager, 2);
        ads.setListener(new InterstitialAds.InterstitialListener() {
            public void onAdReady(int t) { heard.add("ready " + t); }
            public void onAdOpened(int t) { heard.add("opened " + t); }
            public void onAdClosed(int t) { heard.add("closed " + t); }
            public void onAdFailed(int t) { heard.add("failed " + t); }
        });
        // A show with nothing loaded plus a no-fill report gives "failed 1"; the reload lands
        // between 2 and 3 s later as "ready 1", and the next show adds "opened 1" and "closed 1".
        ads.showAd(1, "l", "e");
        new TapsellInterstitialRequestListener(ads).onNoAdAvailable();
        idle(2);
        assertFalse(ads.isAdAvailable());
        idle(1);
        assertTrue(ads.isAdAvailable());
        ads.showAd(1, "l", "e");
        idle(0);
        assertEquals("[failed 1, ready 1, opened 1, closed 1]", heard.toString());
    }

    @Test
    public void returnFromBackgroundShowsReadyAd() throws Exception {
        settings("\"exit_ads_tapsell_control\":1,\"elapsed_return_app_ads_period\":10");
        // The host's part: the manifest's provider that starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.obrevan.photoeditor.lifecycle-trojan");
        // ProcessLifecycleOwner only reports the app moving to background and foreground once its
        // initializer provider has run, so it is registered here before the activity starts.
        ActivityController<MyPictureActivity> c = Robolectric.buildActivity(MyPictureActivity.class).setup();
        idle(2);
        assertTrue(c.get().interstitialAds.isAdAvailable());
        c.pause().stop();
        idle(1);
        c.restart().start().resume();
        idle(1);
        // A short stay in the background shows nothing: lastShownTime stays 0.
        assertEquals(0, InterstitialAds.lastShownTime);
        c.pause().stop();
        idle(1);
        // Wall-clock time, which idling does not move: the background stay is stepped back.
        InterstitialAds.backgroundTime -= 10000;
        c.restart().start().resume();
        idle(1);
        // Once the background stay is stepped back by the 10 s period, returning shows the ready
        // ad and sets lastShownTime.
        assertTrue(InterstitialAds.lastShownTime > 0);
    }
}
