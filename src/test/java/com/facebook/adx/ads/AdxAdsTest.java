/*
 * Robolectric tests that drive the ads library end to end against a local AdxServerStandIn. Each
 * test sets ad units through AppConfig strings and house ads through server.putAd, then triggers a
 * load or click. waitFor then pumps the main looper until the expected text, started activity or
 * logged event appears. setUp resets the library before AppConfig.getInstance, so config belongs
 * to the current application; tearDown stops the server and removes the adx.server property.
 * houseAd, texts, logged and xml build server payloads, flatten view text, read the server's event
 * log and fake layout attributes.
 */
package com.facebook.adx.ads;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.adx.AdxTestKit;
import com.facebook.adx.ads.view.AdView;
import com.facebook.adx.ads.view.AdViewBanner;
import com.facebook.adx.ads.view.AdViewIcon;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.AdViewLargeNoIcon;
import com.facebook.adx.ads.view.AdViewSimple;
import com.facebook.adx.ads.view.AdViewSmall;
import com.facebook.adx.ads.view.FullScreenAdView;
import com.facebook.adx.ads.view.InterstitialAdViewLayout;
import com.facebook.adx.ads.webview.GameActivity;
import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.WebNativeWrapper;
import com.facebook.adx.ads.wrapper.web.WebInterstitialActivity;
import com.facebook.adx.api.AdxServerStandIn;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.custom.ads.RequestPermissionActivity;
import com.facebook.adx.custom.ui.TextViewPlus;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;
import com.facebook.adx.store.StoreButton;
import com.facebook.adx.store.StoreActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Ad views and their mediation, interstitials, house ads, web games, store, widgets, permission gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdxAdsTest {
    private Application app;
    private AdxServerStandIn server;
    private AppConfig config;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdxTestKit.freshLibraryWithServer();
        app = RuntimeEnvironment.getApplication();
        config = AppConfig.getInstance(app);
        // setup() takes the activity through create, start and resume, so views attached to it
        // behave as on screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("adx.server");
    }

    /**
     * Builds a house-ad payload whose icon and banner both point at the server's /image.png, so
     * image loading also stays local. Only the title varies, and tests look for it among the
     * rendered texts.
     */
    private JSONObject houseAd(String title) throws Exception {
        return new JSONObject().put("title", title).put("description", "d").put("call_action", "Install")
                .put("icon", server.getAddress() + "/image.png").put("banner", server.getAddress() + "/image.png")
                .put("rate", "4.5").put("rate_count", "100").put("link", "https://example.org/app")
                .put("package_name", "org.example.app").put("color", "#123456");
    }

    /**
     * Adds the text of every TextView in the tree to the given list, depth first, and returns that
     * same list. Buttons extend TextView, so their labels are included.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Gives one event name per recorded request, in the order the server holds them. It takes the
     * type parameter, falls back to action, and yields null for a request with neither.
     */
    private List<String> logged() {
        List<String> types = new ArrayList<>();
        for (Map<String, String> request : server.getRequests()) {
            types.add(request.containsKey("type") ? request.get("type") : request.get("action"));
        }
        return types;
    }

    /**
     * Builds an AttributeSet with only android:tag and android:contentDescription, the two values
     * the XML-built views in these tests are configured by.
     */
    private AttributeSet xml(String tag, String description) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, tag)
                .addAttribute(android.R.attr.contentDescription, description).build();
    }

    @Test
    public void bannerGoesDownTheNetworksToTheHouseAdOfItsSize() throws Exception {
        server.putAd("MEDIUM", houseAd("House app"));
        // The waterfall lists an unknown network, then a second network whose request gets logged.
        // Only after both give no ad does the house ad stored under MEDIUM appear.
        config.putString("banner_ad", "[{\"network\":\"nobody\",\"id\":\"0\"},{\"network\":\"facebook\",\"id\":\"1\"}]");
        // The description medium picks the MEDIUM size, which matches the putAd key above and the
        // AdViewLargeNoIcon layout asserted below.
        BaseAdView banner = new BaseAdView(activity, xml("home", "medium"));
        activity.setContentView(banner);
        banner.loadAd();
        waitFor(() -> texts(banner, new ArrayList<>()).contains("House app"));
        // The chosen layout sits one level down, as the first child of the banner's first child.
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof AdViewLargeNoIcon);
        List<String> log = logged();
        assertTrue(log.contains("request_FB_BANNER"));
        // An impression must be logged for the house banner, not just a load.
        assertTrue(log.contains("impression_MY_BANNER"));
    }

    @Test
    public void bannerTellsItsListenerWhenEveryNetworkFails() throws Exception {
        boolean[] failed = {false};
        // This test configures no banner_ad list and no house ad, so no source can fill the banner
        // and onAdError must fire.
        BaseAdView banner = new BaseAdView(activity);
        banner.setBaseAdListener(new BaseAdListener() {
            public void onAdLoaded() { }
            public void onAdError() { failed[0] = true; }
            public void onAdOpened() { }
            public void onAdClosed() { }
        });
        banner.loadAd();
        waitFor(() -> failed[0]);
        // A failed load leaves the banner with no child view.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void nativeSizePicksItsLayoutAndAllFailedGivesTheBanner() throws Exception {
        // These are parallel arrays: sizes[i] must build layouts[i] as the native view's first
        // child. For example, SMALL builds AdViewSmall and LARGER builds AdViewLarge.
        AdSize[] sizes = {AdSize.SMALL, AdSize.MEDIUM, AdSize.SIMPLE, AdSize.ICON, AdSize.BANNER, AdSize.LARGER};
        Class<?>[] layouts = {AdViewSmall.class, AdViewLargeNoIcon.class, AdViewSimple.class, AdViewIcon.class, AdViewBanner.class, AdViewLarge.class};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(layouts[i], ((ViewGroup) new BaseNativeAdView(activity, sizes[i])).getChildAt(0).getClass());
        }
        config.putString("native_ad", "[{\"network\":\"facebook\",\"id\":\"1\"}]");
        // The only native network gives no ad, so the SMALL native view falls back to a banner,
        // which finds the house ad stored under SMALL.
        server.putAd("SMALL", houseAd("Banner instead"));
        BaseNativeAdView nativeAd = new BaseNativeAdView(activity, AdSize.SMALL);
        activity.setContentView(nativeAd);
        nativeAd.loadAd();
        waitFor(() -> texts(nativeAd, new ArrayList<>()).contains("Banner instead"));
        // After the fallback, the first child is a banner BaseAdView instead of the native layout.
        assertTrue(nativeAd.getChildAt(0) instanceof BaseAdView);
    }

    @Test
    public void interstitialNetworksAreDrawnByWeightAndTheHouseAdComesLast() throws Exception {
        // This checks AdWrapperManager on its own. clear drops the earlier entry; after sort, the
        // weight-100 entry comes first, the weight-0 entry next, and the entry added without a
        // weight last, so the order is b, a, house.
        AdWrapperManager<String> weighted = new AdWrapperManager<>();
        weighted.add("stale", 100);
        weighted.clear();
        weighted.add("a", 0);
        weighted.add("b", 100);
        weighted.add("house");
        weighted.sort();
        assertEquals("b", weighted.currentAd());
        assertEquals("a", weighted.nextAd());
        assertEquals("house", weighted.nextAd());

        server.putAd("interstitial", houseAd("Full screen app"));
        // The one listed network gives no ad here, so what loads is the house interstitial stored
        // under the interstitial key.
        config.putString("interstitial_ad", "[{\"network\":\"facebook\",\"id\":\"1\",\"ad_rate\":\"100\"}]");
        BaseInterstitialAd interstitial = new BaseInterstitialAd(activity);
        interstitial.setBaseAdListener(new BaseAdListener() {
            // Showing from onAdLoaded keeps the required order: show only after the load callback.
            public void onAdLoaded() { interstitial.showAd(); }
            public void onAdError() { }
            public void onAdOpened() { }
            public void onAdClosed() { }
        });
        interstitial.loadAd();
        // The interstitial is shown by starting an activity. peek leaves the intent queued for
        // getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseFullscreenAdActivity.class.getName(), shown.getComponent().getClassName());
        // Robolectric does not launch started activities, so the intent is replayed by hand, and
        // the house title must render in that activity.
        Activity fullscreen = Robolectric.buildActivity(BaseFullscreenAdActivity.class, shown).setup().get();
        assertTrue(texts(fullscreen.getWindow().getDecorView(), new ArrayList<>()).contains("Full screen app"));
    }

    @Test
    public void actionShowsAnInterstitialOnlyAfterItsMinTime() throws Exception {
        server.putAd("interstitial", houseAd("Action app"));
        config.putString("activity_ad", "[{\"name\":\"save\",\"min_time\":60000,\"type\":\"action\"}]");
        // With min_time 60000 ms and a stored last-show time of now, about 0 ms have passed, so
        // the first matching action must not show anything.
        config.putLong("last_time_show_ad_actionsave", System.currentTimeMillis());
        AdsHelper helper = AdsHelper.getInstance(activity);
        helper.loadAds();
        // Waits until the server has logged the house full-screen ad as loaded before the action
        // is tried.
        waitFor(() -> logged().contains("adLoaded_MY_FULL"));
        helper.showAdsIfMatchAction(activity, "save");
        // One second of looper time lets any posted show run before the test asserts that nothing
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A stored time of 0 puts the gap far above 60000 ms. The singletons are then reset so
        // AdsHelper.getInstance builds a new helper that loads again.
        config.putLong("last_time_show_ad_actionsave", 0L);
        AdxTestKit.freshSingletons();
        helper = AdsHelper.getInstance(activity);
        helper.loadAds();
        // lastIndexOf and indexOf differ only once a second adLoaded_MY_FULL entry exists, which
        // shows that the new helper's own load finished.
        waitFor(() -> logged().lastIndexOf("adLoaded_MY_FULL") != logged().indexOf("adLoaded_MY_FULL"));
        helper.showAdsIfMatchAction(activity, "save");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BaseFullscreenAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A dialog must also have been shown, and its window must carry a token, which Android
        // needs to add a dialog window.
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storeListsTheServersApps() throws Exception {
        server.setApps(new JSONArray().put(new JSONObject().put("title", "Other app").put("icon", server.getAddress() + "/image.png")
                .put("link", "https://example.org/other").put("package_name", "org.example.other")));
        // The click only starts StoreActivity from the activity; that intent is then replayed by
        // hand.
        new StoreButton(activity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        waitFor(() -> texts(store.getWindow().getDecorView(), new ArrayList<>()).contains("Other app"));
        assertTrue(texts(store.getWindow().getDecorView(), new ArrayList<>()).contains("Install"));
        // The store's view is the first child of the android.R.id.content frame.
        com.facebook.adx.store.StoreView view = (com.facebook.adx.store.StoreView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        view.setColorPrimary(0xFFAA0000);
        // setColorPrimary must repaint the toolbar with a ColorDrawable of exactly that colour.
        assertEquals(0xFFAA0000, ((android.graphics.drawable.ColorDrawable) view.getToolbar().getBackground()).getColor());
    }

    @Test
    public void widgetDataIsParsedAndItsTargetOpens() {
        // The string is key=value pairs split on semicolons. interval=x is not a number, and 100
        // is expected in its place; countries splits on commas, giving VN then US.
        AnimateData data = DataUtils.parseData("home", "name=f_{num}.png;image=3;interval=x;hide_vip=true;countries=VN,US;url=game-7");
        assertEquals("home", data.getTarget());
        assertEquals(3, data.getImage());
        assertEquals(100, data.getInterval());
        assertTrue(data.getHideVip());
        assertEquals("US", data.getCountries().get(1));

        // Built with hide_vip true while ads are not removed, the link stays visible, and a click
        // opens GameActivity carrying the url.
        TextViewPlus link = new TextViewPlus(activity, xml("webview", "target=webview;hide_vip=true;url=https://games.example/2"));
        link.performClick();
        assertEquals(View.VISIBLE, link.getVisibility());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://games.example/2", opened.getStringExtra("url"));
        config.setRemoveAds(true);
        // Once removeAds is set, a hide_vip view is built already GONE.
        assertEquals(View.GONE, new TextViewPlus(activity, xml("webview", "target=webview;hide_vip=true")).getVisibility());
    }

    @Test
    public void gamePageFillsItsUrlPlaceholders() throws Exception {
        // Playgame must replace {app_id} with the package name and {build_model} with Build.MODEL,
        // which Robolectric reports as robolectric.
        Intent intent = new Intent(app, Playgame.class).putExtra("url", "https://games.example/play?app={app_id}&model={build_model}");
        Playgame game = Robolectric.buildActivity(Playgame.class, intent).setup().get();
        Field webView = Playgame.class.getDeclaredField("webView");
        webView.setAccessible(true);
        // The webView field is read by reflection, and the WebView shadow reports the url last
        // passed to it.
        String loaded = shadowOf((WebView) webView.get(game)).getLastLoadedUrl();
        assertEquals("https://games.example/play?app=" + app.getPackageName() + "&model=robolectric", loaded);
    }

    /**
     * Puts package meta-data naming GameActivity under the package name plus .splash.activity,
     * opens the permission gate and presses its skip button. It then waits until the gate starts
     * some activity; callers check whether that is the next screen or an ad.
     */
    private RequestPermissionActivity skippedGate() throws InterruptedException {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData =
                new android.os.Bundle();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(app.getPackageName() + ".splash.activity", GameActivity.class.getName());
        RequestPermissionActivity gate = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        AdxTestKit.findButton(gate.getWindow().getDecorView(), "Skip \u00BB").performClick();
        waitFor(() -> shadowOf(gate).peekNextStartedActivity() != null);
        return gate;
    }

    @Test
    public void permissionGateSkipsThroughTheAdToTheNextActivity() throws Exception {
        // No house ad is on the server here, so skipping goes straight to the next screen and
        // finishes the gate.
        RequestPermissionActivity gate = skippedGate();
        assertEquals(GameActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permissionGateGoesOnWhenTheHouseAdCloses() throws Exception {
        server.putAd("interstitial", houseAd("Gate app"));
        RequestPermissionActivity gate = skippedGate();
        // With a house interstitial, skipping starts the ad first and the gate stays alive.
        Intent ad = shadowOf(gate).getNextStartedActivity();
        assertEquals(BaseFullscreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(gate.isFinishing());
        // Destroying the ad activity is what sends the gate on to GameActivity and makes it
        // finish.
        Robolectric.buildActivity(BaseFullscreenAdActivity.class, ad).setup().destroy();
        assertEquals(GameActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permissionGateStartsWithoutMetaData() {
        // A null metaData must not crash the gate or finish it at startup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertFalse(Robolectric.buildActivity(RequestPermissionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void permissionGateShowsTheAdOnceTheLastPermissionIsGrantedThenGoesOnOnce() throws Exception {
        server.putAd("interstitial", houseAd("Gate app"));
        android.os.Bundle metaData = new android.os.Bundle();
        metaData.putString(app.getPackageName() + ".splash.activity", GameActivity.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        org.robolectric.android.controller.ActivityController<RequestPermissionActivity> controller =
                Robolectric.buildActivity(RequestPermissionActivity.class).setup();
        RequestPermissionActivity gate = controller.get();
        // All three permissions are granted before the callback, so the result for request code
        // 100 is the point at which nothing is left missing.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gate.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        // The pause and resume round trip gives the gate another resume; the last assertion checks
        // that it still went on only once.
        controller.pause().resume();
        waitFor(() -> shadowOf(gate).peekNextStartedActivity() != null);
        Intent ad = shadowOf(gate).getNextStartedActivity();
        assertEquals(BaseFullscreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(gate.isFinishing());
        Robolectric.buildActivity(BaseFullscreenAdActivity.class, ad).setup().destroy();
        assertEquals(GameActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        // After the ad closes, exactly one next-screen start is queued and nothing follows it.
        assertEquals(null, shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void storeOpenTapOnAnAppGoneSinceDoesNothing() {
        com.facebook.adx.store.AppMonster gone = new com.facebook.adx.store.AppMonster();
        gone.setPackageName("org.example.gone");
        // The app is marked installed, so its card offers Open, but the package is not known to
        // the package manager.
        gone.setInstalled(true);
        com.facebook.adx.store.AppAdapter adapter = new com.facebook.adx.store.AppAdapter(
                java.util.Collections.singletonList(gone), new com.facebook.adx.store.StoreOptions.Builder().build());
        View card = adapter.getView(0, null, new android.widget.FrameLayout(activity));
        // Neither the card tap nor the Open button may start an activity for the missing package.
        card.performClick();
        AdxTestKit.findButton(card, "Open").performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adViewsShowEveryAdTheyAreGivenEvenWithoutRateOrCallToAction() throws Exception {
        // rate is an empty string and call_action is JSON null; every view must still render the
        // ad.
        MonsterAd ad = new MonsterAd(houseAd("Shown app").put("rate", "").put("call_action", JSONObject.NULL));
        com.facebook.adx.ads.view.BaseAdView[] views = {new FullScreenAdView(activity), new AdViewLarge(activity),
                new AdViewSmall(activity), new AdViewBanner(activity), new InterstitialAdViewLayout(activity)};
        for (com.facebook.adx.ads.view.BaseAdView view : views) {
            view.showAd(ad);
            // showAd runs twice on each view, so a repeated show must still leave the title
            // rendered.
            view.showAd(ad);
            assertTrue(view.getClass().getSimpleName(), texts(view, new ArrayList<>()).contains("Shown app"));
        }
    }

    @Test
    public void houseAdViewWithoutASizeLoadsAndAFailedReloadDropsItsAd() throws Exception {
        server.putAd("SMALL", houseAd("Small app"));
        int[] errors = {0};
        // A null AttributeSet gives the view no size, yet it must still load the SMALL house ad.
        AdView view = new AdView(activity, null, "unit", new AdListener() {
            public void onAdLoaded() { }
            public void onAdError() { errors[0]++; }
            public void onAdOpened() { }
            public void onAdClosed() { }
        });
        view.loadAd();
        waitFor(view::isReady);
        // Removing the SMALL ad makes the reload fail. The listener must hear exactly one error,
        // and the view must drop its earlier ad, so it is no longer ready.
        server.putAd("SMALL", null);
        view.loadAd();
        waitFor(() -> errors[0] == 1);
        assertFalse(view.isReady());
    }

    @Test
    public void adsBuiltOfflineTakeColoursAndLoadOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // There is no active network while the views are built and the first load runs. The saved
        // network info is restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BaseNativeAdView inflated = new BaseNativeAdView(activity, xml("home", "small"));
        inflated.setTextColor(Color.RED);
        inflated.setButtonColor(Color.RED);
        // Colours set while offline must be accepted without a loaded ad.
        inflated.setButtonTextColor(Color.RED);

        server.putAd("interstitial", houseAd("Online app"));
        int[] heard = {0, 0};
        BaseInterstitialAd interstitial = new BaseInterstitialAd(activity);
        interstitial.setBaseAdListener(new BaseAdListener() {
            public void onAdLoaded() { heard[1]++; }
            public void onAdError() { heard[0]++; }
            public void onAdOpened() { }
            public void onAdClosed() { }
        });
        interstitial.loadAd();
        // While offline, the error arrives synchronously from loadAd, with no waiting.
        assertEquals(1, heard[0]);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The same interstitial object must load on a second call once the network is back.
        interstitial.loadAd();
        waitFor(() -> heard[1] == 1);
    }

    @Test
    public void webAdLinksThatNoAppOpensAreDropped() {
        // checkActivities makes starting an unresolvable intent throw, so the url handlers must
        // catch the case where no app opens the link.
        shadowOf(app).checkActivities(true);
        Intent page = new Intent(app, WebInterstitialActivity.class).putExtra("url", "https://ads.example/page");
        Activity interstitial = Robolectric.buildActivity(WebInterstitialActivity.class, page).setup().get();
        // The WebView is the first child of the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nowhere://app"));

        AdViewLarge nativeView = new AdViewLarge(activity);
        // The wrapper puts its WebView as the native view's first child, and its client must drop
        // the same link.
        new WebNativeWrapper(app, "https://ads.example/native", null, AdSize.LARGER).loadAd(nativeView);
        WebView nativeWeb = (WebView) nativeView.getChildAt(0);
        assertTrue(shadowOf(nativeWeb).getWebViewClient().shouldOverrideUrlLoading(nativeWeb, "nowhere://app"));
    }
}
