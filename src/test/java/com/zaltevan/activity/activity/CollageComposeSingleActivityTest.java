/*
 * Robolectric tests for the single-photo editor. `setUp` passes a 400×200 blue bitmap to
 * `startEditor`, builds the activity from the recorded intent and drains the looper. Tests reach
 * the panels through `tap(label)`, which clicks the bottom-row button whose text matches a string
 * resource. Results are read from the editor's fields: `containerView` layout params give the box
 * shape, and `blurImageView` drawables show the background. `bitmaps` holds the source photo, and
 * `freeImageView` holds the displayed one with its corner and translation.
 */
package com.zaltevan.activity.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.zaltevan.activity.activity.store.StoreActivity;
import com.zaltevan.activity.commonview.TCollageBottomViewForSingle;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BrushPreset;
import unnamed.ImageHolder;

/**
 * The insta editor from its start with the photo the selector hands over: the ratio panel shapes
 * the photo's box (a fixed ratio, or the photo's own shape), the background is tiled or
 * centre-cropped, a filter picked in the panel shows on the photo, the border panel rounds the
 * photo, a crop result replaces it, and save shares
 * the composed picture. A tap on the photo opens its panel, which rotates it; a pattern from the
 * background panel tiles the background, and its MORE opens the store on its Backgrounds tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageComposeSingleActivityTest {
    /**
     * Rebuilt before every test, so no test sees another's panel state.
     */
    CollageComposeSingleActivity editor;
    /**
     * Its 2:1 shape makes the "own shape" ratio (2) easy to tell from the default square box (1).
     */
    Bitmap photo;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The editor is started from the application context, and the app's shadow records the
        // intent.
        CollageComposeSingleActivity.startEditor(RuntimeEnvironment.getApplication(), photo, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        editor = Robolectric.buildActivity(CollageComposeSingleActivity.class, intent).setup().get();
        // Runs the layout and setup work posted during start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by visible text from the string resource, not by view id. It fails with the missing
     * label's text if no button matches.
     */
    void tap(int label) {
        ViewGroup row = ((TCollageBottomViewForSingle) editor.bottomView).buttonRow;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView button = (TextView) row.getChildAt(i);
            if (button.getText().toString().equals(editor.getString(label))) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + editor.getString(label));
    }

    /**
     * Width over height of the box's layout params; for example, 800×400 gives 2.
     */
    float boxRatio() {
        ViewGroup.LayoutParams params = editor.containerView.getLayoutParams();
        return params.width / (float) params.height;
    }

    @Test
    public void ratiosShapeThePhotosBox() {
        // The editor keeps the very bitmap it was given, both as its source and as the displayed
        // image.
        assertSame(photo, editor.bitmaps.get(0));
        assertSame(photo, editor.freeImageView.getSrcBitmap());
        assertEquals(1f, boxRatio(), 0.01f);

        tap(R.string.grid_new);
        assertEquals(View.VISIBLE, editor.shapeView.getVisibility());
        assertTrue(editor.editing);
        // item 1 is the photo's own shape, item 0 closes the panel
        editor.shapeView.itemRow.getChildAt(1).performClick();
        // The photo's own shape is 400 / 200 = 2.
        assertEquals(2f, boxRatio(), 0.02f);
        editor.shapeView.itemRow.getChildAt(0).performClick();
        assertFalse(editor.editing);
        // Closing the panel ends editing but keeps the chosen shape.
        assertEquals(2f, boxRatio(), 0.02f);
    }

    @Test
    public void backgroundIsTiledOrCentreCropped() {
        tap(R.string.bg_new);
        assertEquals(View.VISIBLE, editor.bgView.getVisibility());
        // A tiled preset must become a repeating background drawable, and the image drawable must
        // then hold no bitmap.
        BrushPreset preset = new BrushPreset();
        preset.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        preset.tiled = true;
        editor.onBackgroundSelected(preset);
        BitmapDrawable tile = (BitmapDrawable) editor.blurImageView.getBackground();
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
        assertNull(((BitmapDrawable) editor.blurImageView.getDrawable()).getBitmap());

        preset.tiled = false;
        // A non-tiled preset must instead be the image itself, shown with CENTER_CROP.
        editor.onBackgroundSelected(preset);
        assertSame(preset.bitmap, ((BitmapDrawable) editor.blurImageView.getDrawable()).getBitmap());
        assertEquals(android.widget.ImageView.ScaleType.CENTER_CROP, editor.blurImageView.getScaleType());
    }

    @Test
    public void borderCropAndSave() {
        tap(R.string.border_new);
        // A corner value of 0.5 must round the photo by 20.
        editor.onEffectChanged(0.5f, TCollageHandleEffectsView.EffectType.Effect_Corner);
        assertEquals(20f, editor.freeImageView.corner, 0.01f);

        // the crop screen hands its result back through the holder
        tap(R.string.crop);
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Crop hands over the current photo through the holder. The returned holder bitmap must
        // replace `bitmaps[0]` as the same instance.
        assertSame(photo, ImageHolder.bitmap);
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ImageHolder.bitmap = cropped;
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertSame(cropped, editor.bitmaps.get(0));

        // Saving is expected to start a SEND intent from the editor.
        editor.saveShareBtnClicked(null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void filterPickedInThePanelIsShown() throws Exception {
        tap(R.string.filter_new);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.filterView.getVisibility());
        androidx.recyclerview.widget.RecyclerView list = editor.filterView.findViewById(R.id.lookupfilterlistview);
        // The filter list fills asynchronously. Idling up to 50 times waits for a second item
        // without hanging if it never comes.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(1).performClick();
        assertTrue(editor.effectInfo.hasLookupFilter());
        // The filtered image is shown in place of the photo, while `bitmaps[0]` still holds the
        // unfiltered source.
        waitFor(() -> editor.freeImageView.getSrcBitmap() != photo);
        assertSame(photo, editor.bitmaps.get(0));
    }

    @Test
    public void photoRotatesThroughItsPanel() {
        // A DOWN and UP at the box's centre select the photo; each event is recycled after
        // dispatch.
        float x = editor.containerView.getWidth() / 2f, y = editor.containerView.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            editor.containerView.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(View.VISIBLE, editor.filterHandleView.getVisibility());
        assertTrue(editor.editing);
        // its row of buttons: rotate, flip, flip, done
        ((ViewGroup) editor.filterHandleView.getChildAt(1)).getChildAt(0).performClick();
        // Rotating 400×200 gives an upright 200×400 photo, which becomes both the source and the
        // displayed bitmap.
        assertEquals(200, editor.bitmaps.get(0).getWidth());
        assertSame(editor.bitmaps.get(0), editor.freeImageView.getSrcBitmap());
        // the upright photo fills the square box's height, centred across
        assertEquals(0f, editor.freeImageView.transPoint.y, 0.01f);
        // In a square box of side w, the upright photo is scaled to height w and width w/2,
        // leaving w/4 on each side. For example, w = 800 gives a 400-wide image at x = 200.
        assertEquals(editor.freeImageView.viewWidth / 4, editor.freeImageView.transPoint.x, 0.5f);
    }

    @Test
    public void patternBecomesTheBackgroundAndMoreOpensTheStore() {
        tap(R.string.bg_new);
        RecyclerView list = editor.bgView.linkRecyclerView;
        // Waits, for at most 50 idles, until the list has bound all three entries.
        for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Blur, the pattern pack, MORE
        list.getChildAt(2).performClick();
        Intent store = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The default of 0 means this only passes if the intent carries tab index 1.
        assertEquals(1, store.getIntExtra(StoreActivity.EXTRA_TAB_INDEX, 0));

        // the pack opens its patterns after it
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the pack opens, position 2 holds its first pattern. A fixed pixel of the resulting
        // tile is compared with a known colour.
        list.getChildAt(2).performClick();
        Bitmap tile = ((BitmapDrawable) editor.blurImageView.getBackground()).getBitmap();
        assertEquals(Color.rgb(220, 40, 40), tile.getPixel(12, 12));
    }
}
