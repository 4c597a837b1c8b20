/*
 * Exercises the ad SDK under Robolectric against a local HttpServer that starts before each test
 * on a free port. The server answers fixed paths: a three-step redirect chain ending at /ok, an ad
 * page and an image, and 404 for anything else. Two more image paths send part of a body, then
 * either fail or wait for the cache before cancelling the running AdImageTask. Tests record
 * listener callbacks as strings in order. They poll with await, which idles the main looper so
 * posted callbacks run.
 */
package com.evtetia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvtetiaTest {
    /**
     * The ad page body; tests compare the data loaded into web views against it.
     */
    static final String HTML = "<html><body>ad</body></html>";
    HttpServer server;
    String base;
    /**
     * The task that the /img/stop.png handler cancels. It is volatile because the server thread
     * reads it.
     */
    volatile AdImageTask stopping;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            if (p.equals("/img/drop.png") || p.equals("/img/stop.png")) {
                // part of the image; then the connection drops, or the download is cancelled once
                // that part is in the cache
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                // 25 bytes are written and flushed, so the client can receive them before the next
                // step.
                out.write(new byte[25]);
                out.flush();
                if (p.equals("/img/drop.png")) {
                    // Throwing from the handler ends the exchange, so the client sees a body cut
                    // short.
                    throw new IOException("dropped");
                }
                // Waits up to about five seconds, in 500 polls of 10 ms, for a non-empty cached
                // stop.png file to appear.
                for (int i = 0; i < 500 && cached("stop.png").length == 0; i++) {
                    LockSupport.parkNanos(10_000_000);
                }
                // The task is cancelled without interrupting its thread. The rest of the body is
                // still sent, so only the cancellation can make the task hand back nothing.
                stopping.cancel(false);
                out.write(new byte[25]);
                out.close();
                return;
            }
            int code = 200;
            String body = "";
            if (p.equals("/r1")) {
                code = 301;
                // The chain mixes a relative Location, an absolute one and a relative one again,
                // so the driller must resolve both forms.
                ex.getResponseHeaders().add("Location", "/r2");
            } else if (p.equals("/r2")) {
                code = 302;
                ex.getResponseHeaders().add("Location", base + "/r3");
            } else if (p.equals("/r3")) {
                code = 303;
                ex.getResponseHeaders().add("Location", "/ok");
            } else if (p.equals("/ad.html")) {
                body = HTML;
            } else if (p.equals("/img/ad.png")) {
                body = "PNGDATA";
            } else if (!p.equals("/ok")) {
                code = 404;
            }
            byte[] bytes = body.getBytes("UTF-8");
            // A length of -1 tells the server there is no body; otherwise the exact length is
            // sent.
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Rec implements AdListener {
        /**
         * A thread-safe list, because callbacks may arrive from worker threads while the test
         * reads it.
         */
        final List<String> ev = new CopyOnWriteArrayList<>();
        public void onLoaded() { ev.add("loaded"); }
        public void onFailed(String reason) { ev.add("failed:" + reason); }
        public void onShown() { ev.add("shown"); }
        public void onFetchStarted() { ev.add("fetch"); }
        public void onClick() { ev.add("click"); }
        public void onClose() { ev.add("close"); }
    }

    /**
     * Polls up to 1000 times, about 10 ms apart, running pending main-thread work each time. It
     * fails if the condition is still false after that.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Cache files start with the image's file name and an underscore. Only non-empty files count
     * as cached.
     */
    static File[] cached(String name) {
        return RuntimeEnvironment.getApplication().getCacheDir()
                .listFiles((d, n) -> n.startsWith(name + "_") && new File(d, n).length() > 0);
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a minimal ad with a 300 by 400 size, the test page URL and a click list ending in
     * /go. indexOfKey finds the ad by the argument.
     */
    JSONObject ad(String key) throws Exception {
        return new JSONObject().put("", key).put("key", "k").put("wh", new JSONArray("[300,400]"))
                .put("url", base + "/ad.html").put("click", new JSONArray().put("").put(base + "/go"));
    }

    @Test
    public void bannerFailsThenShowsReplyAndCountsClick() throws Exception {
        Rec rec = new Rec();
        AdBannerView.setListener(rec);
        Activity a = activity();
        AdBannerView banner = new AdBannerView(a, "zone");
        // Before any ad is supplied, the banner is expected to report exactly a fetch followed by
        // a failure.
        await(() -> rec.ev.size() == 2);
        assertEquals("fetch", rec.ev.get(0));
        assertTrue(rec.ev.get(1).startsWith("failed:"));
        assertEquals(View.GONE, banner.container.getVisibility());

        rec.ev.clear();
        // The reply is set directly on the banner and loaded by running the runnables on the test
        // thread.
        banner.adJson = ad("imp").put("image", base + "/img/ad.png").put("two", "").put("id", "1");
        new AdLoadRunnable(new AdFetchRunnable(banner, a)).run();
        await(() -> rec.ev.contains("shown"));
        assertEquals(asList("loaded", "shown"), rec.ev);
        assertEquals(View.VISIBLE, banner.container.getVisibility());
        // The image body served by /img/ad.png is expected inlined in the page as base64 data.
        assertTrue(shadowOf(banner.webView).getLastLoadData().data.contains("base64,UE5HREFUQQ"));
        // Exactly one cached copy of the image is expected after loading.
        assertEquals(1, a.getCacheDir().listFiles((d, n) -> n.startsWith("ad.png_")).length);

        // The page's image tap goes through the "Android" bridge; the first tap shows the "two" button.
        ((JsBridge) shadowOf(banner.webView).getJavascriptInterface("Android")).click("1", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap only swaps the web view for the action button. No click is reported yet.
        assertEquals(View.VISIBLE, banner.actionButton.getVisibility());
        assertEquals(View.GONE, banner.webView.getVisibility());
        assertFalse(rec.ev.contains("click"));
        banner.actionButton.performClick();
        assertTrue(rec.ev.contains("click"));
        // The button press reports the click, opens the last click URL and hides the banner.
        assertEquals(base + "/go", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, banner.container.getVisibility());
    }

    @Test
    public void bannerAttachesAgainAfterADetach() throws Exception {
        Rec rec = new Rec();
        AdBannerView.setListener(rec);
        Activity a = activity();
        AdBannerView banner = new AdBannerView(a, "zone");
        await(() -> rec.ev.size() == 2);
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        box.addView(banner);
        box.removeView(banner);
        box.addView(banner);
        // Removing and re-adding the banner must leave one child, and it must be the same
        // container.
        assertEquals(1, banner.getChildCount());
        assertSame(banner.container, banner.getChildAt(0));
    }

    @Test
    public void imageTaskKeepsNoPartOfAnUnfinishedDownload() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // the connection drops partway: this call and the next one hand out no file
        assertNull(new AdImageTask(c, null).doInBackground(base + "/img/drop.png"));
        // A second call on the same URL checks that the first dropped download left nothing to
        // reuse.
        assertNull(new AdImageTask(c, null).doInBackground(base + "/img/drop.png"));
        // cancelled once part of the image is written: that part does not stay in the cache
        stopping = new AdImageTask(c, null);
        assertNull(stopping.doInBackground(base + "/img/stop.png"));
        // No non-empty stop.png file may remain once the cancelled task returns.
        assertEquals(0, cached("stop.png").length);
    }

    @Test
    public void interstitialRequestLoadShowCloseAndEmpty() throws Exception {
        Rec rec = new Rec();
        Activity a = activity();
        AdState.requestAd(a, "zone", rec);
        await(() -> rec.ev.size() == 2);
        assertEquals("fetch", rec.ev.get(0));
        assertTrue(rec.ev.get(1).startsWith("failed:"));

        rec.ev.clear();
        JSONObject reply = new JSONObject().put("max", 1).put("html", base + "/ad.html")
                .put("ad", new JSONArray().put(ad("a")).put(ad("b")));
        // With max 1, only one of the two ads in the reply is kept.
        new AdFetchTask().readResponse(reply);
        assertEquals(1, AdState.adList.size());
        await(() -> AdState.dialogBuilt);
        assertEquals(HTML, shadowOf(AdState.webView).getLastLoadDataWithBaseURL().data);
        // The page finishing builds the dialog but does not show it; show() does that.
        shadowOf(AdState.webView).getWebViewClient().onPageFinished(AdState.webView, "");
        assertFalse(AdState.dialog.isShowing());
        AdState.show();
        assertTrue(AdState.dialog.isShowing());
        AdState.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog is expected to report close after loaded and shown.
        assertEquals(asList("loaded", "shown", "close"), rec.ev);

        rec.ev.clear();
        new AdFetchTask().readResponse(new JSONObject("{\"ad\":[]}"));
        // A reply with an empty ad list is expected to report this exact failure.
        assertEquals(asList("failed:No Ad available"), rec.ev);
    }

    @Test
    public void interstitialPageHandsItsWebViewToTheVideoScreen() throws Exception {
        Rec rec = new Rec();
        Activity a = activity();
        AdState.requestAd(a, "zone", rec);
        await(() -> rec.ev.size() == 2);
        new AdFetchTask().readResponse(new JSONObject().put("ad", new JSONArray().put(ad("v"))));
        await(() -> AdState.dialogBuilt);
        AdState.show();

        // the page asks for its video full screen; the video screen takes its web view
        JsBridge page = (JsBridge) shadowOf(AdState.webView).getJavascriptInterface("Android");
        // The page's full-screen video request is expected to start VideoActivity.
        page.videoViewPass(base + "/v.mp4", "video/mp4");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // The interstitial's web view is moved into the video screen's container.
        assertSame(v.container, AdState.webView.getParent());
        assertFalse(v.progressDialog.isShowing());

        // back goes to the page, and its answer ends the video screen
        v.onBackPressed();
        // Back is forwarded to the page as script instead of finishing the screen at once.
        assertEquals("back_press();", shadowOf(AdState.webView).getLastEvaluatedJavascript());
        assertFalse(v.isFinishing());
        page.onBackPressedResult("");
        assertTrue(v.isFinishing());
    }

    List<String> drill(String path, int max) throws Exception {
        List<String> ev = new CopyOnWriteArrayList<>();
        UrlDriller d = new UrlDriller();
        d.setMaxRedirects(max);
        d.setListener(new UrlDriller.DrillListener() {
            public void onRedirect(String u) { ev.add("start " + u); }
            public void onError(String u, Exception e) { ev.add("error " + u + " " + e.getMessage()); }
            public void onComplete(String u) { ev.add("done " + u); }
            public void onHop(String u) { ev.add("hop " + u); }
        });
        d.start(base + path);
        // The driller clears its listener when it is done, and await waits for that.
        await(() -> d.listener == null);
        return ev;
    }

    @Test
    public void drillerFollowsHopsAndReportsErrors() throws Exception {
        // With max 0 the whole chain is followed. Each redirect reports a hop, and completion
        // names the final URL.
        assertEquals(asList("start " + base + "/r1", "hop " + base + "/r2", "hop " + base + "/r3",
                "hop " + base + "/ok", "done " + base + "/ok"), drill("/r1", 0));
        // A 404 ends the drill with one error that carries the status.
        assertEquals(asList("start " + base + "/nope", "error " + base + "/nope Drilling error: Invalid URL, Status: 404"),
                drill("/nope", 0));
    }

    @Test
    public void drillerRedirectLimitAndRelativeLocation() throws Exception {
        // One redirect allowed: the hop from /r2 is reported, but /r2 is where it ends.
        assertEquals(asList("start " + base + "/r1", "hop " + base + "/r2", "hop " + base + "/r3",
                "done " + base + "/r2"), drill("/r1", 1));
        // Starting at /r3, the relative "/ok" must be resolved against the server's base URL.
        assertEquals("hop " + base + "/ok", drill("/r3", 5).get(1));
    }

    @Test
    public void completedDrillPostsNoError() throws Exception {
        List<String> posted = new CopyOnWriteArrayList<>();
        UrlDriller d = new UrlDriller() {
            protected void postError(String u, Exception e) { posted.add("error " + u); }
            protected void postComplete(String u) { posted.add("done " + u); }
        };
        // drill runs on the test thread here, and its results go through the overridden post
        // methods.
        d.handler = new Handler(Looper.getMainLooper());
        d.drill(base + "/r1");
        d.setMaxRedirects(1);
        d.drill(base + "/r1");
        // Each drill posts only its completion and no error: /ok with no limit, /r2 with a limit
        // of 1.
        assertEquals(asList("done " + base + "/ok", "done " + base + "/r2"), posted);
    }

    @Test
    public void filterTargetsByInstalledPackages() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.inst";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.inst";
        shadowOf(c.getPackageManager()).installPackage(pi);
        // Expected: the entry without a target is kept. Entry 2, whose first group holds an
        // installed package, is kept. Entries 3 and 4, whose first group holds none, are dropped.
        ArrayList<JSONObject> list = AdHelper.filterTargets(c, new JSONArray("[{\"n\":1},"
                + "{\"n\":2,\"target\":[[\"com.inst\"],[\"com.none\"]]},"
                + "{\"n\":3,\"target\":[[\"com.none\"]]},{\"n\":4,\"target\":[[],[\"com.inst\"]]}]"));
        assertEquals(2, list.size());
        assertEquals(1, list.get(0).getInt("n"));
        assertEquals(2, list.get(1).getInt("n"));
    }

    @Test
    public void indexOfKeyFindsTheAd() throws Exception {
        ArrayList<JSONObject> list = new ArrayList<>(asList(ad("a"), ad("b")));
        assertEquals(1, AdHelper.indexOfKey(list, "b"));
        // A key that no ad carries gives -1.
        assertEquals(-1, AdHelper.indexOfKey(list, "c"));
    }

    @Test
    public void maxTrimsFromTheEnd() throws Exception {
        AdState.activity = activity();
        JSONArray ads = new JSONArray();
        for (String k : new String[]{"a", "b", "c", "d", "e"}) {
            ads.put(ad(k));
        }
        // max 3 keeps the first three ads in order, so "c" ends up at index 2.
        new AdFetchTask().readResponse(new JSONObject().put("max", 3).put("ad", ads));
        assertEquals(3, AdState.adList.size());
        assertEquals(2, AdHelper.indexOfKey(AdState.adList, "c"));
    }

    @Test
    public void orientationTrackerMapsAngles() {
        Activity a = activity();
        AdState.activity = a;
        AdState.dialog = new Dialog(a);
        AdState.webView = new WebView(a);
        LinearLayout box = new LinearLayout(a);
        OrientationTracker t = new OrientationTracker(null, a, 3, 500, 300, box);
        // Each pair is a sensor angle and its expected rotation. Angles fall into 90-degree bands,
        // e.g. 45 to 134 maps to 270. An unknown angle of -1 keeps 0.
        int[][] cases = {{-1, 0}, {0, 0}, {44, 0}, {45, 270}, {134, 270}, {135, 180}, {224, 180},
                {225, 90}, {314, 90}, {315, 0}, {359, 0}};
        for (int[] c : cases) {
            t.onOrientationChanged(c[0]);
            assertEquals(c[1], box.getRotation(), 0f);
            boolean side = c[1] == 90 || c[1] == 270;
            WindowManager.LayoutParams lp = AdState.dialog.getWindow().getAttributes();
            // Sideways rotations swap the 500 by 300 size given to the tracker when the dialog's
            // width and height are set.
            assertEquals(side ? 500 : 300, lp.width);
            assertEquals(side ? 300 : 500, lp.height);
            assertEquals("rotate(" + c[1] + ");", shadowOf(AdState.webView).getLastEvaluatedJavascript());
        }
    }
}
