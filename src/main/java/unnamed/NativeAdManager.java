/*
 * Lazily created singleton that owns at most one NativeAdView at a time and sits between that view
 * and a single screen listener. load destroys any earlier view and starts a new load. The view's
 * callbacks come back here, where loads, failures and clicks are counted in AdStatsTracker and
 * every callback is then forwarded to the listener if one is set. show moves a loaded view into a
 * container; refresh and destroy release the view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.com.adslib.nativead.NativeAdView;
import com.camera.com.commonlib.activity.BaseActivity;

/**
 * Keeps the one native ad of the home screen: loads it, tells the screen's listener, and moves
 * the loaded ad into the container the screen gives it.
 */
public class NativeAdManager implements NativeAdViewListener {
    public static NativeAdManager instance;
    public NativeAdView adView;
    /**
     * At most one listener; a new setAdListener call replaces the old one.
     */
    public NativeAdViewListener adListener;

    public static NativeAdManager getInstance() {
        if (instance == null) instance = new NativeAdManager();
        return instance;
    }

    public void setAdListener(NativeAdViewListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdReady() {
        // A view that exists but is not yet loaded is not ready, so show does nothing until
        // loading completes.
        return adView != null && adView.isLoaded();
    }

    /**
     * Starts a new load unless ads are off for this user. A network that fails at once counts as
     * a failed load.
     */
    public void load(Activity activity) {
        // For ad-free users no new load starts, and any view already held is left as it is.
        if (FileUtils.isAdFree(activity)) return;
        // The old view is destroyed before it is replaced, so only one view is ever held.
        if (adView != null) adView.destroy();
        adView = new NativeAdView(activity, null);
        adView.setAdListener(this);
        try {
            adView.loadAd();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            // A failure thrown at once takes the same path as one reported later, so it is counted
            // and forwarded too.
            onViewAdFailedToLoad("admob", adView);
        }
    }

    public void show(FrameLayout container) {
        if (!isAdReady()) return;
        // A view can have only one parent and addView throws otherwise, so the ad is first
        // detached from any earlier container.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        // Clears whatever the container already shows, such as a placeholder or an older ad.
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Drops the ad shown so far and loads a fresh one for the current screen.
     */
    public void refresh() {
        if (adView != null) adView.destroy();
        adView = null;
        // With no current screen nothing reloads, and adView stays null, so isAdReady is false.
        if (BaseActivity.currentActivity != null) load(BaseActivity.currentActivity);
    }

    public void destroy() {
        if (adView != null) adView.destroy();
        adView = null;
        // Dropping the listener means callbacks that arrive later are still counted but reach no
        // screen.
        adListener = null;
    }

    @Override
    public void onViewAdLoaded(NativeAdView view) {
        AdStatsTracker.getInstance().record("native_loaded");
        if (adListener != null) adListener.onViewAdLoaded(view);
    }

    @Override
    public void onViewAdFailedToLoad(String adType, NativeAdView view) {
        AdStatsTracker.getInstance().record("native_failed");
        if (adListener != null) adListener.onViewAdFailedToLoad(adType, view);
    }

    @Override
    public void onViewAdClicked(NativeAdView view) {
        AdStatsTracker.getInstance().record("native_clicked");
        if (adListener != null) adListener.onViewAdClicked(view);
    }

    @Override
    public void onViewAdClosed(NativeAdView view) {
        // Closes are forwarded but, unlike the other three callbacks, not counted.
        if (adListener != null) adListener.onViewAdClosed(view);
    }
}
