/*
 * A singleton that remembers the context and item from the latest requestUnlock and serves as the
 * rewarded-ad listener. If an ad is already loaded, it is shown at once; otherwise a load starts
 * and onRewardLoaded shows the ad. onRewarded unlocks the item through UnlockManager and then
 * clears it, so later callbacks for that item do nothing. onRewardFailed posts AdWatchFailed and
 * opens WatchAdDetailPopup in its failed state.
 */
package unnamed;

import android.content.Context;

import com.facebook.adx.ads.RewardAdsHelper;
import com.google.android.gms.ads.reward.RewardItem;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

/**
 * Unlocks an item by a rewarded ad: a loaded ad is shown and its reward unlocks the item. When no
 * ad can be shown the item stays locked and the user is told in the unlock popup's failed state.
 */
public class WatchAdUnlockHandler implements RewardAdsHelper.OnRewardLoadListener {
    public static WatchAdUnlockHandler instance;
    public Context context;
    public CollageItem item;

    public static synchronized WatchAdUnlockHandler getInstance() {
        if (instance == null) {
            instance = new WatchAdUnlockHandler();
        }
        return instance;
    }

    public void requestUnlock(Context context, CollageItem item) {
        this.context = context;
        this.item = item;
        try {
            RewardAdsHelper helper = RewardAdsHelper.getInstance(context);
            helper.setOnRewardLoadListener(this);
            if (helper.isLoaded()) {
                helper.showRewardVideo();
                return;
            }
            helper.loadRewardVideo();
            return;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        // Reached only when the ads helper threw; the item then gets the same failed event and
        // popup as a failed load.
        onRewardFailed(0, 0);
    }

    @Override
    public void onRewardLoaded() {
        if (item != null) {
            RewardAdsHelper.getInstance(context).showRewardVideo();
        }
    }

    @Override
    public void onRewardFailed(int errorCode, int numberLoadFail) {
        // item is null once a reward has been given, so a failure reported afterwards posts
        // nothing.
        if (item == null) {
            return;
        }
        EventBus.getDefault().post(new AdWatchEvent(item, AdWatchState.AdWatchFailed));
        new XPopup.Builder(context).asCustom(new WatchAdDetailPopup(context, item, true)).show();
    }

    @Override
    public void onRewardAdOpened() {
    }

    @Override
    public void onRewardLeftApp() {
    }

    @Override
    public void onRewardAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (item != null) {
            UnlockManager.getInstance().unlockItem(context, item);
            // Clearing item also stops onRewardLoaded from showing another ad for this item.
            item = null;
        }
    }
}
