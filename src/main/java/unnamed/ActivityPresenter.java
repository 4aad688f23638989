/*
 * Buys the UNLOCK_ALL_SKU subscription through RxInApps for one activity and reports the outcome
 * through PurchaseCallback. setup must run before purchase, because purchase calls RxInApps.get()
 * directly and setup is what initialises RxInApps when get() is null. purchase keeps its Rx
 * subscription in purchaseRequest. release, dispose and a cancelled activity result all dispose
 * that subscription and clear the field, after which neither callback fires.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.adx.inapp.RxInApps;
import com.facebook.adx.inapp.exception.PurchaseCanceledException;
import com.facebook.adx.inapp.model.Purchase;

import io.reactivex.functions.Consumer;

/**
 * Billing for one screen: buys the unlock-all subscription through RxInApps and reports back.
 */
public class ActivityPresenter implements Disposable {
    public static final String UNLOCK_ALL_SKU = "com.belnoren.vintagefilter.yearly";

    public interface PurchaseCallback {
        void onPurchaseBillingSuccess();

        void onPurchaseBillingFail();

        void onPurChaseError(String message);
    }

    public Activity activity;
    public AdManager manager;
    /**
     * Null until purchase runs and again after release; release checks for null, so a second call
     * does nothing.
     */
    public io.reactivex.disposables.Disposable purchaseRequest;

    public ActivityPresenter(Activity activity, AdManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Starts billing with the licence key of the app manager unless it was started already.
     */
    public void setup() {
        // The RxInApps instance is shared, so once any presenter has initialised it, later
        // presenters skip this step and their manager's key is not applied.
        if (RxInApps.get() == null) {
            RxInApps.init(new RxInApps.Builder(activity).licenseKey(manager.getPublicKey()));
        }
    }

    /**
     * A cancelled purchase is a failure; any other error is reported with its message.
     */
    public void purchase(final PurchaseCallback callback) {
        purchaseRequest = RxInApps.get().subscribe(UNLOCK_ALL_SKU).subscribe(new Consumer<Purchase>() {
            @Override
            public void accept(Purchase purchase) {
                callback.onPurchaseBillingSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                if (error instanceof PurchaseCanceledException) {
                    callback.onPurchaseBillingFail();
                } else {
                    // String.valueOf turns a null message into the text "null", so onPurChaseError
                    // never receives null.
                    callback.onPurChaseError(String.valueOf(error.getMessage()));
                }
            }
        });
    }

    /**
     * RxInApps completes a purchase without an activity result, so a result only ends a request
     * still open.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and data are ignored; any result code other than RESULT_CANCELED leaves the
        // request running.
        if (resultCode == Activity.RESULT_CANCELED) release();
    }

    public void release() {
        if (purchaseRequest != null) purchaseRequest.dispose();
        purchaseRequest = null;
    }

    @Override
    public void dispose() {
        release();
    }
}
