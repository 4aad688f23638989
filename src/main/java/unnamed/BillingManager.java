/*
 * sync asks the billing service for active subscriptions and, if any exist, stores the remove-ads
 * flag in both FileUtils and AppConfig. It only ever sets the flag to true: an empty list leaves a
 * flag set earlier untouched. Load errors go to ErrorLogger. The context is taken from
 * BaseApplication before the asynchronous call, so the callback does not depend on any screen.
 */
package unnamed;

import android.content.Context;

import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.inapp.RxInApps;
import com.facebook.adx.inapp.model.Purchase;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Brings the stored remove-ads flag in line with the subscriptions the billing service reports.
 */
public class BillingManager {
    public static BillingManager instance;

    public static BillingManager getInstance() {
        if (instance == null) instance = new BillingManager();
        return instance;
    }

    public void sync() {
        final Context context = BaseApplication.baseContext;
        // Without a billing client, nothing is checked and the stored flag stays as it is.
        if (RxInApps.get() == null) return;
        RxInApps.get().loadPurchasedSubscriptions().subscribe(new Consumer<List<Purchase>>() {
            @Override
            public void accept(List<Purchase> purchases) {
                // Any one subscription counts, whatever its product.
                if (purchases.size() > 0) {
                    FileUtils.saveRemoveAds(context, true);
                    AppConfig.getInstance(context).setRemoveAds(true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                ErrorLogger.log(error);
            }
        });
    }
}
