/*
 * A process-wide singleton holding two in-memory sets. register adds a key to lockedKeys,
 * unlockItem adds the item's keys to unlockedKeys, and isUnlocked combines the two. Unlocking also
 * writes each key through FileUtils.setItemState, then posts an AdWatchFinish event on the default
 * EventBus.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

/**
 * Which locked items are open. A key registered as locked stays locked until its item is
 * unlocked (a rewarded ad watched to the end); keys never registered are free.
 */
public class UnlockManager {
    public static UnlockManager instance;
    public HashSet<String> lockedKeys = new HashSet<>();
    public HashSet<String> unlockedKeys = new HashSet<>();

    public static synchronized UnlockManager getInstance() {
        if (instance == null) {
            instance = new UnlockManager();
        }
        return instance;
    }

    public void register(String key) {
        if (key != null) {
            lockedKeys.add(key);
        }
    }

    public boolean isUnlocked(String key) {
        // A null key counts as unlocked. For example, a key "a" that was registered but never
        // unlocked gives false, and gives true once it is unlocked.
        return key == null || !lockedKeys.contains(key) || unlockedKeys.contains(key);
    }

    /**
     * Opens the item under each of its keys, in the purchase state too, and tells the views
     * showing it.
     */
    public void unlockItem(Context context, CollageItem item) {
        if (item == null) {
            return;
        }
        // The item is unlocked under its name, its file path and its unlock key, so a lookup by
        // any of them succeeds; null keys are skipped.
        for (String key : new String[]{item.name, item.getFilePath(), item.getUnlockKey()}) {
            if (key != null) {
                unlockedKeys.add(key);
                FileUtils.setItemState(key, true);
            }
        }
        EventBus.getDefault().post(new AdWatchEvent(item, AdWatchState.AdWatchFinish));
    }
}
