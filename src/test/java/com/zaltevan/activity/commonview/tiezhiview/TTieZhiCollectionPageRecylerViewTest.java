/*
 * Loads the sticker groups through StickerManager, binds each to a
 * TTieZhiCollectionPageRecylerView and checks that the page's lock views follow the group's lock
 * state through the unlock flow. The managers and stored item states are reset before each test so
 * groups and unlocks from one test do not leak into the next. Unlocking runs through
 * WatchAdUnlockHandler, RewardAdsHelper and UnlockManager. The main looper is idled after each
 * step so work they post to the main thread has run before the checks.
 */
package com.zaltevan.activity.commonview.tiezhiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belnoren.vintagefilter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.facebook.adx.ads.RewardAdsHelper;

import unnamed.CollageItem;
import unnamed.FileUtils;
import unnamed.FontUsageState;
import unnamed.StickerLoadCallback;
import unnamed.StickerManager;
import unnamed.UnlockManager;
import unnamed.WatchAdDetailPopup;
import unnamed.WatchAdUnlockHandler;

/**
 * Lock state of each sticker group: a free group shows its stickers, an ad-locked one shows the
 * lock with the watch-ad button; with no ad to show it stays locked, and a watched ad unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class TTieZhiCollectionPageRecylerViewTest {
    Activity activity;
    ArrayList<CollageItem> groups;

    @Before
    public void setUp() {
        StickerManager.instance = null;
        UnlockManager.instance = null;
        FileUtils.itemStates.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests read groups right after setUp without idling the looper, so they depend on
        // this callback firing during the call.
        StickerManager.getInstance().loadStickerGroups(activity, new StickerLoadCallback() {
            @Override
            public void onLoaded(ArrayList<CollageItem> items) {
                groups = items;
            }
        });
    }

    /**
     * Builds a page, makes it the activity's content and only then binds the group; each call
     * replaces the previous content view.
     */
    TTieZhiCollectionPageRecylerView page(CollageItem group) {
        TTieZhiCollectionPageRecylerView page = new TTieZhiCollectionPageRecylerView(activity, null);
        activity.setContentView(page);
        page.setCollection(group, null);
        return page;
    }

    @Test
    public void lockFollowsEachGroupsState() {
        // The loaded data has a free group of four stickers first and a group locked behind a
        // rewarded ad second.
        assertEquals(2, groups.size());
        CollageItem free = groups.get(0);
        CollageItem locked = groups.get(1);
        assertEquals(FontUsageState.USE, free.lockState);
        assertEquals(FontUsageState.LOCK_WATCHADVIDEO, locked.lockState);
        assertEquals(4, free.items.size());

        assertEquals(View.GONE, page(free).lockViewContainer.getVisibility());

        TTieZhiCollectionPageRecylerView page = page(locked);
        assertEquals(View.VISIBLE, page.lockViewContainer.getVisibility());
        // An ad-locked group shows only the watch-ad option; the download and pro options stay
        // hidden.
        assertEquals(View.VISIBLE, page.watchAdButton.watchAdContainer.getVisibility());
        assertEquals(View.GONE, page.watchAdButton.downloadButton.getVisibility());
        assertEquals(View.GONE, page.watchAdButton.proContainer.getVisibility());

        // no ad loads here: the group stays locked
        WatchAdUnlockHandler.getInstance().requestUnlock(activity, locked);
        // Reports a failed rewarded ad load the way the ad SDK's callback would, so no reward can
        // follow.
        RewardAdsHelper.getInstance(activity).onRewardedVideoAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnlockManager.getInstance().isUnlocked(locked.name));
        assertEquals(View.VISIBLE, page.lockViewContainer.getVisibility());
        // and the user is told, in the unlock popup's failed state
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The popup is taken as the decor view's last child, so it must be the most recently added
        // view.
        WatchAdDetailPopup popup = (WatchAdDetailPopup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(activity.getString(R.string.unlock_failed_new), popup.titleText.getText().toString());

        // the reward of a watched ad unlocks it
        WatchAdUnlockHandler.getInstance().onRewarded(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnlockManager.getInstance().isUnlocked(locked.name));
        assertEquals(View.GONE, page.lockViewContainer.getVisibility());
    }

    @Test
    public void pageReattachedWithoutRebindingStillHearsTheUnlock() {
        CollageItem locked = groups.get(1);
        TTieZhiCollectionPageRecylerView page = page(locked);
        activity.setContentView(new View(activity));
        activity.setContentView(page);
        // Unlocks through UnlockManager directly, without the ad flow.
        UnlockManager.getInstance().unlockItem(activity, locked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.lockViewContainer.getVisibility());
        assertEquals(View.GONE, page.watchAdButton.watchAdContainer.getVisibility());
    }
}
