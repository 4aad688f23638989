/*
 * A lazily created singleton whose methods only forward. The dialog methods build a
 * WatchAdDetailPopup through XPopup and show it, and handleWatchVideo passes the item to
 * WatchAdUnlockHandler.
 */
package unnamed;

import android.app.Activity;

import com.lxj.xpopup.XPopup;

/**
 * Opens the unlock routes of a locked font, sticker group or filter pack: its unlock popup (watch
 * an ad, go pro), or straight away the rewarded ad.
 */
public class FontDialogHelper {
    public static FontDialogHelper instance;

    public static synchronized FontDialogHelper getInstance() {
        if (instance == null) {
            instance = new FontDialogHelper();
        }
        return instance;
    }

    public void showDialog(Activity activity, CollageItem item) {
        // A null activity or item shows nothing.
        if (activity == null || item == null) {
            return;
        }
        new XPopup.Builder(activity).asCustom(new WatchAdDetailPopup(activity, item, false)).show();
    }

    public void showUnlockDialog(Activity activity, FontData fontData) {
        // Fonts get the same popup as any other item.
        showDialog(activity, fontData);
    }

    public void handleWatchVideo(Activity activity, CollageItem item) {
        WatchAdUnlockHandler.getInstance().requestUnlock(activity, item);
    }
}
