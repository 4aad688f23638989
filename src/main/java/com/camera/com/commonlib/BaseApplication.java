/*
 * Sets up each app process: it stores the running application and its base context in static
 * fields, checks the store for purchased subscriptions to set or clear the remove-ads flag, and
 * builds the AdManager with a key provider that chooses a key by package name. It then runs the
 * SDK and extra setup, each guarded on its own. The static fields are assigned before check() and
 * before the key provider exists, because both read them.
 */
package com.camera.com.commonlib;

import android.app.Application;
import android.content.Context;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.inapp.RxInApps;
import com.facebook.adx.inapp.model.Purchase;

import io.reactivex.functions.Consumer;

import java.util.List;

import unnamed.AdManager;
import unnamed.CrashReporter;
import unnamed.ErrorLogger;
import unnamed.FileUtils;
import unnamed.PackageNames;
import unnamed.SdkInitializer;

/**
 * Being abstract, this class is only used through a subclass, and that subclass's onCreate must
 * call super for the static fields and setup below to happen.
 */
public abstract class BaseApplication extends Application {
    public AdManager manager;
    /**
     * Stays null until onCreate runs, so getInstance() called earlier returns null.
     */
    public static BaseApplication instance;
    /**
     * Read by the key provider each time it is asked for a key, not just when it is built.
     */
    public static Context baseContext;
    public static BaseApplication getInstance() {
        return instance;
    }
    public AdManager getManager() {
        return manager;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = getBaseContext();
        instance = this;
        // The subscription result is delivered through a callback, so the remove-ads flag may be
        // set after onCreate returns.
        check();
        manager = new AdManager(this,new AdManager.KeyProvider() {
            // Picks the licence key by the running package name; "N" when none matches.
            @Override
            public String getPublicKey() {
                // Each branch reads the package name again, and case is ignored when comparing.
                // The first match wins, and the one literal package name is tested between the
                // seventeenth and eighteenth constants.
                if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageOne)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageTwo)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageThree)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageFour)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageFive)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageSix)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageSeven)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageEight)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageNine)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageTen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageEleven)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageTwelve)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageThirteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageFourteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageFifteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageSixteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageSeventeen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase("org.wysaid.cgedemo")) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageEighteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                } else if (baseContext.getPackageName().equalsIgnoreCase(PackageNames.packageNineteen)) {
                    return "YOUR_BASE64_LICENSE_KEY";
                }
                return "N";
            } });

        // Throwable is caught, so an SDK init failure is logged and onCreate still goes on to the
        // next step.
        try {
            SdkInitializer.init(this, new ErrorLogger(), new CrashReporter());
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        // This step is guarded separately, so it runs whether or not the SDK init failed.
        try {
            getExtra(baseContext);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    /**
     * Prints the app signature, sets up the in-app billing client if it is not set up yet, and
     * then loads the purchased subscriptions.
     */
    private void check()  {
        System.out.println("####"+ FileUtils.getSignature(this));

        // The null check means init runs at most once per process, using the licence key from
        // AppConfig.
        if (RxInApps.get() == null) {
            RxInApps.init(new RxInApps.Builder(this)
                    .licenseKey(AppConfig.getInstance(this).getIapBase64()));
        }

        RxInApps.get().loadPurchasedSubscriptions()
                .subscribe(new Consumer<List<Purchase>>() {
                    @Override
                    public void accept(List<Purchase> purchases) throws Exception {
                        // Any non-empty list sets remove-ads to true in both FileUtils storage and
                        // AppConfig. An empty list changes neither, so any value saved earlier is
                        // kept.
                        if(purchases.size()>0) {
                            FileUtils.saveRemoveAds(BaseApplication.this, true);
                            AppConfig.getInstance(BaseApplication.this).setRemoveAds(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A load failure clears remove-ads in both stores, even if it was saved as
                    // true before.
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        FileUtils.saveRemoveAds(BaseApplication.this, false);
                        AppConfig.getInstance(BaseApplication.this).setRemoveAds(false);
                    }
                });
    }

    /**
     * Returns an empty string whatever context is passed in. Because the method is final,
     * subclasses cannot change it.
     */
    public final String getExtra(Context baseContext) {
        return "";
    }
}
