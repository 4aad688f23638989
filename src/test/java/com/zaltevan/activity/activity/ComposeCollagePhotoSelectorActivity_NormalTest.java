/*
 * Runs the multi-photo collage selector against the media store set up by
 * MediaStoreScannerServiceTest, with the scanner service bound through Robolectric so the
 * selector's bind reaches a real service's binder. It checks four things: Next with nothing picked
 * only shows a toast and starts nothing; picks stop at nine with a toast; tapping the first entry
 * of the selected strip drops that pick; and Next hands the remaining URIs, in pick order, to
 * CollageComposeActitivy.
 */
package com.zaltevan.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.lorsatec.photoselector.MediaStoreScannerService;
import com.lorsatec.photoselector.MediaStoreScannerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.FilesFragment;
import unnamed.ImageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeCollagePhotoSelectorActivity_NormalTest {
    @Test
    public void picksOneToNinePhotosForTheCollage() throws Exception {
        MediaStoreScannerServiceTest.setUpMediaStore();
        // Picks held by the shared manager from other tests would otherwise count toward the nine.
        ImageManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaStoreScannerService.class),
                Robolectric.setupService(MediaStoreScannerService.class).onBind(null));
        ComposeCollagePhotoSelectorActivity_Normal activity =
                Robolectric.buildActivity(ComposeCollagePhotoSelectorActivity_Normal.class).setup().get();

        activity.actionBarView.nextButton.performClick(); // none picked yet
        assertEquals(app.getString(R.string.photo_selected_zero), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One tap on position 0, then nine on position 1, make ten taps. Only nine are kept, so
        // the tenth is refused with the max toast, whose N is replaced by 9. The same photo can be
        // picked more than once.
        SinglePhotoSelectorActivityTest.pickFirstPhoto(activity);
        FilesFragment files = (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
        View photo = ((RecyclerView) files.getView()).findViewHolderForAdapterPosition(1).itemView;
        for (int i = 0; i < 9; i++) {
            photo.performClick();
        }
        assertEquals(9, activity.selectedItems.size());
        assertEquals(app.getString(R.string.photo_selected_Max).replace("N", "9"), ShadowToast.getTextOfLatestToast());

        // Removing the first pick, photo 0, leaves eight picks headed by the photo at position 1,
        // which is what the first URI is checked against.
        activity.selectedView.getChildAt(0).performClick(); // drops the first pick
        assertEquals(8, activity.selectedItems.size());
        activity.actionBarView.nextButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageComposeActitivy.class.getName(), next.getComponent().getClassName());
        ArrayList<String> uris = next.getStringArrayListExtra("SelectedImageUriStrings");
        assertEquals(8, uris.size());
        assertEquals(((unnamed.MediaItem) files.files.get(1)).getUri().toString(), uris.get(0));
    }
}
