/*
 * Bootstraps an app-wide SDK singleton. It reads local and remote configuration, records the
 * install referrer and sets up OneSignal push, then registers the device with a Parse backend and
 * a token endpoint. getInstance creates the single instance bound to the application context, and
 * init does the rest: local config synchronously, then a background thread for lifecycle
 * callbacks, the referrer, remote config, OneSignal and in-app purchases. Five seconds after that
 * thread's setup, the main looper runs initParse and sendToken, and each reschedules itself every
 * 5 s while OneSignal has no player id. The senderId and userId fields carry values between these
 * steps, and the save_token timestamp throttles sendToken across launches.
 */
package com.facebook.adx;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.adx.api.SdkApi;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.Constant;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.SdkPreference;
import com.facebook.adx.commons.ShortcutUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.firebase.BaseLog;
import com.facebook.adx.iap.IapHelper;
import com.facebook.adx.onesignal.InappMessageOpenHandler;
import com.facebook.adx.onesignal.NotificationOpenHandler;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Base {

    private final String TAG = Base.class.getSimpleName();
    private Context mContext;
    /**
     * Firebase sender id chosen in init (the test or the configured value), or filled lazily by
     * sendToken from AppConfig; it is copied into the Parse user and into the token request as
     * project_id.
     */
    private String senderId;

    private boolean isDebug = false;
    private final int sdkVersionCode = 5;
    /**
     * Count of initParse attempts; it is only ever incremented, so the retry limit applies for the
     * whole life of this singleton.
     */
    private int parseRetry = 0;
    /**
     * Count of sendToken attempts; like parseRetry it is never reset.
     */
    private int tokenRetry = 0;
    /**
     * Kept in a field so the listener callback can read the referrer from, and then close, the
     * same client that started the connection.
     */
    InstallReferrerClient referrerClient;
    private boolean autoAction = true;
    private boolean dialogUnsub = true;


    private static Base sBase;

    /**
     * Synchronized so two threads calling at once cannot build two instances; the context passed
     * on any later call is ignored.
     */
    public static synchronized Base getInstance(Context context) {
        if (sBase == null) {
            sBase = new Base(context);
        }
        return sBase;
    }

    private Base(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity
        // passed by the caller.
        mContext = context.getApplicationContext();
    }

    public void init() {

        AppConfig config = AppConfig.getInstance(mContext);
        // Local config is loaded on the calling thread before the background thread is started.
        config.initWithLocalConfig();

        // Everything else runs on a new background thread so the caller is not blocked by storage,
        // network or SDK setup.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AppConfig config = AppConfig.getInstance(mContext);
                config.setInstallTime();
                config.setLastOpen();

                // Lifecycle callbacks, the install referrer and remote config are only set up on
                // API 20 and above; older devices skip all three but still get OneSignal and IAP
                // setup.
                if (Build.VERSION.SDK_INT > 19) {

                    registerActivityLifecycle();

                    initReferrer();

                    loadRemoteConfig();
                } else {
                    LogUtils.log("#Android API Lower than 20");
                }

                ToolUtils.checkAppLive(mContext);

                // testing...
                if (config.getDebug() && ToolUtils.isAssetExists(mContext, "test.txt")) {

                    // Test mode needs both the debug flag in AppConfig and a test.txt asset; it
                    // uses ids decoded by ToolUtils and stores the sender id under
                    // firebase_sender_id.
                    isDebug = true;
                    senderId = ToolUtils.decode("03df2c81d874987e41a15b019b67db3c");
                    String oneSignalId = ToolUtils.decode("f252692a43054b28547fff041eaec0fe58c699794f401431ae2e7a3c865e02d4e5c917b19a05950534fbe591498697f2");
                    config.putString("firebase_sender_id", senderId);
                    OneSignal.init(mContext, senderId, oneSignalId);
                    LogUtils.log("#Sender ID Test Mod : " + senderId + " - OneSignal ID: " + oneSignalId);
                } else {
                    // Without a OneSignal id in config this init call is skipped, leaving senderId
                    // null until sendToken reads it from AppConfig.
                    if (config.getOneSignalId() == null) {
                        LogUtils.log("#Empty OneSignal ID!!!!!!!");
                    } else {
                        OneSignal.init(mContext, config.getFirebaseSenderId(), config.getOneSignalId());
                        senderId = config.getFirebaseSenderId();
                        LogUtils.log("#oneSignal Init OK with key: " + config.getOneSignalId() + " firebase id: "+ config.getFirebaseSenderId());
                    }
                }


                // The builder setup runs after either branch above and attaches the
                // notification-open and in-app message click handlers.
                OneSignal.Builder oneSignal = OneSignal.startInit(mContext);
                oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
                // Filter out notifications from other app's GCM senders
                oneSignal.filterOtherGCMReceivers(true);
                oneSignal.setNotificationOpenedHandler(new NotificationOpenHandler(mContext));
                oneSignal.setInAppMessageClickHandler(new InappMessageOpenHandler(mContext));
                oneSignal.init();

                IapHelper.initIap(mContext);

                OneSignal.sendTag("package_name", mContext.getPackageName());

                // Turn on Debugging
                if (AppConfig.getInstance(mContext).getDebug()) {
                    // Sets logcat output to DEBUG while the second argument, NONE, keeps on-screen
                    // log alerts off.
                    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE);
                }

                //  delay 5s, get One Signal User Id
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread 5 s later, giving OneSignal time to obtain a
                        // player id; both methods retry on their own if it is still missing.
                        initParse();
                        sendToken();
                    }
                }, 5000);

            }
        }).start();
    }

    public void initReferrer() {

        SdkPreference pre = SdkPreference.getInstance(mContext);
        String referrer = pre.getAppInstallReferer();

        // The Play referrer service is only queried while the stored referrer equals NA; once a
        // referrer has been saved, later calls just log it.
        if (referrer.equals("NA")) {

            referrerClient = InstallReferrerClient.newBuilder(mContext).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        // Only an OK response reads the referrer, and a null URL leaves the stored
                        // value unchanged, so the next init asks again.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrerUrl = response.getInstallReferrer();
                                if (referrerUrl != null) {
                                    SdkPreference pre = SdkPreference.getInstance(mContext);
                                    pre.setAppInstallReferer(referrerUrl);
                                }

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            LogUtils.log("API not available on the current Play Store app");
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            LogUtils.log("Connection couldn't be established");
                            break;
                    }
                    // The connection is closed after every setup result, including codes the
                    // switch does not list.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Try to restart the connection on the next request to
                    // Google Play by calling the startConnection() method.
                    LogUtils.log("Try to restart the connection on the next request to Google Play by calling the startConnection() method");
                }
            });


        } else {
            LogUtils.log("Referrer: " + pre.getAppInstallReferer());
        }
    }

    private void initParse() {

        // All Parse work is skipped when the Parse SDK class cannot be found by name.
        if (!ToolUtils.classExists("com.parse.Parse")) return;

        // Incremented before the checks, so the first call is attempt 1. Calls 1 to 5 reschedule
        // themselves and the sixth gives up, for at most six checks 5 s apart.
        parseRetry++;

        try {

            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            // Both a subscription status and a player id are required, because the Parse user
            // stores the push token and the player id.
            if (status.getSubscriptionStatus() == null || OneSignal.getUserDevice().getUserId() == null) {
                LogUtils.log("Player ID NULL, Retry: " + parseRetry);
                if (parseRetry > 5) return;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initParse();
                    }
                }, 5000);
                return;
            }

            final String token = status.getSubscriptionStatus().getPushToken();

            final AppConfig config = AppConfig.getInstance(mContext);
            //make user id
            userId = getId();
            config.putString("user_id", userId);

            // Parse is initialized on every call that gets this far, using the SDK client key and
            // a server address built from Constant.API_DOMAIN.
            Parse.initialize(new Parse.Configuration.Builder(mContext)
                    .applicationId("sdk")
                    .enableLocalDataStore()
                    .clientKey(Constant.CLIEN_KEY)
                    .server("https://moon." + Constant.API_DOMAIN + "/parse/")
                    .build()
            );


            ParseUser existingUser = ParseUser.getCurrentUser();
            // With a cached current user nothing more is sent. Otherwise the device logs in, and
            // if login returns no user it signs up with the same credentials.
            if (existingUser == null) {

                ParseUser.logInInBackground(getId(), getId(),
                        new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException e) {
                                // On login success the device fields are refreshed and saved;
                                // userType VIP is only written when ads are removed and is never
                                // cleared here.
                                if (user != null) {
                                    user.put("device", Build.MODEL);
                                    user.put("android", Build.VERSION.RELEASE);
                                    user.put("GCMSenderId", senderId);
                                    user.put("deviceToken", token);
                                    user.put("oneSignalId", OneSignal.getUserDevice().getUserId());
                                    if (config.isRemoveAds()) user.put("userType", "VIP");
                                    user.saveInBackground();
                                } else {

                                    // A null user is treated as no account yet, so a new user is
                                    // created with the same fields.
                                    ParseUser user_ = new ParseUser();
                                    user_.setUsername(userId);
                                    user_.setPassword(userId);

                                    user_.put("device", Build.MODEL);
                                    user_.put("android", Build.VERSION.RELEASE);
                                    user_.put("GCMSenderId", senderId);
                                    user_.put("deviceToken", token);
                                    user_.put("oneSignalId", OneSignal.getUserDevice().getUserId());
                                    if (config.isRemoveAds()) user_.put("userType", "VIP");

                                    user_.signUpInBackground(new SignUpCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            } else {
                                                System.out.println("##Sigup done!!!");
                                            }
                                        }
                                    });
                                }
                            }
                        });



            }


        } catch (Exception e) {
            // Any exception from OneSignal or Parse setup is printed and the attempt ends without
            // a retry.
            e.printStackTrace();
        }


    }

    private void registerActivityLifecycle() {
        // Callbacks are only registered when the held context is an Application instance.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new BaseAppLifecycle(mContext));
        }
    }

    private boolean isNeedUpdateAppConfig() {
        return AppConfig.getInstance(mContext).isNeedUpdate();
    }

    //发送token
    private void sendToken() {

        tokenRetry++;
        // Update Token Data
        final AppConfig config = AppConfig.getInstance(mContext);
        String token = null;
        // Falls back to the configured sender id when init left it unset.
        if (senderId == null) senderId = config.getFirebaseSenderId();

        // Minutes since the last confirmed upload. A missing save_token reads as 0, which gives a
        // very large difference, so a first run is never throttled.
        long timeDiff = System.currentTimeMillis() - config.getLong("save_token", 0L);
        Long diffMinutes = (timeDiff / 1000) / 60;
        // Skips sending when the last save was between 1 minute and 3 days (4320 minutes) ago. For
        // example, a save 2 days ago gives 2880 and returns, while a save under a minute ago gives
        // 0 and sends again.
        if (diffMinutes > 0 && diffMinutes < 3 * 24 * 60) return;

        try {
            // A null subscription status throws here and is caught, leaving token null.
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            token = status.getSubscriptionStatus().getPushToken();

            LogUtils.log("Token: " + token);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing push token ends the call without scheduling a retry, unlike a missing player
        // id below.
        if (token == null) return;

        String userType = "free";
        if (config.isRemoveAds()) userType = "VIP";

        String playerId = OneSignal.getUserDevice().getUserId();
        // Retries on a missing player id, 5 s apart, until tokenRetry exceeds 5.
        if (playerId == null ) {
            LogUtils.log("Player ID NULL, Retry: " + parseRetry);
            if (tokenRetry > 5) return;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendToken();
                }
            }, 5000);
            return;
        }

        // The body is the DeviceUtils device-info map plus token, sender and player ids, timezone,
        // country and user type, all encrypted together by EncryptionUtils.
        Map<String, String> params = DeviceUtils.getInstance(mContext).createDeviceInfoParams();
        params.put("action", "gcm_register");
        params.put("client_id", token);
        params.put("project_id", senderId);
        params.put("player_id", OneSignal.getUserDevice().getUserId());
        params.put("timezone", getCurrentTimezoneOffset());
        params.put("country", config.getCountry());
        params.put("user_type", userType);

        String postData = EncryptionUtils.getPostDataStringEncrypt(params);

        LogUtils.log(postData);

        // The request runs on a new thread and its response is handled on the main thread.
        SdkApi.requestWithAction(postData)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String responseBody) {

                        try {
                            JSONObject response = new JSONObject(responseBody);
                            // Only status 1 stores save_token, so a failed or unparsable reply
                            // leaves the throttle open and the next call sends again.
                            if (response.getInt("status") == 1) {
                                config.putLong("save_token", System.currentTimeMillis());
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }, new Action1<Throwable>() {
                    // Request errors are ignored; since save_token is not updated, the next
                    // sendToken call tries again.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    /**
     * MD5-based device id set by initParse and also stored in AppConfig as user_id.
     */
    private String userId;

    /**
     * Builds a GMT offset string for the default time zone at the current instant, so daylight
     * saving in effect now is included.
     */
    private String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Hours and minutes are taken separately and made positive, and the sign is added
        // afterwards. For example, -12600000 ms gives 3 and 30, which becomes GMT-03:30.
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

    private void loadRemoteConfig() {

        // The server is only asked for config when AppConfig reports an update is needed;
        // otherwise only the install is logged.
        if (isNeedUpdateAppConfig()) {

            final BaseLog monsterLog = BaseLog.getInstance(mContext);

            Map<String, String> params = DeviceUtils.getInstance(mContext).createDeviceInfoParams();
            params.put("action", "update_config");
            String postData = EncryptionUtils.getPostDataStringEncrypt(params);

            SdkApi.requestWithAction(postData)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String responseBody) {

                            try {
                                // An empty body does nothing: no config, no install log and no
                                // event.
                                if (!TextUtils.isEmpty(responseBody)) {

                                    // Testing
                                    LogUtils.log(responseBody);

                                    JSONObject config = new JSONObject(responseBody);
                                    initWithConfig(config);

                                    // The install is logged only after the server config has been
                                    // applied.
                                    logInstall();

                                    // Check and Load Shortcut
                                    if (Build.VERSION.SDK_INT >= 25) {
                                        // Shortcuts need API 25, and they are only created when
                                        // the stored shortcut_v25 value is active.
                                        AppConfig appConfig = AppConfig.getInstance(mContext);
                                        String shortcutState = appConfig.getString("shortcut_v25", "");
                                        if (shortcutState.equals("active")) {
                                            ShortcutUtils.initShortcutV25(mContext);
                                        }

                                    }

                                    monsterLog.logEvent("load_config_success", null);

                                }

                            } catch (Exception e) {

                                // A JSON or config error still logs the install and records a
                                // failure event.
                                logInstall();

                                LogUtils.log("Can't get server config");
                                monsterLog.logEvent("load_config_fail_empty_body", null);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A request error also logs the install, under its own event name.
                            logInstall();
                            monsterLog.logEvent("load_config_fail", null);
                        }
                    });

        } else {
            logInstall();
        }

    }

    private void initWithConfig(JSONObject config) {

        AppConfig.getInstance(mContext).initWithConfig(config, false);

    }


    /**
     * Upper-cases the first letter at the start and after each whitespace and leaves other
     * characters as they are; hello big world gives Hello Big World, and an empty or null string
     * is returned unchanged.
     */
    private static String capitalize(String str) {
        if(TextUtils.isEmpty(str)){
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Only a letter clears the flag, so in 3rd item the digit passes through and r becomes
            // R, giving 3Rd Item.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;

            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }


    /**
     * Hashes ANDROID_ID joined with the package name, giving 32 lowercase hex characters.
     */
    private String getId() {

        String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return md5(androidId + mContext.getPackageName());
    }

    public String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(text.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits so substring(1,3) keeps the leading
                // zero; byte 0x0A becomes 10a and then 0a.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        // Returns null if MD5 or UTF-8 is unavailable.
        return null;
    }

    /**
     * Posts the encrypted device info with action log_install to the install tracking endpoint;
     * the response is not read here.
     */
    private void logInstall() {

        Map<String, String> params = DeviceUtils.getInstance(mContext).createDeviceInfoParams();
        params.put("action", "log_install");

        String postData = EncryptionUtils.getPostDataStringEncrypt(params);

        SdkApi.request("https://track."+ Constant.API_DOMAIN +"/log/install", postData);
    }
}
