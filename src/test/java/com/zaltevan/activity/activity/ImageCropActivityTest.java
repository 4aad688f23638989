/*
 * Opens the crop screen on a bitmap placed in ImageHolder.bitmap, then works its ratio list,
 * confirm, rotate and close buttons. Confirm writes the crop back to the same holder and finishes
 * with RESULT_OK. Close finishes with RESULT_CANCELED and leaves the holder's bitmap as it was.
 */
package com.zaltevan.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.belnoren.vintagefilter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ImageHolder;
import unnamed.RatioItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {
    /**
     * The screen reads its input from the holder while it is created, so the holder is filled
     * first; idling lets the crop view load the image.
     */
    private ImageCropActivity open(Bitmap input) {
        ImageHolder.bitmap = input;
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void squareRatioThenConfirmHandsBackTheCrop() {
        ImageCropActivity activity = open(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // the list: "Free", then 1:1
        activity.ratioRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.surebutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // 1:1 on a 300×200 image gives the largest square that fits, 200×200.
        assertEquals(200, ImageHolder.bitmap.getWidth());
        assertEquals(200, ImageHolder.bitmap.getHeight());
    }

    @Test
    public void eachRatioConstrainsTheCrop() {
        ImageCropActivity activity = open(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // Index 0 is "Free" and is skipped. Each fixed ratio must give a crop whose shape matches
        // it within 0.02; for example, 4:3 on a 400×300 image is 1.333.
        for (int i = 1; i < activity.ratioAdapter.items.size(); i++) {
            RatioItem item = activity.ratioAdapter.items.get(i);
            activity.ratioAdapter.listener.onRatioClick(item, i);
            Bitmap crop = activity.cropImageView.getCroppedImage();
            assertEquals(item.name, (float) item.widthRatio / item.heightRatio,
                    (float) crop.getWidth() / crop.getHeight(), 0.02f);
        }
        // Going back to Free restores the crop to the whole 400×300 image.
        activity.ratioAdapter.listener.onRatioClick(activity.ratioAdapter.items.get(0), 0);
        assertEquals(400, activity.cropImageView.getCroppedImage().getWidth());
        assertEquals(300, activity.cropImageView.getCroppedImage().getHeight());
    }

    @Test
    public void closeCancelsAndLeavesTheImage() {
        Bitmap input = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ImageCropActivity activity = open(input);
        activity.findViewById(R.id.rotatebutton).performClick();
        activity.findViewById(R.id.closebutton).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Even after a rotation, closing leaves the very same input instance in the holder.
        assertSame(input, ImageHolder.bitmap);
    }
}
