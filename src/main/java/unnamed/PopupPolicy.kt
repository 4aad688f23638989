/*
 * Decides, from counters kept in MaterialPreferences storage, whether to show a ShareUiPopup or a
 * ConfirmPopup. Each show path checks availability and the five-star flag and advances its type's
 * counter. It returns true only when the threshold is reached and a popup is shown. The share and
 * root thresholds grow after each showing, so those popups come less often.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.yarolegovich.mp.io.MaterialPreferences

class PopupPolicy {
    enum class PopupType {
        ShareUI,
        FilterUI,
        RootUI
    }

    companion object {
        fun showIfNeeded(activity: Activity): Boolean {
            // When the root dir is accessible the ShareUiPopup path is taken; otherwise the
            // FilterUI case of showPopup shows a ConfirmPopup.
            return if (AppSettings.getInstance().isRootDirAccessible) {
                showFilterPopup(activity)
            } else showPopup(activity, PopupType.FilterUI)
        }

        fun showFilterPopup(activity: Activity): Boolean {
            if (!DensityUtil.isAvailable(activity)) return false
            // The five-star check comes before the counter here, unlike in showPopup, so a user
            // who has rated no longer moves this counter.
            if (hasGivenFiveStar(activity)) return false
            // Below the max the call only counts; at or above it the counter is reset to 0 and the
            // popup is shown.
            if (getClickFilterNum(activity) < getMaxClickFilterNum(activity)) {
                incrementClickFilterNum(activity)
                return false
            }
            resetClickFilterNum(activity)
            val builder = XPopup.Builder(activity)
            // Both dismiss options are set before asCustom so the popup takes them on; the user
            // cannot close it with back or an outside tap.
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            val view: BasePopupView = ShareUiPopup(activity)
            builder.asCustom(view)
            view.show()
            return true
        }

        fun showByFlag(activity: Activity, isBrowse: Boolean): Boolean {
            return if (isBrowse) {
                showPopup(activity, PopupType.ShareUI)
            } else showPopup(activity, PopupType.RootUI)
        }

        @SuppressWarnings("UnusedReturnValue")
        fun showPopup(activity: Activity, type: PopupType): Boolean {
            if (!DensityUtil.isAvailable(activity)) return false
            if (type == PopupType.ShareUI) {
                // With nothing stored, the count reads 1 and the max 5: four calls raise the count
                // to 5, and the fifth resets it to 0, lifts the max to 15 and shows the popup.
                if (getSharePicNum(activity) < getMaxSharePictureNum(activity)) {
                    incrementSharePicNum(activity)
                    return false
                }
                raiseMaxSharePictureNum(activity)
                resetSharePicNum(activity)
            } else if (type == PopupType.RootUI) {
                // The open count is incremented before the check and never reset: with defaults 0
                // and 10 the tenth call shows the popup and lifts the max to 60, so the next one
                // comes when the count reaches 60.
                incrementOpenAppNum(activity)
                if (getOpenAppNum(activity) < getMaxOpenAppNum(activity)) {
                    return false
                }
                raiseMaxOpenAppNum(activity)
            } else if (type == PopupType.FilterUI) {
                if (getClickFilterNum(activity) < getMaxClickFilterNum(activity)) {
                    incrementClickFilterNum(activity)
                    return false
                }
                resetClickFilterNum(activity)
            }
            // The counters above are updated before this check, so they keep moving even after a
            // five-star rating.
            if (hasGivenFiveStar(activity)) return false
            val builder = XPopup.Builder(activity)
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            val view: BasePopupView = ConfirmPopup(activity, "", object : PopupListener {
            })
            builder.asCustom(view)
            view.show()
            return true
        }

        //Operation SharedPreferences

        fun getMaxOpenAppNum(context: Context): Int {
            // Each getter returns its default while the key is absent; increments and raises are a
            // read followed by a separate save, not one atomic step.
            return MaterialPreferences.getStorageModule(context).getInt("MaxOpenAppNum", 10)
        }

        fun raiseMaxOpenAppNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt(
                    "MaxOpenAppNum", getMaxOpenAppNum(context) + 50)
        }

        fun getOpenAppNum(context: Context): Int {
            return MaterialPreferences.getStorageModule(context).getInt("OpenAppNum", 0)
        }

        fun incrementOpenAppNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt(
                    "OpenAppNum", getOpenAppNum(context) + 1)
        }


        fun resetSharePicNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt("sharePicNum", 0)
        }

        fun getMaxSharePictureNum(context: Context): Int {
            return MaterialPreferences.getStorageModule(context).getInt("MaxSharePictureNum", 5)
        }

        fun raiseMaxSharePictureNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt(
                    "MaxSharePictureNum", getMaxSharePictureNum(context) + 10)
        }

        fun getSharePicNum(context: Context): Int {
            // The default here is 1 while resetSharePicNum stores 0, as with ClickFilterNum, so a
            // never-set count starts one above a reset one.
            return MaterialPreferences.getStorageModule(context).getInt("sharePicNum", 1)
        }

        fun incrementSharePicNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt(
                    "sharePicNum", getSharePicNum(context) + 1)
        }


        fun resetClickFilterNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt("ClickFilterNum", 0)
        }

        fun getClickFilterNum(context: Context): Int {
            return MaterialPreferences.getStorageModule(context).getInt("ClickFilterNum", 1)
        }

        fun getMaxClickFilterNum(context: Context): Int {
            // Nothing in this class saves MaxClickFilterNum, so filter thresholds come from its
            // stored value or the default 0.
            return MaterialPreferences.getStorageModule(context).getInt("MaxClickFilterNum", 0)
        }

        @SuppressWarnings("unused")
        fun incrementClickFilterNum(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt(
                    "ClickFilterNum", getClickFilterNum(context) + 1)
        }


        /** Counts each try of a locked 3D or extra item, this one included. */
        fun getUnlockCount(context: Context): Int {
            // Each call both increments and saves the counter, so calling it only to read still
            // counts one try.
            val count = MaterialPreferences.getStorageModule(context).getInt("UnlockCount", 0) + 1
            MaterialPreferences.getStorageModule(context).saveInt("UnlockCount", count)
            return count
        }

        fun resetUnlockCount(context: Context) {
            MaterialPreferences.getStorageModule(context).saveInt("UnlockCount", 0)
        }

        /** A five-star rating unlocks the locked 3D and extra items. */
        fun canUnlockForFree(context: Context): Boolean {
            return hasGivenFiveStar(context)
        }

        fun markFiveStarGiven(context: Context) {
            MaterialPreferences.getStorageModule(context).saveBoolean("hasGiveUsFiveStar", true)
        }

        fun hasGivenFiveStar(context: Context): Boolean {
            return MaterialPreferences.getStorageModule(context).getBoolean("hasGiveUsFiveStar", false)
        }
    }
}
