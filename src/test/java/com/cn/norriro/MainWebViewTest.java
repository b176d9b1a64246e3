/*
 * Drives MainWebView under Robolectric to check its Cordova page, link handling, plugin actions
 * and ad timing. Each test gets a freshly built and resumed activity in the shared fields.
 * ShadowLooper calls then move the main looper's virtual clock, so delayed posts run at known
 * times. Ads appear either as BDBannerAd children of the ad container or as AlertDialogs whose
 * message names the ad kind, which shown() finds. Plugin calls and the banner Timer come from
 * other threads, so results are checked only after the main looper has run.
 */
package com.cn.norriro;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.baidu.appx.BDBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewTest {
    private ActivityController<MainWebView> controller;
    private MainWebView activity;
    private SystemWebView webView;
    private ViewGroup adContainer;
    /**
     * Threads alive before the activity exists, so a test can tell which Timer thread the activity
     * started.
     */
    private Set<Thread> threadsBefore;

    @Before
    public void start() {
        // Taken before setup(), or the activity's own Timer thread would already be in the set.
        threadsBefore = Thread.getAllStackTraces().keySet();
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainWebView.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.mainWebView);
        adContainer = activity.findViewById(R.id.adview_container);
    }

    // The page's call of the plugin, as Cordova's bridge hands it on from its own thread.
    private void exec(final String action) throws InterruptedException {
        Thread bridge = new Thread(new Runnable() {
            public void run() {
                // Service "Common", callback id "Common1" and an empty JSON argument array.
                webView.getCordovaWebView().getPluginManager().exec("Common", action, "Common1", "[]");
            }
        });
        bridge.start();
        // join() waits for exec to return; idling the main looper afterwards runs anything the
        // plugin posted to the UI thread.
        bridge.join();
        ShadowLooper.idleMainLooper();
    }

    // The stand-in ad dialog that names this kind, or null if none showed.
    private Dialog shown(String kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getMessage() gives a CharSequence, so contentEquals compares its text without
            // toString(). Every shown dialog must be an AlertDialog or the cast throws; with
            // several matches, the first shown wins.
            if (kind.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return dialog;
            }
        }
        return null;
    }

    // The Timer's first tick comes at once, from its own thread.
    private View awaitBanner() throws InterruptedException {
        // Real sleeps are needed because the Timer runs on a real thread: up to 100 rounds of 50
        // ms, about 5 s, before giving up and returning null.
        for (int i = 0; i < 100 && adContainer.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return adContainer.getChildAt(0);
    }

    @Test
    public void loadsStartPageBehindLoadingLayer() {
        View loading = activity.findViewById(R.id.layout_pb);
        // Unlike MainActivity's plain index.html, this URL carries an apptype=android query and a
        // #/home route.
        String url = "file:///android_asset/www/index.html?apptype=android#/home";
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Robolectric's web view loads nothing, so the finished page is signalled by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void telLinkCallsAndOtherLinksStay() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // Without the permission the number opens in the dialer.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // Only a link that starts with tel: places a call.
        String link = "file:///android_asset/www/index.html#/contact?via=tel:10086";
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An outside page is not let into the web view that holds the plugins.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void timerTickReplacesBanner() throws InterruptedException {
        View first = awaitBanner();
        assertTrue(first instanceof BDBannerAd);

        // Each later tick, every 60 s, sends the same message.
        activity.myHandler.sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        // A count of one shows the old banner is removed before the new one is added.
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof BDBannerAd);
        assertNotSame(first, adContainer.getChildAt(0));
    }

    @Test
    public void splashShowsTwoSecondsAfterStart() {
        // Each call advances the clock by one second and runs what fell due: nothing at 1 s, the
        // splash at 2 s.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNull(shown("Splash ad"));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(shown("Splash ad").isShowing());
    }

    @Test
    public void interstitialShowsTwentySecondsAfterStart() {
        ShadowLooper.idleMainLooper(19, SECONDS);
        assertNull(shown("Interstitial ad"));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(shown("Interstitial ad").isShowing());
    }

    @Test
    public void appWallShowsOnlyOnceLoaded() {
        // Before loadAppWallAd the activity only toasts this text and opens no dialog.
        activity.showAppWallAd(null);
        assertEquals("没有应用墙数据", ShadowToast.getTextOfLatestToast());
        assertNull(shown("App wall"));

        activity.loadAppWallAd(null);
        activity.showAppWallAd(null);
        assertTrue(shown("App wall").isShowing());
    }

    @Test
    public void commonPluginShowsAdsForThePage() throws InterruptedException {
        // This may still be null if the Timer has not delivered yet; assertNotSame holds either
        // way.
        View before = adContainer.getChildAt(0);
        exec("showBanner");
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof BDBannerAd);
        assertNotSame(before, adContainer.getChildAt(0));

        exec("showInterstitial");
        exec("showSplashAd");
        exec("showAppWallAd");
        // None of the three dialogs shows at once.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // The clock then stands at 1 s, before the 2 s splash and 20 s interstitial from start-up,
        // so the dialogs found come from the plugin calls.
        ShadowLooper.idleMainLooper(1, SECONDS);
        for (String kind : new String[] {"Interstitial ad", "Splash ad", "App wall"}) {
            // The kind doubles as the failure message; a null from shown() fails the test with a
            // NullPointerException.
            assertTrue(kind, shown(kind).isShowing());
        }
    }

    @Test
    public void commonPluginRejectsUnknownAction() throws Exception {
        CordovaWebView cordovaWebView = webView.getCordovaWebView();
        // Calling execute directly shows an unknown action returns false rather than throwing.
        assertFalse(cordovaWebView.getPluginManager().getPlugin("Common")
                .execute("showVideo", new JSONArray(), new CallbackContext("Common1", cordovaWebView)));
    }

    @Test
    public void closingDestroysBannerInterstitialAndAppWall() throws InterruptedException {
        // Waiting for the first banner ensures the Timer thread already exists before the scan.
        awaitBanner();
        List<Thread> timers = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number by default; those not in
            // threadsBefore belong to this activity.
            if (thread.getName().startsWith("Timer-") && !threadsBefore.contains(thread)) {
                timers.add(thread);
            }
        }
        activity.loadAppWallAd(null);
        activity.showAppWallAd(null);
        // Twenty seconds lets the start-up interstitial show, so destroy has a dialog to dismiss.
        ShadowLooper.idleMainLooper(20, SECONDS);

        // Runs the activity through pause, stop and destroy in that order.
        controller.pause().stop().destroy();
        assertEquals(0, adContainer.getChildCount());
        assertFalse(shown("Interstitial ad").isShowing());
        assertFalse(shown("App wall").isShowing());
        // The banner Timer stops too.
        assertEquals(1, timers.size());
        // A cancelled Timer's thread ends on its own schedule, so the test waits up to one second
        // for it.
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }
}
