/*
 * Wraps each billing request in a Single that binds the Play billing service, runs one call on it
 * and unbinds. A purchase first asks the service for a buy intent, then PurchaseActivity shows the
 * Play screen and hands back its result, which is checked by response code and signature. The
 * owned-subscription list is cached on the instance. init must run before get returns anything,
 * and nothing is bound until a Single is subscribed.
 */
package com.facebook.adx.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.inapp.exception.BillingUnavailableException;
import com.facebook.adx.inapp.exception.InAppBillingException;
import com.facebook.adx.inapp.exception.ItemUnavailableException;
import com.facebook.adx.inapp.exception.PurchaseCanceledException;
import com.facebook.adx.inapp.exception.PurchaseFailedException;
import com.facebook.adx.inapp.exception.SignatureException;
import com.facebook.adx.inapp.model.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

/**
 * Play in-app billing (API v3) as RxJava 2 Singles. Every purchase the billing service reports must
 * carry a signature that the licence key (the app's Base64 RSA public key) verifies; others are
 * dropped.
 */
public class RxInApps {
    /**
     * Action and package together make the explicit intent that both binding and the availability
     * check use.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final int API_VERSION = 3;
    private static final String TYPE_SUBS = "subs";
    private static final String TYPE_INAPP = "inapp";
    /**
     * Response codes of the billing API; any code not listed here ends in the default
     * PurchaseFailedException.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Replaced by each init call, so get returns the latest instance.
     */
    private static RxInApps sInstance;

    private final Context context;
    private final String licenseKey;
    /**
     * In milliseconds; zero, the builder default, means a cached list is never fresh, since the
     * elapsed time is never below zero.
     */
    private final long cacheLifetime;
    /**
     * Null until the first successful load; read and written together with cacheTime under the
     * instance monitor.
     */
    private List<Purchase> cachedSubscriptions;
    private long cacheTime;

    private RxInApps(Builder builder) {
        this.context = builder.context;
        this.licenseKey = builder.licenseKey;
        this.cacheLifetime = builder.cacheLifetime;
    }

    public static void init(Builder builder) {
        sInstance = new RxInApps(builder);
    }

    /** The instance of the last init, or null before any. */
    public static RxInApps get() {
        return sInstance;
    }

