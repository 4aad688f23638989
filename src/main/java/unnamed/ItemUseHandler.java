/*
 * Proceeds only when the activity that started a pick is still the current one. It then leaves the
 * item in PhotoPickerLauncher's static slot for that activity to collect.
 */
package unnamed;

import com.camera.com.commonlib.activity.BaseActivity;

/**
 * Hands an unlocked item to the editor in front. False when no editor is waiting, so the caller
 * opens the photo selector for it.
 */
public class ItemUseHandler {

    public static boolean tryHandle(CollageItem item) {
        if (PhotoPickerLauncher.pendingActivity == null || PhotoPickerLauncher.pendingActivity != BaseActivity.currentActivity) {
            return false;
        }
        PhotoPickerLauncher.pendingItem = item;
        return true;
    }
}
