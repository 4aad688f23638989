/*
 * Opens MainActivity as a fresh activity in each test and checks what its buttons start, reading
 * launches from the application's shadow. Permission requests go through Dexter's own activity,
 * which the helpers build, idle and answer with denied or granted results. Dexter answers on its
 * own thread, so nextStarted and the toast checks poll with waitFor rather than reading once. The
 * tests cover: rationale-then-grant flows for the camera, gallery, collage and an item's USE
 * action; the settings and store buttons; a granted versus a denied permission; the locked and
 * unlocked home states; and pressing back twice to exit.
 */
package com.belnoren.vintagefilter.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.belnoren.vintagefilter.R;
import com.karumi.dexter.DexterActivity;
import com.zaltevan.activity.activity.ComposeCollagePhotoSelectorActivity_Normal;
import com.zaltevan.activity.activity.SinglePhotoSelectorActivity;
import com.zaltevan.activity.activity.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.FileUtils;
import unnamed.PhotoPickerLauncher;

/**
 * The home screen, opened as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application; its shadow records activities started from any context in the
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next screen started, waiting while Dexter answers on its own thread. */
    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. Each read consumes that
        // intent, so the next call sees the one after it.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the permission screen Dexter opened and denies what it asks for. */
    private void denyPermissions() throws InterruptedException {
        Intent dexter = nextStarted();
        // The first screen after a click must be Dexter's permission activity, not the target
        // screen.
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity activity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Idling lets Dexter issue its permission request before the request is read back.
        shadowOf(Looper.getMainLooper()).idle();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        // Every requested permission is answered as denied.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, results);
        // Waits until the denial toast, posted from Dexter's thread, has appeared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Runs the permission screen Dexter opened, which asks again after the rationale, and grants. */
    static void grantWhenAsked(Intent dexter) throws InterruptedException {
        DexterActivity activity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // With a rationale, Dexter asks again after showing it, so the test polls until that later
        // request is recorded.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int[] is all zeros, and 0 is PERMISSION_GRANTED, so every permission is granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    @Test
    public void afterARationaleEachButtonAsksAgainAndOpensItsScreen() throws InterruptedException {
        // Rationale flags on both permissions send every button down the ask-again path that
        // grantWhenAsked handles.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity home = home();
        home.findViewById(R.id.maincambutton).performClick();
        // Each button yields two starts in order: Dexter's activity first, then the target screen.
        grantWhenAsked(nextStarted());
        assertEquals(ImageCameraActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.maingallerybutton).performClick();
        grantWhenAsked(nextStarted());
        assertEquals(SinglePhotoSelectorActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.multicollagebutton).performClick();
        grantWhenAsked(nextStarted());
        assertEquals(ComposeCollagePhotoSelectorActivity_Normal.class.getName(), nextStarted().getComponent().getClassName());
        // an item's USE in its popup
        PhotoPickerLauncher.pendingActivity = null;
        PhotoPickerLauncher.openFromItem(null);
        grantWhenAsked(nextStarted());
        assertEquals(SinglePhotoSelectorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity home = home();
        home.findViewById(R.id.mainsettingbutton).performClick();
        assertEquals(AppConfigsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.storebutton).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The store must open on tab 0; the default of -1 makes a missing extra fail the check.
        assertEquals(0, store.getIntExtra(StoreActivity.EXTRA_TAB_INDEX, -1));
    }

    @Test
    public void grantedPermissionOpensTheScreenDeniedShowsTheDialog() throws InterruptedException {
        // Only CAMERA is granted, so the camera screen opens at once with no Dexter screen, while
        // the gallery still has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = home();
        home.findViewById(R.id.maincambutton).performClick();
        assertEquals(ImageCameraActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.findViewById(R.id.maingallerybutton).performClick();
        denyPermissions();
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // After the denial, the home screen's loading dialog is showing.
        assertTrue(home.getLoadingDialog().isShowing());
    }

    @Test
    public void lockedHomeOffersUnlockAllAndUnpaidBillingKeepsItLocked() {
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.unlockallbutton).getVisibility());
        home.findViewById(R.id.unlockallbutton).performClick();
        // Runs the queued billing work; with no payment made, the app stays locked and the splash
        // text stays visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FileUtils.isUnlocked(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.splashtextview).getVisibility());
    }

    @Test
    public void unlockedHomeHidesTheLockedItems() {
        // Set before the activity is built, so onCreate already sees the unlocked state.
        FileUtils.setUnlocked(app, true);
        MainActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.unlockallbutton).getVisibility());
        assertEquals(View.GONE, ((View) home.findViewById(R.id.unlockallbutton).getParent()).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.splashtextview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.logocontainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iconadstextview).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceDoesNot() {
        MainActivity home = home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(com.belnoren.vintagefilter.R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms moves past the two-second window, so the next back counts as a first
        // press again and only the press after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
