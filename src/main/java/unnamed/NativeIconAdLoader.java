/*
 * Loads one native icon ad by walking a configured provider list in order, trying a Facebook or
 * AdMob view for each entry and moving on when an entry fails, is skipped or throws. The loaded
 * view is then placed in a shared FrameLayout. A single instance, reached through getInstance,
 * holds the ad views, the loading flag and the provider cursor. requestAd starts a pass through
 * resetAndLoad, and the listener callbacks either advance the cursor or record success. Timestamps
 * kept in preferences decide when a loaded ad counts as stale and when Facebook may be tried
 * again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.com.adslib.nativead.NativeAdView;
import com.camera.com.adslib.nativeiconad.AdmobNativeIconAdView;
import com.camera.com.adslib.nativeiconad.FbNativeIconAdView;
import com.camera.com.adslib.nativeiconad.NativeBaseIconAdView;
import com.camera.com.commonlib.BaseApplication;
import com.camera.com.commonlib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Random;

public class NativeIconAdLoader implements NativeAdViewListener, IconTextListener {
    public AdmobNativeIconAdView admobAd;
    public FbNativeIconAdView facebookAd;
    /**
     * Set from onViewAdLoaded; pauseAd and getOrCreateContainer pause it.
     */
    public NativeBaseIconAdView loadedAd;
    public FrameLayout container;
    /**
     * Set once a provider's loadAd has been called and cleared by every callback, reset,
     * releaseAds and resetLoading; requestAd refuses to start a pass while it is true.
     */
    public boolean loading = false;
    /**
     * The cursor is read and then incremented before the entry is tried, so an entry that fails is
     * not retried in the same pass.
     */
    public int nextProviderIndex = 0;
    public String loadedTimeKey ="AD_LOADEDTIME_ICON";
    public NativeAdViewListener adListener;

    public static NativeIconAdLoader getInstance(){
        return NativeIconAdLoader.SingletonHolder.getInstance();
    }
    public void setIconTextListener(IconTextListener iconTextListener) {
        this.iconTextListener = iconTextListener;
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, so every caller shares this one
         * loader and its state.
         */
        public static NativeIconAdLoader instance = new NativeIconAdLoader();
        public static NativeIconAdLoader getInstance() {
            return instance;
        }
    }


    // Falls back to facebook, admob and AppLovin when no provider list is configured.
    public final IconAdConfig getAdConfig(){
        try
        {
            // Settings are re-read on each call, and loadNextProvider calls this several times per
            // step.
            IconAdConfig config =  AppSettings.getInstance().getIconAdConfig();
            if(config ==null || config.getProviders() ==null) {
                config  = new IconAdConfig();
                config.setPercent(100);
                ArrayList<AdProvider> listProviders = new ArrayList<AdProvider>();
                AdProvider provider = new AdProvider();
                provider.setName("facebook");
                listProviders.add(provider);
                provider = new AdProvider();
                provider.setName("admob");
                listProviders.add(provider);
                provider = new AdProvider();
                provider.setName("AppLovin");
                listProviders.add(provider);
                config.setProviders(listProviders);
            }
            return config;
        }
        catch (Throwable e)
        {
            // Any exception yields a bare config; loadNextProvider treats a null provider list as
            // a failure.
            return  new IconAdConfig();
        }
    }
    public String getTitle() {
        // The Facebook title wins over the AdMob one; the result is an empty string when neither
        // has non-empty text.
        if(facebookAd!=null && facebookAd.getIconTitle() !=null && facebookAd.getIconTitle().length()>0) {
            return facebookAd.getIconTitle();
        } else if(admobAd!=null && admobAd.getIconTitle() !=null && admobAd.getIconTitle().length()>0) {
            return admobAd.getIconTitle();
        }
        return "";
    }

    public void pauseAd() {
        try {
            if(loadedAd!=null) loadedAd.pause();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public boolean isAdReady() {
        try {
            boolean isLoaded = false;
            if(facebookAd!=null && facebookAd.isLoaded()) {
                isLoaded = true;
            } else if(admobAd!=null && admobAd.isLoaded()) {
                isLoaded = true;
            }

            // A loaded ad counts as not ready once a reload is due, so requestAd will start a
            // fresh load for it.
            if(isLoaded && isReloadDue()) isLoaded = false;

            return isLoaded;
        }
        catch (Throwable e)
        {
            return false;
        }
    }


    public final void loadAdmobIcon(){
        try
        {
            // Without a current activity no view is created, loading stays false and no callback
            // fires, so the pass ends here.
            if(BaseActivity.currentActivity !=null) {
                admobAd = new  com.camera.com.adslib.nativeiconad.AdmobNativeIconAdView(BaseActivity.currentActivity, null);
                admobAd.setAdListener(this);
                admobAd.setIconTextListener(this);
                admobAd.loadAd();
                loading = true;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            // A construction or load exception moves straight on to the next entry.
            loadNextProvider();
        }

    }
    public final void loadFacebookIcon(){
        try
        {
            if(BaseActivity.currentActivity !=null) {
                facebookAd = new FbNativeIconAdView(BaseActivity.currentActivity, null);
                facebookAd.setAdListener(this);
                facebookAd.setIconTextListener(this);
                facebookAd.loadAd();
                loading = true;
            }
        }catch (Throwable e){
            ErrorLogger.log(e);
            e.printStackTrace();
            loadNextProvider();
        }

    }

    public final void resetAndLoad(){
        // Each request restarts from the first configured provider.
        nextProviderIndex= 0;
        loadNextProvider();
    }
    public final void loadNextProvider(){
        try
        {
            if(this.getAdConfig()==null ||  this.getAdConfig().getProviders()==null) {
                if(adListener !=null)  adListener.onViewAdFailedToLoad("",null);
                return;
            }
            // When the cursor has passed the last entry, the outer listener gets a failure with an
            // empty type and a null view.
            if(nextProviderIndex >= this.getAdConfig().getProviders().size()){
                if(adListener !=null)  adListener.onViewAdFailedToLoad("",null);
                return;
            }
            AdProvider provider = this.getAdConfig().getProviders().get(nextProviderIndex);
            nextProviderIndex ++;
            // The roll is 0 to 99: a percent of 30 loads on rolls 0 to 29, a percent of 100 always
            // loads and 0 never does.
            int randomNum = new Random().nextInt(100);
            if(provider.getName().equalsIgnoreCase(AdPlatform.Facebook.getName())){
                // Facebook also requires more than six minutes since the last Facebook load
                // recorded by saveWatchAdTime.
                if( randomNum < provider.getPercent() && isWatchAdExpired(BaseApplication.baseContext,AdPlatform.Facebook)){
                    loadFacebookIcon();
                }else{
                    // A skipped entry recurses to the next one, so the depth is bounded by the
                    // list size.
                    loadNextProvider();
                }
            }else if(provider.getName().equalsIgnoreCase(AdPlatform.Admob.getName())){
                if( randomNum < provider.getPercent() ){
                    loadAdmobIcon();
                }else{
                    loadNextProvider();
                }
            } else{
                // A name matching neither platform ends the pass with a failure report rather than
                // trying later entries.
                if(adListener !=null)  adListener.onViewAdFailedToLoad("",null);
            }
        }
        catch (Throwable e){
            // An exception here is only logged, and the pass stops without a failure callback.
            ErrorLogger.log(e);
        }

    }

    public boolean isReloadDue(){

        // A missing key reads as 0, so an ad that has never been loaded is always due.
        long loadTime =PreferenceUtils.getLong(BaseApplication.baseContext,loadedTimeKey,0L);
        // For example, an ad loaded 200000 ms ago is past 180000 ms, so it is due.
        return System.currentTimeMillis() - loadTime > 3 * 60 * 1000;
    }


    /**
     * Clears the shown view, destroys both provider views, refreshes the shared native ad manager
     * and then asks for a replacement.
     */
    public void reset() {
        try {

            if(container!=null) {
                container.removeAllViews();
            }
            loading = false;
            if(admobAd !=null) admobAd.destroy();
            if(facebookAd !=null){
                facebookAd.destroy();
            }
            NativeAdManager.getInstance().refresh();
            requestAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a new pass starts; it returns false when ads are disabled, a load is
     * running or a fresh ad is ready.
     */
    public boolean requestAd() {
        if (FileUtils.isAdsDisabled(BaseActivity.currentActivity)) return false;
        if(loading)  return false;
        if (isAdReady()) return false;
        resetAndLoad();
        return true;
    }

    @Override
    public void onViewAdClicked(NativeAdView adView) {
        loading = false;
    }

    @Override
    public void onViewAdClosed(NativeAdView adView) {
        // Closing an ad triggers a reset, which requests a replacement.
        loading = false;
        reset();
    }

    @Override
    public void onViewAdFailedToLoad(String adType, NativeAdView adView) {
        loading = false;
        // A failure advances to the next provider in the same pass.
        loadNextProvider();
    }

    @Override
    public void onViewAdLoaded(NativeAdView adView) {
        // The outer listener is told before the timestamps are saved and before the view is
        // attached.
        loadedAd = (NativeBaseIconAdView)adView;
        if(adListener !=null) adListener.onViewAdLoaded(adView);
        loading = false;
        saveLoadTime(System.currentTimeMillis());
        // The platform stamp decides the Facebook cool-down; views of other types are stamped
        // under None.
        if(adView instanceof FbNativeIconAdView) {
            saveWatchAdTime( BaseApplication.baseContext, AdPlatform.Facebook);
        } else if(adView instanceof AdmobNativeIconAdView) {
            saveWatchAdTime( BaseApplication.baseContext, AdPlatform.Admob);
        } else {
            saveWatchAdTime( BaseApplication.baseContext, AdPlatform.None);
        }
        // The container is created lazily when no caller has asked for one, and removeAllViews
        // keeps only the newest ad in it.
        if(container ==null && BaseActivity.currentActivity !=null) container =  new FrameLayout(BaseActivity.currentActivity);
        if(container !=null){
            container.removeAllViews();
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(adView, lp);
        }
    }
    public void setAdListener( NativeAdViewListener adListener) {
        this.adListener = adListener;
    }
    public IconTextListener iconTextListener;
    @Override
    public void onIconTextClicked(View view, String text) {
        if(iconTextListener !=null)  iconTextListener.onIconTextClicked(view, text);
    }
    public void resetLoading(Context context) {
        // Lets the next requestAd start a pass even if a load never reported back.
        loading = false;
    }
    public boolean isWatchAdExpired(Context context, AdPlatform platform) {
        long loadTime = PreferenceUtils.getLong(context,"nativeadicon_watchadloading_lasttime"+ platform.getName(),0L);
        // Six minutes is 360000 ms; with no stored time the value is 0, so the platform counts as
        // expired.
        if(System.currentTimeMillis() - loadTime > 6 * 60 * 1000) return true;
        else return false;
    }
    public void releaseAds() {
        try
        {
            loading = false;
            if(admobAd !=null) {
                admobAd.destroy();
                admobAd=null;
            }
            if(facebookAd !=null){
                facebookAd.destroy();
                facebookAd=null;
            }
            // The container and loadedAd are kept; only the provider views and the outer listener
            // are dropped.
            adListener = null;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    public FrameLayout getOrCreateContainer(Activity activity) {
        try
        {
            if(container!=null) {
                if(loadedAd!=null) loadedAd.pause();
                // An Android view can have only one parent, so the shared container is detached
                // from its old one before the caller adds it elsewhere.
                if(container.getParent() !=null) ((ViewGroup)container.getParent()).removeView(container);
            } else {
                container =  new FrameLayout(activity);
            }
            return container;
        }
        catch (Throwable e)
        {
            // The caller receives null if detaching or creation throws.
            return null;
        }

    }
    public void saveWatchAdTime( Context context,AdPlatform platform) {
        // The key is the same prefix plus platform name that isWatchAdExpired reads.
        PreferenceUtils.putLong(context, "nativeadicon_watchadloading_lasttime" + platform.getName(), System.currentTimeMillis());
    }
    public void saveLoadTime(long timeInMillis) {
        PreferenceUtils.putLong(BaseApplication.baseContext,loadedTimeKey,timeInMillis);
    }
}
