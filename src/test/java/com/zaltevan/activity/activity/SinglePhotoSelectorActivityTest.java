/*
 * Drives the single-photo selector over the media store prepared by MediaStoreScannerServiceTest,
 * with its scanner service bound through Robolectric. The start variants decide where a pick goes:
 * request codes 1212 and 1213, a target class, or a caller expecting a result. The static helpers
 * waitForGrid and pickFirstPhoto are shared with the collage selector's tests. The folder list, a
 * scanner disconnect and a scan that ends while the selector is stopped are also covered.
 */
package com.zaltevan.activity.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.activity.MainHandleActivity;
import com.lorsatec.photoselector.MediaStoreScannerService;
import com.lorsatec.photoselector.MediaStoreScannerServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;

import unnamed.FilesFragment;
import unnamed.ImageHolder;
import unnamed.ImageManager;
import unnamed.MediaItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoSelectorActivityTest {
    /**
     * A plain activity used as the caller, so the intents that start the selector can be read from
     * its shadow.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        MediaStoreScannerServiceTest.setUpMediaStore();
        // Clears picks left in the shared manager by other tests before each one runs.
        ImageManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaStoreScannerService.class),
                Robolectric.setupService(MediaStoreScannerService.class).onBind(null));
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The selector's photo grid once the scan has filled it. */
    public static FilesFragment waitForGrid(Activity activity) throws Exception {
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        // The fragment is added only after the scan returns, and an empty list means nothing has
        // been scanned yet. Idling afterwards lets the grid bind its rows, so callers can look up
        // view holders.
        waitFor(() -> fragments.findFragmentByTag("files") != null && !((FilesFragment) fragments.findFragmentByTag("files")).files.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return (FilesFragment) fragments.findFragmentByTag("files");
    }

    /** Taps the first photo of the selector's grid once the scan has filled it. */
    public static MediaItem pickFirstPhoto(Activity activity) throws Exception {
        FilesFragment files = waitForGrid(activity);
        ((RecyclerView) files.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        return (MediaItem) files.files.get(0);
    }

    /**
     * Builds the selector from the intent the caller started; one pick must finish it and start
     * the next screen. The picked URI is put on that intent under "picked" so the caller can
     * compare it with the extras the selector set.
     */
    private Intent pickFrom(Intent selector) throws Exception {
        SinglePhotoSelectorActivity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class, selector).setup().get();
        MediaItem photo = pickFirstPhoto(activity);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        next.putExtra("picked", photo.getUri().toString());
        return next;
    }

    @Test
    public void eachStartRoutesThePick() throws Exception {
        SinglePhotoSelectorActivity.start(home, 1212);
        Intent next = pickFrom(shadowOf(home).getNextStartedActivity());
        // Code 1212 routes the pick to the older single editor, and 1213 to the new one, which
        // gets the URI under SelectedImageUriStrings.
        assertEquals(CollageComposeSingleActivity.class.getName(), next.getComponent().getClassName());

        SinglePhotoSelectorActivity.start(home, 1213);
        next = pickFrom(shadowOf(home).getNextStartedActivity());
        assertEquals(CollageComposeSingleNewActitivy.class.getName(), next.getComponent().getClassName());
        assertEquals(next.getStringExtra("picked"), next.getStringExtra("SelectedImageUriStrings"));

        // Cleared first, so the later non-null check shows that this pick loaded the source bitmap
        // for the target class.
        ImageHolder.sourceBitmap = null;
        SinglePhotoSelectorActivity.start(home, MainHandleActivity.class); // the gallery button
        next = pickFrom(shadowOf(home).getNextStartedActivity());
        assertEquals(MainHandleActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(ImageHolder.sourceBitmap);
    }

    @Test
    public void forAResultItReturnsThePhotoPickedInAFolder() throws Exception {
        // The leftover 1212 route is drained from the caller. The selector is then built with a
        // calling activity, so result mode must win over the route.
        SinglePhotoSelectorActivity.start(home, 1212); // an earlier flow leaves its route behind
        shadowOf(home).getNextStartedActivity();
        ActivityController<SinglePhotoSelectorActivity> controller = Robolectric.buildActivity(SinglePhotoSelectorActivity.class);
        // Set on the shadow before setup, so the calling activity is already there while the
        // selector is created.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(home, Activity.class));
        SinglePhotoSelectorActivity activity = controller.setup().get();
        waitForGrid(activity);
        activity.actionBarView.titleView.performClick(); // the folder list
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folders = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("collection").getView();
        // Three folder entries; position 2, "Camera", holds only old.png, so the first photo after
        // switching proves the folder was applied.
        assertEquals(3, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Camera": old.png only
        // The folder's photos are reloaded after a delay, so the clock is moved on one second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MediaItem photo = pickFirstPhoto(activity);

        assertTrue(photo.getPath().endsWith("old.png"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the picked URI as its data, and the bitmap is left in
        // ImageHolder.bitmap for the caller.
        assertEquals(photo.getUri(), shadowOf(activity).getResultIntent().getData());
        assertNotNull(ImageHolder.bitmap);
    }

    @Test
    public void folderPickedAfterTheScannerLeftShowsItsPhotos() throws Exception {
        SinglePhotoSelectorActivity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup().get();
        waitForGrid(activity);
        activity.actionBarView.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The disconnect is delivered by hand before a folder is picked. The Camera folder's
        // photos must still reach the grid.
        activity.serviceConnection.onServiceDisconnected(new ComponentName(activity, MediaStoreScannerService.class));
        RecyclerView folders = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("collection").getView();
        folders.findViewHolderForAdapterPosition(2).itemView.performClick(); // "Camera": old.png only
        assertTrue(((MediaItem) waitForGrid(activity).files.get(0)).getPath().endsWith("old.png"));
    }

    @Test
    public void scanEndingInTheBackgroundShowsTheGridOnReturn() throws Exception {
        // the scan waits until the selector is in the background
        CountDownLatch background = new CountDownLatch(1);
        // Every core thread of the scanner's executor is filled with a task blocked on the latch,
        // so the selector's scan cannot start until the latch opens.
        for (int i = 0; i < MediaStoreScannerService.executor.getCorePoolSize(); i++) {
            MediaStoreScannerService.executor.execute(() -> {
                try { background.await(); } catch (InterruptedException e) { }
            });
        }
        ActivityController<SinglePhotoSelectorActivity> controller = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup();
        // The selector is stopped and its state saved before the scan is released, so the grid
        // fragment is added while it is in the background.
        controller.pause().stop().saveInstanceState(new Bundle());
        background.countDown();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("files") != null);
        // After returning, the fragment added in the background must be shown rather than lost.
        controller.restart().resume();
        assertTrue(waitForGrid(controller.get()).isVisible());
    }
}
