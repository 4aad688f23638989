package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing for one screen: buys the unlock-all subscription and reports back.
 */
public class ActivityPresenter implements Disposable {
    public interface PurchaseCallback {
        void onPurchaseBillingSuccess();

        void onPurchaseBillingFail();

        void onPurChaseError(String message);
    }

    public Activity activity;
    public AdManager manager;
    public PurchaseCallback callback;

    public ActivityPresenter(Activity activity, AdManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void setup() {
    }

    public void purchase(PurchaseCallback callback) {
        this.callback = callback;
        callback.onPurchaseBillingFail();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        callback = null;
        activity = null;
    }

    @Override
    public void dispose() {
        release();
    }
}
