/*
 * Opens the store as the home screen does: StoreActivity.Companion.start is called with a tab and
 * request code 1234, and the store is built from the intent started for a result. Tests read the
 * current tab and items from the adapter, lock state from isLocked, and list rows after a manual
 * layout of the list view.
 */
package com.zaltevan.activity.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.belnoren.vintagefilter.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store as the home screen opens it: the tab it was asked for, a pack's preview, a lock on
 * locked packs only, and a pack's popup.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    private StoreActivity openStore(int tab) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreActivity.Companion.start(home, tab, 1234);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // Building from the captured intent means the tab reaches the store only through what
        // start put on it.
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private RecyclerView laidOutList(StoreActivity store) {
        RecyclerView list = store.findViewById(R.id.storelistview);
        // Rows exist only after measure and layout. A 480×800 frame is enough to create holders
        // for the first two packs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void opensOnTheGivenTab() {
        assertEquals(1, openStore(1).getCurrentTab());
        // Tab 1 lists packs whose first is "Blur".
        assertEquals("Blur", openStore(1).getAdapter().getItems().get(0).getName());
    }

    @Test
    public void filterPacksShowTheirTitlesAndUnlockAlone() {
        StoreActivity store = openStore(3);
        unnamed.CollageItem filter = store.getAdapter().getItems().get(0);
        unnamed.CollageItem lightLeak = store.getAdapter().getItems().get(1);
        assertEquals("Light Leak", lightLeak.getName());
        // Unlocking the first filter pack must leave the second, "Light Leak", locked, so
        // unlocking is per item rather than per tab.
        unnamed.UnlockManager.getInstance().unlockItem(store, filter);
        assertFalse(store.isLocked(filter));
        assertTrue(store.isLocked(lightLeak));
    }

    @Test
    public void lockedPackShowsTheLockFreePackNotAndAPackOpensItsPopup() throws Exception {
        StoreActivity store = openStore(0);
        RecyclerView list = laidOutList(store);
        View free = list.findViewHolderForAdapterPosition(0).itemView;
        View locked = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("basic", ((android.widget.TextView) free.findViewById(R.id.storeitemtextview)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.storeitemlockview).getVisibility());
        // the pack's preview, its first sticker, loads once the window lays the list out
        list.requestLayout();
        com.facebook.adx.AdxTestKit.waitFor(() -> ((android.widget.ImageView) free.findViewById(R.id.storeitemimageview)).getDrawable() != null);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.storeitemlockview).getVisibility());

        // The child count before the click is kept, so that a popup added to the decor view shows
        // as a larger count.
        int before = ((android.view.ViewGroup) store.getWindow().getDecorView()).getChildCount();
        locked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.view.ViewGroup) store.getWindow().getDecorView()).getChildCount() > before);
    }
}
