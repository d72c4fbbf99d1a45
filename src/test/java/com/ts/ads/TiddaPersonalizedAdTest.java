/*
 * Tests the ad library under Robolectric, with stubbed ad SDKs and a local ad server. setUp resets
 * the library's static flags and counters so that each test starts from the same state. The
 * helpers run the main looper so that callbacks posted by the SDKs land, and they tell which
 * network showed an ad from which impression counter grew. The tests cover the default, cached and
 * server-given orders, fallback when a network has no ad, consent, stopping, banners, and the
 * house ad.
 */
package com.ts.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ts.social.TiddaUser1;
import com.ts.social.TiddaUtility;
import com.ts.social.scoreMain;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the library as an app does, on the SDK and ad server stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class TiddaPersonalizedAdTest {

    /**
     * The local server's base address, set once by startServer and shared by every test.
     */
    static String server;
    Activity activity;
    SharedPreferences netAds;
    TiddaPersonalizedAd ad = new TiddaPersonalizedAd();

    /**
     * One server runs for the whole class on a free port (0). invoke returns the port boxed, and
     * string concatenation turns it into the URL.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // The stand-in lies in the default package, out of reach of an import.
        server = "http://127.0.0.1:" + Class.forName("AdsServer").getMethod("start", int.class).invoke(null, 0) + "/";
    }

    /**
     * The library keeps its state in static fields, so each test resets them: no ads initialised,
     * banners running, adFlag 1, a 20-second refresh and zero counts.
     */
    @Before
    public void setUp() {
        TiddaUser1.server = server;
        TiddaPersonalizedAd.bInitFullScreenAds = false;
        TiddaPersonalizedAd.bInitBannerAds = false;
        TiddaPersonalizedAd.bBannerRunningAds = true;
        TiddaPersonalizedAd.adFlag = 1;
        TiddaPersonalizedAd.adRefreshInterval = 20;
        TiddaUtility.adbImpressions = TiddaUtility.cbImpressions = TiddaUtility.fbImpressions = TiddaUtility.noImpressions = 0;
        // The AdMob requests list is static, so it is cleared to make request counts and get(0)
        // see only this test's loads.
        InterstitialAd.requests.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        netAds = activity.getSharedPreferences("netAds", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task due on the main looper, which is where the Chartboost and Facebook stubs
     * post their callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the background fetch to cache the server's answer under key. */
    String awaitCached(String key) throws InterruptedException {
        // Tries up to 200 times, 50 ms apart (about 10 s). On timeout it returns an empty string,
        // so the caller's assertEquals fails.
        for (int n = 0; n < 200 && !netAds.contains(key); n++)
            Thread.sleep(50);
        return netAds.getString(key, "");
    }

    /**
     * The signature is always "signature". idle() lets the SDK start and load callbacks run before
     * the test goes on.
     */
    void init(String code, boolean personalized, String cbAppId, String admobId, String fbId) {
        ad.InitFSAd6(code, activity, personalized, cbAppId, "signature", admobId, fbId);
        idle();
    }

    /** Presses for one full-screen ad and tells which network showed it. */
    String show() {
        // A snapshot of the counters, so the one that grows names the network, checked with AdMob
        // first.
        int adb = TiddaUtility.adbImpressions, cb = TiddaUtility.cbImpressions, fb = TiddaUtility.fbImpressions;
        ad.ShowFSAd6();
        idle();
        return TiddaUtility.adbImpressions > adb ? "AdMob" : TiddaUtility.cbImpressions > cb ? "Chartboost"
                : TiddaUtility.fbImpressions > fb ? "Facebook" : "none";
    }

    @Test
    public void fullScreenAdsFollowTheDefaultOrderAndCountImpressions() {
        // The server answers "unknown" with no order, so the default order applies.
        init("unknown", true, "app", "admob-unit", "fb-placement");
        String[] shown = new String[8];
        for (int n = 0; n < shown.length; n++)
            shown[n] = show();

        // The default order 2,0,1,2,1,2,1,0 (seen in the cache test) maps 2 to Facebook, 0 to
        // AdMob and 1 to Chartboost, which gives this sequence.
        assertEquals(Arrays.asList("Facebook", "AdMob", "Chartboost", "Facebook", "Chartboost", "Facebook", "Chartboost", "AdMob"),
                Arrays.asList(shown));
        assertEquals(GDPR.GDPR_CONSENT.BEHAVIORAL, Chartboost.consent.consent);
        SharedPreferences saved = activity.getSharedPreferences("impressions", Context.MODE_PRIVATE);
        // These match the sequence above: AdMob twice, Chartboost and Facebook three times each,
        // and no misses.
        assertEquals(2, saved.getInt("adb", -1));
        assertEquals(3, saved.getInt("cb", -1));
        assertEquals(3, saved.getInt("fb", -1));
        assertEquals(0, saved.getInt("no", -1));
    }

    @Test
    public void aNetworkWithNoAdFallsBackAndStartsItsLoadOnce() {
        init("unknown", true, "app", "", "fb-placement");
        assertEquals("Facebook", show());
        int loads = InterstitialAd.requests.size();

        // The second slot of the order is AdMob, which has no unit id here. Facebook shows
        // instead, and exactly one more AdMob load is requested.
        assertEquals("Facebook", show());
        assertEquals(loads + 1, InterstitialAd.requests.size());
    }

    @Test
    public void aFacebookAdOlderThanFiveHoursIsReplacedAndShownAgain() {
        init("unknown", true, "", "", "fb-placement");
        // Sets the Facebook fetch time six hours back, past the five-hour limit.
        TiddaPersonalizedAd.miliSecondsAdFetch -= 6 * 60 * 60 * 1000L;
        // The stale ad is not shown, so this press shows nothing, and the next press shows a
        // replacement.
        assertEquals("none", show());
        assertEquals("Facebook", show());
    }

    @Test
    public void aCachedOrderIsUsedAndMalformedJsonLeavesTheDefault() {
        // An order cached in netAds is read at init: its list becomes listFSAds and its f becomes
        // adFlag.
        netAds.edit().putString("interestitialads", "{\"list\":[1,1,0],\"f\":3}").commit();
        init("unknown", true, "app", "admob-unit", "fb-placement");
        assertEquals(Arrays.asList(1, 1, 0), ad.listFSAds);
        assertEquals(3, TiddaPersonalizedAd.adFlag);

        // This JSON is cut short and cannot be parsed.
        netAds.edit().putString("interestitialads", "{\"list\":[1,").commit();
        // A fresh instance is needed because the old one already holds the cached order.
        ad = new TiddaPersonalizedAd();
        init("unknown", true, "app", "admob-unit", "fb-placement");
        assertEquals(Arrays.asList(2, 0, 1, 2, 1, 2, 1, 0), ad.listFSAds);
    }

    @Test
    public void theServersOrderReplacesTheRotationAndAMissIsCounted() throws Exception {
        // With every id empty, no network has an ad, so the press below misses.
        init("sample", true, "", "", "");
        // The fetch caches the server's raw answer, and idle() then runs pending main-looper work
        // before listFSAds is checked.
        assertEquals("{\"status\":\"success\",\"list\":[0,2,1],\"f\":1}", awaitCached("interestitialads"));
        idle();
        assertEquals(Arrays.asList(0, 2, 1), ad.listFSAds);

        assertEquals("none", show());
        // A press that shows nothing adds one to noImpressions.
        assertEquals(1, TiddaUtility.noImpressions);
    }

    @Test
    public void noOrderComesFromAServerThatFailsOrHoldsNoneForTheCode() {
        TiddaUser1 user = new TiddaUser1();
        user.getAds("unknown", 2);
        assertFalse(user.status.equals("success"));
        assertTrue(user.listAds.isEmpty());

        // Nothing is expected to listen on port 1, so the connection fails and getAds catches the
        // exception.
        TiddaUser1.server = "http://127.0.0.1:1/";
        user = new TiddaUser1();
        user.getAds("sample", 2);
        assertFalse(user.status.equals("success"));
        assertTrue(user.listAds.isEmpty());
    }

    @Test
    public void notPersonalizedAdsAskForNoBehaviouralAds() {
        // Without personalisation, Chartboost gets non-behavioural consent, no Facebook ad is
        // made, and the first AdMob request carries npa set to "1".
        init("unknown", false, "app", "admob-unit", "fb-placement");
        assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.consent.consent);
        assertNull(ad.interstitialAdFB);
        assertEquals("1", InterstitialAd.requests.get(0).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void stopFSAdFreesFacebookOnDestroyAndCachesChartboostOnStart() {
        init("unknown", true, "app", "admob-unit", "fb-placement");
        // Kept so that, after destroy, the test can check that the ad object itself was unloaded.
        com.facebook.ads.InterstitialAd facebook = ad.interstitialAdFB;
        assertTrue(facebook.isAdLoaded());
        ad.StopFSAd(activity, TiddaPersonalizedAd.FS_DESTROY);
        assertNull(ad.interstitialAdFB);
        assertFalse(facebook.isAdLoaded());

        // Chartboost has started with an app id and a signature but has not cached yet. FS_START
        // asks for a cache, which completes once idle() runs the posted callback.
        assertFalse(ad.chartboostInterstitial.isCached());
        ad.StopFSAd(activity, TiddaPersonalizedAd.FS_START);
        idle();
        assertTrue(ad.chartboostInterstitial.isCached());
    }

    // Banners

    FrameLayout bannerLayout() {
        // Id 42 lets initBannerAdFindsItsLayoutById find this frame, and setContentView puts the
        // frame in the activity so findViewById can reach it.
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(42);
        activity.setContentView(layout);
        return layout;
    }

    static String banner(FrameLayout layout) {
        // The slot's first child is the banner WebView, and its URL tells which ad type is up.
        return ((WebView) layout.getChildAt(0)).getUrl();
    }

    /**
     * Moves the main looper's clock on, so the banner refreshes due in that time run.
     */
    void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannersFollowTheDefaultOrderAndMoveOnEachInterval() {
        FrameLayout layout = bannerLayout();
        // With no cached order the banners start at type 3, move to 1 after 20 seconds (the
        // interval set in setUp), and then wrap back to 3.
        TiddaPersonalizedAd.initBannerNativeAd(activity, layout, "unknown", 0, "", "", "", "");
        assertEquals(server + "ads.aspx?type=3&id=unknown", banner(layout));
        passSeconds(20);
        assertEquals(server + "ads.aspx?type=1&id=unknown", banner(layout));
        passSeconds(20);
        assertEquals(server + "ads.aspx?type=3&id=unknown", banner(layout));
    }

    @Test
    public void aCachedBannerOrderSetsTheOrderAndInterval() {
        // The cached list sets the order and t sets the refresh seconds: type 2, then type 4 after
        // 7 seconds.
        netAds.edit().putString("bannerads", "{\"list\":[2,4],\"t\":7}").commit();
        FrameLayout layout = bannerLayout();
        TiddaPersonalizedAd.initBannerNativeAd(activity, layout, "unknown", 0, "", "", "", "");
        assertEquals(server + "ads.aspx?type=2&id=unknown", banner(layout));
        passSeconds(7);
        assertEquals(server + "ads.aspx?type=4&id=unknown", banner(layout));
    }

    @Test
    public void theServersBannerOrderIsCached() throws Exception {
        TiddaPersonalizedAd.initBannerNativeAd(activity, bannerLayout(), "sample", 0, "", "", "", "");
        assertEquals("{\"status\":\"success\",\"list\":[1,2],\"t\":5}", awaitCached("bannerads"));
        assertEquals(Arrays.asList(1, 2), TiddaAds.listAds);
    }

    @Test
    public void initBannerAdFindsItsLayoutById() {
        FrameLayout layout = bannerLayout();
        TiddaPersonalizedAd.initBannerAd(activity, 42, "unknown", 0, "", "", "", "", "");
        assertEquals(server + "ads.aspx?type=3&id=unknown", banner(layout));
    }

    @Test
    public void stoppedOrHeldBannersKeepTheirBanner() {
        FrameLayout layout = bannerLayout();
        TiddaPersonalizedAd.initBannerNativeAd(activity, layout, "unknown", 0, "", "", "", "");
        // While banners are held, the slot keeps type 3 through a full interval. Once they are
        // released, the next interval shows type 1.
        TiddaPersonalizedAd.startStopBannerAds(false);
        passSeconds(20);
        assertEquals(server + "ads.aspx?type=3&id=unknown", banner(layout));
        TiddaPersonalizedAd.startStopBannerAds(true);
        passSeconds(20);
        assertEquals(server + "ads.aspx?type=1&id=unknown", banner(layout));

        // After resumeBannerAds(false), type 1 stays up through another interval.
        TiddaPersonalizedAd.resumeBannerAds(false);
        passSeconds(20);
        assertEquals(server + "ads.aspx?type=1&id=unknown", banner(layout));
    }

    @Test
    public void getAdvertisingShowsTheHouseAdOnlyOnline() {
        // The expected URL uses the built-in server address, not the local one set in setUp, with
        // type 2 and gameName as the id.
        scoreMain.gameName = "game";
        WebView online = (WebView) TiddaPersonalizedAd.getAdvertising(activity);
        assertEquals("https://s.adserver.example/ads.aspx?type=2&id=game", online.getUrl());
        assertEquals(View.VISIBLE, online.getVisibility());

        // With no active network, isNetworkConnected is false, and the house ad comes back
        // invisible.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.INVISIBLE, TiddaPersonalizedAd.getAdvertising(activity).getVisibility());
    }
}
