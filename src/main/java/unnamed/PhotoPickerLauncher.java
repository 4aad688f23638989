/*
 * Opens the photo-picking screens for a collage item after asking for external-storage write
 * permission through Dexter. Both entry points first store the item in the static pendingItem,
 * state that outlives the call. openCollageSelector always goes through the permission check and
 * opens the collage selector screen, while openPhotoSelector may instead bring back a stored
 * pendingActivity. Every step acts on BaseActivity.currentActivity as it is when each callback
 * runs, so that field must be set before these calls.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.activity.BaseActivity;
import com.zaltevan.activity.activity.ComposeCollagePhotoSelectorActivity_Normal;
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class PhotoPickerLauncher {

    /**
     * Set by each open call before any check, even when no screen is then started.
     */
    public static CollageItem pendingItem;
    /**
     * Never assigned in this class; when set, openPhotoSelector returns to it instead of starting
     * a new selector.
     */
    public static BaseActivity pendingActivity;

    public static void openCollageSelector(CollageItem item) {
        pendingItem = item;
        Dexter.withActivity(BaseActivity.currentActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Intent intent = new Intent(BaseActivity.currentActivity, ComposeCollagePhotoSelectorActivity_Normal.class);
                // The Intent carries no extras; the chosen item is held in pendingItem.
                BaseActivity.currentActivity.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                PermissionHelper.showPermissionMessage(BaseActivity.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_write_sdcard);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // The rationale case shows the same message as a denial, then asks again.
                PermissionHelper.showPermissionMessage(BaseActivity.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_write_sdcard);
                token.continuePermissionRequest();
            }
        }).check();
    }

    public static void openFromItem(CollageItem item) {
        openPhotoSelector(item, false);
    }

    public static void openPhotoSelector(CollageItem item, boolean runAfterActivityReload) {
        pendingItem = item;

        // When the waiting screen is already current, only the item is updated; this also returns
        // when both references are null.
        if (BaseActivity.currentActivity == pendingActivity)
            return;

        if (pendingActivity != null) {
            // bring the waiting activity back to the front
            Intent intent = new Intent(BaseActivity.currentActivity, pendingActivity.getClass());

            // REORDER_TO_FRONT moves the existing instance up instead of creating a new one, and
            // finishing the current screen leaves the waiting one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            BaseActivity.currentActivity.startActivity(intent);
            BaseActivity.currentActivity.finish();
        } else {

            Dexter.withActivity(BaseActivity.currentActivity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    // The single-photo selector starts only after the permission is granted; on a
                    // denial, only the message is shown.
                    SinglePhotoSelectorActivity.start(BaseActivity.currentActivity, 1213);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    PermissionHelper.showPermissionMessage(BaseActivity.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_write_sdcard);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // Same handling as the selector flow above: the message is shown and the
                    // request continues.
                    PermissionHelper.showPermissionMessage(BaseActivity.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_write_sdcard);
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }
}