    /**
     * True when some service on the device answers the billing bind intent aimed at the Play Store
     * package.
     */
    public static boolean isIabServiceAvailable(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent(), 0);
        return services != null && !services.isEmpty();
    }

    private static Intent serviceIntent() {
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(PLAY_STORE_PACKAGE);
        return intent;
    }

    public Single<List<Purchase>> loadPurchasedSubscriptions() {
        synchronized (this) {
            // With a five-minute lifetime, a list loaded at 0:00 is returned as is at 4:59 and
            // reloaded from the service at 5:00.
            if (cachedSubscriptions != null && System.currentTimeMillis() - cacheTime < cacheLifetime) {
                return Single.just(cachedSubscriptions);
            }
        }
        return withService(service -> {
            List<Purchase> purchases = loadPurchased(service, TYPE_SUBS);
            // The cache is written only after a load succeeds, so a failing load leaves any older
            // list in place.
            synchronized (RxInApps.this) {
                cachedSubscriptions = purchases;
                cacheTime = System.currentTimeMillis();
            }
            return purchases;
        });
    }

    public Single<Purchase> subscribe(String sku) {
        return buy(sku, TYPE_SUBS);
    }

    public Single<Purchase> purchase(String sku) {
        return buy(sku, TYPE_INAPP);
    }

    /** The owned purchase, or the one the Play purchase screen returns. */
    private Single<Purchase> buy(String sku, String type) {
        // withService yields either a Purchase, when the item is already owned, or the
        // PendingIntent of the purchase screen; the intent goes through PurchaseActivity and the
        // returned Intent is turned into a verified Purchase.
        return withService(service -> buyIntent(service, sku, type))
                .flatMap(answer -> answer instanceof Purchase ? Single.just((Purchase) answer)
                        : PurchaseActivity.result(context, (PendingIntent) answer).map(this::purchaseFromResult));
    }

    private Purchase purchaseFromResult(Intent data) throws Exception {
        // A missing RESPONSE_CODE counts as success, so the signature check then decides.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        if (response != RESULT_OK) {
            throw new PurchaseFailedException("Billing service answered " + response);
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // verify is false for missing data or signature, so an empty result also fails here as a
        // SignatureException.
        if (!verify(purchaseData, signature)) {
            throw new SignatureException("Purchase signature not verified");
        }
        return new Purchase(purchaseData, signature);
    }

    /**
     * Pages through getPurchases: each bundle gives data and signature lists at matching indexes
     * plus a continuation token, and the loop asks again with that token until it comes back null
     * or empty. Any non-OK page fails the whole load, and only verified purchases are kept.
     */
    private List<Purchase> loadPurchased(IInAppBillingService service, String type) throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        String continuationToken = null;
        do {
            Bundle bundle = service.getPurchases(API_VERSION, context.getPackageName(), type, continuationToken);
            int response = bundle.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                throw new PurchaseFailedException("Billing service answered " + response);
            }
            List<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A missing data list counts as an empty page.
            for (int i = 0; data != null && i < data.size(); i++) {
                if (verify(data.get(i), signatures.get(i))) {
                    purchases.add(new Purchase(data.get(i), signatures.get(i)));
                } else {
                    LogUtils.log("#Purchase with a bad signature dropped");
                }
            }
            continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return purchases;
    }

    /**
     * Returns the PendingIntent to launch or, for an item already owned, its verified Purchase;
     * every other code becomes the matching exception, which the Single emits.
     */
    private Object buyIntent(IInAppBillingService service, String sku, String type) throws Exception {
        Bundle bundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, type, null);
        int response = bundle.getInt("RESPONSE_CODE");
        switch (response) {
            case RESULT_OK:
                return bundle.getParcelable("BUY_INTENT");
            case RESULT_ITEM_ALREADY_OWNED:
                // An owned item is looked up again among verified purchases of the same type; if
                // its purchase was dropped for a bad signature or is not listed, the result is a
                // SignatureException instead of success.
                for (Purchase purchase : loadPurchased(service, type)) {
                    if (purchase.getProductId().equals(sku)) {
                        return purchase;
                    }
                }
                throw new SignatureException("No verified purchase of " + sku);
            case RESULT_USER_CANCELED:
                throw new PurchaseCanceledException();
            case RESULT_BILLING_UNAVAILABLE:
                throw new BillingUnavailableException();
            case RESULT_ITEM_UNAVAILABLE:
                throw new ItemUnavailableException();
            default:
                throw new PurchaseFailedException("Billing service answered " + response);
        }
    }

    /**
     * Decodes the licence key as an X.509 RSA public key and checks a SHA1withRSA signature over
     * the UTF-8 bytes of the data; an empty input or any exception, such as bad Base64 or a wrong
     * key, yields false, so the purchase is rejected instead of the call failing.
     */
    private boolean verify(String data, String signature) {
        if (TextUtils.isEmpty(licenseKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /** Binds the billing service, runs the call once it is connected, then unbinds. */
    private <T> Single<T> withService(Function<IInAppBillingService, T> call) {
        return Single.create(emitter -> {
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    try {
                        // Service callbacks arrive on the main thread, so call and its billing
                        // requests run there too.
                        emitter.onSuccess(call.apply(IInAppBillingService.Stub.asInterface(binder)));
                    } catch (Throwable e) {
                        // tryOnError drops an error that comes after the subscriber has disposed,
                        // instead of passing it to the global error handler.
                        emitter.tryOnError(e);
                    } finally {
                        // Unbinding in finally ends the binding after each call, success or
                        // failure, so every Single binds anew.
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // When binding is refused no connection callback will come, so the Single fails here.
            if (!context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
                emitter.tryOnError(new InAppBillingException("Billing service unavailable"));
            }
        });
    }

    /** Shows the Play purchase screen of a buy intent and hands on its result. */
    public static class PurchaseActivity extends Activity {
        /**
         * Holds the emitter of the latest result call; a new purchase flow replaces it, and the
         * activity always reports to whichever is current.
         */
        private static SingleEmitter<Intent> sEmitter;

        static Single<Intent> result(Context context, PendingIntent buyIntent) {
            return Single.create(emitter -> {
                // The emitter is stored before the activity starts, so it is set by the time
                // onCreate or onActivityResult uses it.
                sEmitter = emitter;
                context.startActivity(new Intent(context, PurchaseActivity.class).putExtra("BUY_INTENT", buyIntent)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on a fresh start: after a recreation the Play screen is already showing, and
            // launching it again would start a second purchase.
            if (savedInstanceState == null) {
                try {
                    PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
                    // Request code 1 is not checked when the result comes back.
                    startIntentSenderForResult(buyIntent.getIntentSender(), 1, new Intent(), 0, 0, 0);
                } catch (Exception e) {
                    sEmitter.tryOnError(e);
                    finish();
                }
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any other outcome, including backing out of the Play screen, counts as a
            // cancellation; an OK result is checked again by purchaseFromResult through its
            // RESPONSE_CODE extra.
            if (resultCode == Activity.RESULT_OK && data != null) {
                sEmitter.onSuccess(data);
            } else {
                sEmitter.tryOnError(new PurchaseCanceledException());
            }
            finish();
        }
    }

    public static class Builder {
        private final Context context;
        private String licenseKey;
        private long cacheLifetime;

        public Builder(Context context) {
            // The application context is kept, so the static instance built from it holds no
            // activity.
            this.context = context.getApplicationContext();
        }

        public Builder licenseKey(String licenseKey) {
            this.licenseKey = licenseKey;
            return this;
        }

        public Builder cacheLifetime(long duration, TimeUnit unit) {
            // Stored in milliseconds: 5 MINUTES gives 300000.
            this.cacheLifetime = unit.toMillis(duration);
            return this;
        }
    }
}
