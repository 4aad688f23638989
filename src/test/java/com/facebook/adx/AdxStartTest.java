/*
 * Exercises the ads library's startup, config, update prompt, VIP check, notifications, shortcuts
 * and web-page purchases under Robolectric. Each test starts from a fresh library state with a
 * local server from AdxTestKit; tearDown stops that server and clears the adx.server property.
 * Tests read stored values through AppConfig and recorded requests by their action parameter, and
 * check started intents, posted notifications and dynamic shortcuts. waitFor polls conditions the
 * library reaches asynchronously. Purchases are signed with a generated RSA key whose public half
 * is stored as iap_base64, so the tests can check which signatures grant VIP.
 */
package com.facebook.adx;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.util.Base64;
import android.webkit.WebView;

import com.android.vending.billing.BillingStandIn;
import com.facebook.adx.activity.DialogActivity;
import com.facebook.adx.ads.webview.Playgame;
import com.facebook.adx.api.AdxServerStandIn;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.NotificationUtils;
import com.facebook.adx.commons.ShortcutUtils;
import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.iap.IapHelper;
import com.facebook.adx.inapp.RxInApps;
import com.facebook.adx.notify.NotificationModel;
import com.facebook.adx.onesignal.NotificationOpenHandler;
import com.facebook.adx.update.UpdateAppActivity;
import com.facebook.adx.webview.Webview;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The ads library's start, config, update prompt, VIP, notifications, shortcuts, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdxStartTest {
    private Application app;
    private AdxServerStandIn server;
    private AppConfig config;

    /**
     * An empty activity that the update test registers as the app's launcher.
     */
    public static class Launcher extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        // Every test gets a new server and fresh library state, so recorded requests and stored
        // config start empty.
        server = AdxTestKit.freshLibraryWithServer();
        app = RuntimeEnvironment.getApplication();
        config = AppConfig.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("adx.server");
    }

    /**
     * One entry per recorded request, in order, so indexOf and lastIndexOf can tell whether an
     * action repeated.
     */
    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> request : server.getRequests()) {
            actions.add(request.get("action"));
        }
        return actions;
    }

    @Test
    public void sdkStartTakesTheServersConfigAndLogsTheInstall() throws Exception {
        server.setConfig(new JSONObject().put("version", "3").put("interstitial_ad", "[]"));
        server.setLive(false);
        Base.getInstance(app).init();
        // Waits for both the install log and app_live turning false. The default of true means an
        // unset value counts as live.
        waitFor(() -> actions().contains("log_install") && !config.getBoolean("app_live", true));
        assertTrue(actions().contains("update_config"));
        assertEquals("3", config.getString("version", null));
        // isNeedUpdate is true before any config, as the next test shows, and false once the
        // server's config is stored.
        assertFalse(config.isNeedUpdate());
        OneSignal.addTrigger("opened", "yes");
        assertEquals("yes", OneSignal.getTriggerValueForKey("opened"));
    }

    @Test
    public void configIsLocalThenServerWithDefaultsAndPlacementLists() throws Exception {
        // These are the values before any config is stored.
        assertEquals("[]", config.getConfigBannerAd());
        assertFalse(config.isRemoveAds());
        assertTrue(config.isNeedUpdate());
        // The local config is passed with false, then the server's with true. The server adds
        // country but leaves version at the local 2, and debug from the local config persists.
        config.initWithConfig(new JSONObject("{\"version\":2,\"debug\":true}"), false);
        config.initWithConfig(new JSONObject("{\"version\":1,\"country\":\"VN\"}"), true);
        assertEquals("2", config.getString("version", null));
        assertEquals("VN", config.getCountry());
        assertTrue(config.getDebug());

        String list = "[{\"network\":\"admob\",\"id\":\"a\"},{\"network\":\"facebook\",\"id\":\"b\",\"placement\":\"home\"}]";
        // An entry whose placement matches comes first; the entry without a placement serves other
        // placements. A null placement with an empty list gives null.
        assertEquals("b", AdUtils.getNetworkList(app, "home", list).getJSONObject(0).getString("id"));
        assertEquals("a", AdUtils.getNetworkList(app, "other", list).getJSONObject(0).getString("id"));
        assertNull(AdUtils.getNetworkList(app, null, ""));
    }

    @Test
    public void updatePromptOpensForTheLauncherWhenTheConfigVersionIsAbove() throws Exception {
        ComponentName launcher = new ComponentName(app, Launcher.class);
        // MainActivity is removed and Launcher is given a MAIN/LAUNCHER filter, so the lifecycle
        // callbacks treat Launcher as the launcher.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, "com.belnoren.vintagefilter.activity.MainActivity"));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        app.registerActivityLifecycleCallbacks(new BaseAppLifecycle(app));

        // With version 0 nothing starts; with 5 the update screen starts. Only the later launch is
        // awaited.
        config.putString("version", "0");
        Activity sameVersion = Robolectric.buildActivity(Launcher.class).setup().get();
        config.putString("version", "5");
        Activity older = Robolectric.buildActivity(Launcher.class).setup().get();
        waitFor(() -> shadowOf(older).peekNextStartedActivity() != null);
        assertEquals(UpdateAppActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(sameVersion).getNextStartedActivity());

        // force_update makes back ignored, and the UPDATE button opens update_link.
        config.putBoolean("force_update", true);
        config.putString("update_link", "https://example.org/new");
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
        update.onBackPressed();
        assertFalse(update.isFinishing());
        AdxTestKit.findButton(update.getWindow().getDecorView(), "UPDATE").performClick();
        assertEquals("https://example.org/new", shadowOf(update).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the purchase JSON and its SHA1withRSA signature in Base64 without line wrapping, as
     * a data-and-signature pair.
     */
    private String[] signedPurchase(KeyPair keys, String productId) throws Exception {
        String data = new JSONObject().put("orderId", "GPA.1").put("productId", productId).put("purchaseTime", 1000L).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return new String[]{data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)};
    }

    /**
     * Stores the public key's encoded form as iap_base64, so purchase checks verify against this
     * pair.
     */
    private KeyPair appKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        config.putString("iap_base64", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        return keys;
    }

    @Test
    public void vipComesOnlyFromVerifiedSubscriptions() throws Exception {
        // Registers a service with the BIND filter so binding to the billing service resolves.
        ComponentName playStore = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(playStore);
        shadowOf(app.getPackageManager()).addIntentFilterForService(playStore, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        KeyPair keys = appKeys();

        // unpaid, with an order of an earlier subscription: VIP ends, the order is reported, the dialog asks why
        config.setRemoveAds(true);
        config.putString("order_id", "GPA.0");
        IapHelper.initIap(app);
        // Ending VIP starts DialogActivity and, later, reports the order to the server.
        waitFor(() -> !config.isRemoveAds());
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> actions().contains("update_order"));

        // a subscription signed by another key does not count; one signed by the app's key does
        String[] forged = signedPurchase(KeyPairGenerator.getInstance("RSA").generateKeyPair(), "vip");
        BillingStandIn.get().addOwned("subs", "vip", forged[0], forged[1]);
        IapHelper.initIap(app);
        // Waits until a second update_order is recorded, meaning the forged purchase was reported,
        // not accepted.
        waitFor(() -> actions().lastIndexOf("update_order") != actions().indexOf("update_order"));
        assertFalse(config.isRemoveAds());
        String[] paid = signedPurchase(keys, "vip");
        BillingStandIn.get().addOwned("subs", "vip", paid[0], paid[1]);
        IapHelper.initIap(app);
        // Only the purchase signed with the app's own key turns VIP on.
        waitFor(config::isRemoveAds);
    }

    /**
     * Posts the model as a notification and returns the intent saved inside its content
     * PendingIntent.
     */
    private Intent openedBy(NotificationModel model, int id) {
        model.setId(id);
        model.setTitle("t");
        new NotificationUtils(app).appNotification(model);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensTheTargetItNames() {
        NotificationModel game = new NotificationModel();
        game.setClassName("game");
        game.setLink("https://games.example/1");
        assertEquals(Playgame.class.getName(), openedBy(game, 1).getComponent().getClassName());
        NotificationModel page = new NotificationModel();
        page.setLink("https://example.org/news");
        Intent pageIntent = openedBy(page, 2);
        assertEquals(Webview.class.getName(), pageIntent.getComponent().getClassName());
        assertEquals("https://example.org/news", pageIntent.getStringExtra("url"));
        NotificationModel outside = new NotificationModel();
        outside.setLink("https://example.org/out");
        outside.setOutSideApp(true);
        assertEquals(Intent.ACTION_VIEW, openedBy(outside, 3).getAction());
        NotificationModel feedback = new NotificationModel();
        feedback.setClassName("feedback");
        feedback.setMeta("from@push");
        // Per the assert, the part of meta after @ becomes the "from" extra.
        Intent feedbackIntent = openedBy(feedback, 4);
        assertEquals(FeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        assertEquals("push", feedbackIntent.getStringExtra("from"));
    }

    @Test
    public void notificationShowsWithoutAPictureThatFailsAndNotForAnAbsentApp() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationModel picture = new NotificationModel();
        picture.setId(5);
        picture.setLink("https://example.org/news");
        // bigPicture is set by reflection to a path that cannot load. The notification must still
        // appear, and it is posted asynchronously.
        Field bigPicture = NotificationModel.class.getDeclaredField("bigPicture");
        bigPicture.setAccessible(true);
        bigPicture.set(picture, "missing.png");
        new NotificationUtils(app).appNotification(picture);
        waitFor(() -> shadowOf(manager).getNotification(5) != null);
        NotificationModel absent = new NotificationModel();
        absent.setId(6);
        absent.setPackageName("org.example.absent");
        // The package is not installed, so no notification is posted for id 6.
        new NotificationUtils(app).appNotification(absent);
        assertNull(shadowOf(manager).getNotification(6));
    }

    @Test
    public void pushTapOpensWhatItsDataNames() throws Exception {
        OSNotificationOpenResult tap = new OSNotificationOpenResult();
        tap.notification = new OSNotification();
        tap.notification.payload = new OSNotificationPayload();
        tap.notification.payload.additionalData = new JSONObject().put("link", "https://games.example/3").put("class_name", "game");
        new NotificationOpenHandler(app).notificationOpened(tap);
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(Playgame.class.getName(), game.getComponent().getClassName());
        assertEquals("https://games.example/3", game.getStringExtra("url"));
        tap.notification.payload.additionalData = new JSONObject().put("class_name", "feedback");
        new NotificationOpenHandler(app).notificationOpened(tap);
        // The push tap and the direct launch each queue one FeedbackActivity intent; the loop
        // checks both and that each activity stays open.
        FeedbackActivity.launch(app);
        for (int i = 0; i < 2; i++) {
            Intent feedback = shadowOf(app).getNextStartedActivity();
            assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get().isFinishing());
        }
    }

    @Test
    public void shortcutsComeFromTheConfig() throws Exception {
        // The icon is fetched from the test server, and "web" maps to Webview with the url extra.
        config.putString("shortcut", "[{\"icon\":\"" + server.getAddress() + "/image.png\",\"name\":\"News\",\"activity\":\"web\",\"extra\":{\"url\":\"https://example.org\"}}]");
        ShortcutUtils.initShortcutV25(app);
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        waitFor(() -> manager.getDynamicShortcuts().size() == 1);
        assertEquals("News", manager.getDynamicShortcuts().get(0).getShortLabel());
        assertEquals(Webview.class.getName(), manager.getDynamicShortcuts().get(0).getIntent().getComponent().getClassName());
        config.putString("shortcut", "[{\"icon\":\"" + server.getAddress() + "/image.png\",\"name\":\"Site\",\"activity\":\"browser\",\"extra\":{\"url\":\"https://example.org/site\"}}]");
        // A second init replaces the shortcut list; "browser" yields an intent whose data is the
        // url.
        ShortcutUtils.initShortcutV25(app);
        waitFor(() -> "Site".contentEquals(manager.getDynamicShortcuts().get(0).getShortLabel()));
        assertEquals("https://example.org/site", manager.getDynamicShortcuts().get(0).getIntent().getDataString());
    }

    @Test
    public void shortcutsSkipAnUnknownActivityAndWaitForEveryIcon() throws Exception {
        // This server answers after 1.5 s with a redirect to the real image. Two shortcuts appear
        // only if the entry with the unknown activity is skipped and the slow icon is still
        // awaited.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseHeaders().set("Location", server.getAddress() + "/image.png");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        slow.start();
        String item = "{\"icon\":\"%s\",\"name\":\"%s\",\"activity\":\"%s\"}";
        String image = server.getAddress() + "/image.png";
        String slowImage = "http://127.0.0.1:" + slow.getAddress().getPort() + "/image.png";
        config.putString("shortcut", "[" + String.format(item, image, "Gone", "org.example.Gone") + ","
                + String.format(item, image, "News", "web") + "," + String.format(item, slowImage, "Later", "web") + "]");
        ShortcutUtils.initShortcutV25(app);
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        waitFor(() -> manager.getDynamicShortcuts().size() == 2);
        // Stops the slow server at once, with zero delay.
        slow.stop(0);
    }

    @Test
    public void webPagePurchaseUrlsGoThroughBilling() throws Exception {
        KeyPair keys = appKeys();
        // Billing is initialised with the same key stored by appKeys().
        RxInApps.init(new RxInApps.Builder(app).licenseKey(config.getIapBase64()));
        Intent intent = new Intent(app, Webview.class).putExtra("url", "https://example.org/vip");
        ActivityController<Webview> controller = Robolectric.buildActivity(Webview.class, intent).setup();
        Webview page = controller.get();
        Field field = Webview.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(page);
        // The sub_vip URL is handled by the page's client; with no owned purchase, a toast shows
        // and VIP stays off.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/sub_vip");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(config.isRemoveAds());

        String[] paid = signedPurchase(keys, "vip");
        BillingStandIn.get().addOwned("subs", "vip", paid[0], paid[1]);
        // Once a signed subscription is owned, the same URL turns VIP on and closes the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/sub_vip");
        waitFor(config::isRemoveAds);
        assertTrue(page.isFinishing());
    }
}
