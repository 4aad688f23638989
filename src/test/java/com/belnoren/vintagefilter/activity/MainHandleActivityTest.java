/*
 * Drives the filter editor under Robolectric with native graphics. Each test seeds
 * ImageHolder.sourceBitmap with a solid-colour bitmap, launches the activity, and then acts as a
 * user would: it taps tool buttons, list items and the seek bar. Results are read from the string
 * that the companion-held FilterEffect builds, or from views, toasts, started intents and saved
 * files. Every helper idles the main looper after it acts, so posted work has run before any
 * assertion. Static state outlives one activity instance, so it is reset before every test to keep
 * one test's picks out of another's expected strings.
 */
package com.belnoren.vintagefilter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.time.Duration;

import unnamed.CameraSettings;
import unnamed.FilterCatalog;
import unnamed.FilterEffect;
import unnamed.FilterTarget;
import unnamed.ImageHolder;
import unnamed.PopupPolicy;

/** The filter editor as the photo selector opens it: the picked photo in ImageHolder.sourceBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainHandleActivityTest {

    /**
     * Kept as a field so the crop test can pause and resume the same editor instance.
     */
    private ActivityController<MainHandleActivity> controller;
    private MainHandleActivity activity;
    /**
     * The editor's GL view, looked up only after launch has idled; its image size shows which
     * bitmap the editor loaded.
     */
    private ImageGLSurfaceView gl;

    /**
     * Runs before every test, so the lists are rebuilt from scratch and config() starts from an
     * empty FilterEffect.
     */
    @Before
    public void resetSharedState() {
        // The catalog keeps its lists (and their lock states) for the process, the editor its effect.
        FilterCatalog.FilterCache.INSTANCE.getLookupFilters().clear();
        FilterCatalog.FilterCache.INSTANCE.getLightLeakFilters().clear();
        FilterCatalog.FilterCache.INSTANCE.getThreeDFilters().clear();
        MainHandleActivity.Companion.setSFilterConfig(new FilterEffect());
        CameraSettings.clearLockedFilters();
    }

    /**
     * Each test must call this first. The bitmap is set before setup() so the editor finds the
     * photo when it is created, and one opaque colour lets the save test check a pixel. The looper
     * is idled before the GL view is looked up.
     */
    private void open(int width, int height) {
        ImageHolder.sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ImageHolder.sourceBitmap.eraseColor(0xFF336699);
        controller = Robolectric.buildActivity(MainHandleActivity.class).setup();
        activity = controller.get();
        idle();
        gl = activity.findViewById(R.id.filterglview);
    }

    /**
     * Runs every task already queued on the main looper without advancing its clock, so delayed
     * posts still wait for later().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Scrolls, then measures and lays out the list at a fixed 1080x300 so a holder is bound for
     * the position. findViewHolderForAdapterPosition returns null for any position not laid out,
     * which the assert reports by index.
     */
    private void pick(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        holder.itemView.performClick();
        idle();
    }

    /** Drags the seek bar from its left end to the given fraction of its width. */
    private void drag(TwoLineSeekBar bar, float fraction) {
        // A fixed 1000 px width makes the touch x map to a known fraction of the track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        // Treats the track as inset by 6 dp at each end. For example, at density 1.0, pad = 6 and
        // fraction 0.5 give x = 6 + 988 * 0.5 = 500.
        float pad = bar.getResources().getDisplayMetrics().density * 6f;
        float x = pad + (1000 - 2 * pad) * fraction;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time is a tap with no moves between. The bar takes
        // its value from that x, and listeners that act on release also fire.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 30, 0));
        idle();
    }

    /**
     * Empty when no effect is applied.
     */
    private String config() {
        return MainHandleActivity.Companion.getSFilterConfig().buildConfig();
    }

    /**
     * Advances the looper clock by ms, running posts delayed within that window, which idle()
     * alone would leave pending.
     */
    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void photoFillsTheGlViewAtItsRatioAndMakesTheThumbnails() {
        open(300, 200);
        assertEquals(300, gl.getImageWidth());
        assertEquals(200, gl.getImageheight());
        View container = activity.findViewById(R.id.imagecontainer);
        assertEquals("300:200", ((ConstraintLayout.LayoutParams) container.getLayoutParams()).dimensionRatio);
        RecyclerView lookups = activity.findViewById(R.id.lookupListView);
        assertEquals(View.VISIBLE, lookups.getVisibility());
        // The expected count is written as a sum of group sizes, so changing the length of any
        // catalog group changes it.
        assertEquals(1 + 6 + 11 + 4 + 11, lookups.getAdapter().getItemCount());
        // The 200 px thumbnail is drawn into the list items.
        pick(R.id.lookupListView, 0);
        // Item 0 applies nothing, so the config stays empty.
        assertEquals("", config());
    }

    @Test
    public void theSameToolAgainTogglesItOffAndActiveToolsAreTinted() {
        open(300, 200);
        // The editor opens on the lookup tool; clicking the active tool again deselects it instead
        // of reselecting it.
        assertEquals(FilterTarget.FILTER_LOOKUP, activity.getCurrentMode());
        click(R.id.lookupfilterbutton);
        assertEquals(FilterTarget.FILTER_NOSEL, activity.getCurrentMode());
        click(R.id.adjustbutton);
        assertEquals(FilterTarget.ADJUST, activity.getCurrentMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adjustListView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lookupListView).getVisibility());
        click(R.id.adjustbutton);
        assertEquals(FilterTarget.FILTER_NOSEL, activity.getCurrentMode());

        click(R.id.lookupfilterbutton);
        pick(R.id.lookupListView, 7);
        // Once a lookup is picked, its button carries an SRC_ATOP PorterDuffColorFilter of
        // bgcolor. The filter's equals compares both colour and mode.
        int active = activity.getResources().getColor(R.color.bgcolor);
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.lookupfilterbutton)).getColorFilter());
        assertEquals(new android.graphics.PorterDuffColorFilter(active, android.graphics.PorterDuff.Mode.SRC_ATOP),
                ((android.widget.ImageView) activity.findViewById(R.id.lookupfilterbutton)).getColorFilter());
    }

    @Test
    public void lookupAndPresetPicksBuildTheConfigAndTheSeekBarSetsTheStrength() {
        open(300, 200);
        // Position 9 applies lookup_3 at full strength 1.
        pick(R.id.lookupListView, 9);   // L3
        assertEquals("@adjust newlut lookup/lookup_3.jpg 1", config());
        pick(R.id.lookupListView, 4);   // the fourth preset replaces the lookup
        // The whole string is compared, so this proves the preset replaced the lookup rather than
        // being appended to it.
        assertEquals(unnamed.InstagramPreset.values()[3].filterConfig, config());
        // The first pick selects L3 again; the second pick of the same item is what opens the
        // strength bar.
        pick(R.id.lookupListView, 9);
        // The picked item again brings up the strength bar.
        pick(R.id.lookupListView, 9);
        TwoLineSeekBar bar = activity.findViewById(R.id.filterSeekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(bar, 0.5f);
        // Half of the 0..1 range gives 0.5 in the config and a two-decimal label of "0.50".
        assertEquals("@adjust newlut lookup/lookup_3.jpg 0.5", config());
        assertEquals("0.50", ((TextView) activity.findViewById(R.id.showProgressTextView)).getText().toString());

        // The other tools append to the chain behind the lookup, so only the suffix is asserted.
        click(R.id.threedfilterbutton);
        pick(R.id.threedListView, 3);   // TD2 at half strength
        assertTrue(config(), config().endsWith("@style halftone 0.5"));
        click(R.id.grainfilterbutton);
        pick(R.id.dustListView, 2);
        assertTrue(config(), config().endsWith("@krblend sr dust/dust_2.jpg 60"));
        click(R.id.gradientfilterbutton);
        pick(R.id.gradientListViewContainer, 13);   // C1
        assertTrue(config(), config().endsWith("@krblend ol gradient/color_1.jpg 50"));
        // HashSet.add returns false on a repeat, so a duplicated gradient name fails with that
        // name as the message.
        java.util.Set<String> gradients = new java.util.HashSet<>();
        for (unnamed.FilterItem item : FilterCatalog.Companion.loadGradientFilters()) {
            assertTrue(item.name, gradients.add(item.name));
        }
    }

    @Test
    public void blendExtrasCycleTheModeAndTurnTheLightLeak() {
        open(300, 200);
        click(R.id.lightshadowbutton);
        pick(R.id.lightleakListViewContainer, 2);
        // The light leak at position 2 adds an sr blend at 80 and nothing else.
        assertEquals("@krblend sr lightleak/lightleak_2.jpg 80", config());
        pick(R.id.lightleakListViewContainer, 2);   // again: the adapter asks for the adjust controls
        View extras = activity.findViewById(R.id.blendextraview);
        assertEquals(View.VISIBLE, extras.getVisibility());
        // Each click on this button steps to the next blend mode; here Screen becomes Lighten, and
        // sr becomes lt in the config.
        TextView mode = activity.findViewById(R.id.masktypebutton);
        assertEquals("Screen", mode.getText().toString());
        // A y above zero shows that the extras panel was actually laid out, not just marked
        // visible.
        int[] at = new int[2];
        mode.getLocationInWindow(at);
        assertTrue("mode button on screen at " + at[1], at[1] > 0);
        mode.performClick();
        assertEquals("Lighten", mode.getText().toString());
        click(R.id.rotateleftbutton);
        click(R.id.fliphorzionbutton);
        // Rotate and flip append four numbers after the strength, while the blend mode chosen
        // above stays lt.
        assertEquals("@krblend lt lightleak/lightleak_2.jpg 80 90 -1 1 0", config());
        click(R.id.completebutton);
        assertEquals(View.GONE, extras.getVisibility());
    }

    @Test
    public void adjustmentsTakeTheirRangeAndLevelsApplyOnRelease() {
        open(300, 200);
        click(R.id.adjustbutton);
        // Contrast's bar starts at its neutral 1, and its right end maps to 1.5.
        pick(R.id.adjustListView, 0);   // Contrast 0.5..1.5
        TwoLineSeekBar bar = activity.findViewById(R.id.filterSeekBar);
        assertEquals(1f, bar.getValue(), 0f);
        drag(bar, 1f);
        assertEquals("@adjust contrast 1.5", config());
        // Dark appends a level adjust behind the contrast one, so the earlier adjustment is kept.
        pick(R.id.adjustListView, 2);   // Dark: applied when the drag stops
        drag(bar, 0.2f);
        assertEquals("@adjust contrast 1.5 @adjust level 0.1 1 1", config());
        pick(R.id.adjustListView, 4);   // HUE shows its icon
        RecyclerView list = activity.findViewById(R.id.adjustListView);
        // The holder must still be bound at position 4 after the pick for its image to be read.
        assertNotNull(((unnamed.ThumbFilterAdapter.ItemHolder) list.findViewHolderForAdapterPosition(4)).image.getDrawable());
    }

    @Test
    public void dateWatermarkGoesIntoTheConfigWithTheChosenFormat() {
        // Month 0 and day 8 are stored before launch so the editor reads them when it starts.
        MaterialPreferencesDate.set(RuntimeEnvironment.getApplication(), 0, 8);
        open(1000, 500);
        click(R.id.datebutton);
        View panel = activity.findViewById(R.id.watermarkcontainerview);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A colour pick switches the date from "None" to the first format.
        pick(R.id.watermarkColorRecylerview, 1);
        String first = CameraSettings.formatDateWithContext(activity, "mm/dd/yyyy");
        // Two fields are left free with \S+; the size 25, white colour, default font and date text
        // are fixed.
        assertTrue(config(), config().matches("@watermark \\S+ \\S+ 25 #FFFFFFFF default " + first));
        // The format list: "yyyy mm dd" without the film year.
        click(R.id.datetimetextview);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The format entries are searched for in the activity's decor. findText skips
        // datetimetextview itself, which may show the same text.
        TextView entry = findText(decor, CameraSettings.formatDate("yyyy mm dd"));
        assertNotNull(entry);
        entry.performClick();
        idle();
        assertTrue(config(), config().endsWith(" " + CameraSettings.formatDate("yyyy mm dd")));
        click(R.id.datetimetextview);
        // Choosing "None" removes the whole watermark entry.
        findText(decor, "None").performClick();
        idle();
        assertFalse(config(), config().contains("@watermark"));
    }

    /**
     * Depth-first search that visits children from last to first, so the topmost drawn match wins.
     * It returns null when nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getId() != R.id.datetimetextview) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void touchingTheImageShowsTheOriginal() {
        open(300, 200);
        ViewGroup container = activity.findViewById(R.id.imagecontainer);
        View origin = activity.findViewById(R.id.originImageView);
        long t = SystemClock.uptimeMillis();
        // Pressing brings the original image to the top (the last child draws over the others),
        // and releasing puts the GL view back last.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, origin.getVisibility());
        assertSame(origin, container.getChildAt(container.getChildCount() - 1));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertSame(gl, container.getChildAt(container.getChildCount() - 1));
    }

    @Test
    public void randomLookThenNoneResets() {
        open(300, 200);
        pick(R.id.lookupListView, 9);
        // A reference is kept so the next assert can check by identity that the random look
        // installs a new FilterEffect object.
        Object picked = MainHandleActivity.Companion.getSFilterConfig();
        click(R.id.randomButton);
        assertNotSame(picked, MainHandleActivity.Companion.getSFilterConfig());
        // None empties the config and also deselects the active tool.
        click(R.id.nonebutton);
        assertEquals("", config());
        assertEquals(FilterTarget.FILTER_NOSEL, activity.getCurrentMode());
    }

    @Test
    public void cropReturnsTheCroppedPhotoToTheEditor() {
        open(300, 200);
        // Crop starts ImageCropActivity and hands the photo over through ImageHolder.image, the
        // same object as sourceBitmap.
        click(R.id.cropbutton);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), started.getComponent().getClassName());
        assertSame(ImageHolder.sourceBitmap, ImageHolder.image);

        // The crop view is laid out at 600x600 before the 1:1 ratio and the confirm are clicked,
        // so a crop rectangle exists for them to act on.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, started).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        crop.findViewById(R.id.oneonebutton).performClick();
        crop.findViewById(R.id.surebutton).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(ImageHolder.image.getWidth(), ImageHolder.image.getHeight());

        // After the crop activity finishes, a pause and resume make the editor load
        // ImageHolder.image, so the GL size follows the square crop.
        controller.pause().resume();
        idle();
        assertEquals(ImageHolder.image.getWidth(), gl.getImageWidth());
        assertEquals(ImageHolder.image.getHeight(), gl.getImageheight());
    }

    @Test
    public void saveWritesTheEditorsImageIntoThePicturesFolder() throws Exception {
        open(300, 200);
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so saving proceeds without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.shareButton);
        // The save finishes within 400 ms of looper time.
        later(400);
        assertEquals("Your photo has been saved!", ShadowToast.getTextOfLatestToast());
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        Bitmap saved;
        try (java.io.FileInputStream in = new java.io.FileInputStream(files[0])) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, saved.getWidth());
        // The red channel of the 0xFF336699 fill is 0x33; a tolerance of 4 allows for loss in the
        // saved encoding.
        assertEquals(0x33, (saved.getPixel(150, 100) >> 16) & 0xFF, 4);
    }

    @Test
    public void saveAfterARationaleAsksAgainAndSaves() throws Exception {
        open(300, 200);
        // With a rationale due, the editor asks again. grantWhenAsked answers the permission
        // request that was started as an activity.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(R.id.shareButton);
        MainActivityTest.grantWhenAsked(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        later(400);
        assertEquals("Your photo has been saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedItemShowsThePurchasePanelAndSavingIsRefused() {
        open(300, 200);
        click(R.id.lightshadowbutton);
        pick(R.id.lightleakListViewContainer, 14);   // L14: locked until unlock-all
        // The purchase panel appears after a delay, which 250 ms covers.
        later(250);
        View panel = activity.findViewById(R.id.apppurchaseview);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.watchaddetailview)).getText().toString().contains("L14"));
        click(R.id.shareButton);
        assertEquals("Please unlock all filters~", ShadowToast.getTextOfLatestToast());
        // The refused save starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unlock all buys the yearly subscription; the billing stand-in answers unpaid.
        click(R.id.button_unlocall);
        later(100);
        assertEquals("Something's going on, please try again!", ShadowToast.getTextOfLatestToast());
        // The unlock flag stays false and the panel remains.
        assertFalse(unnamed.FileUtils.isUnlocked(activity));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // None clears the locks.
        click(R.id.nonebutton);
        // None clears the locks and, after 600 ms, the panel is hidden.
        later(600);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aFiveStarRatingFreesLocked3dEffects() {
        open(300, 200);
        // The rating is recorded before the pick, so TD9 applies without a lock. hasRecentFilters
        // stays false and the panel stays hidden.
        PopupPolicy.Companion.markFiveStarGiven(activity);
        click(R.id.threedfilterbutton);
        pick(R.id.threedListView, 10);   // TD9: locked, but freed by the rating
        later(250);
        assertFalse(CameraSettings.hasRecentFilters());
        assertEquals(View.GONE, activity.findViewById(R.id.apppurchaseview).getVisibility());
    }

    /** The stored day and month the film-style date shows. */
    private static class MaterialPreferencesDate {
        /**
         * Writes through the MaterialPreferences storage module under current_month and
         * current_day.
         */
        static void set(android.content.Context ctx, int month, int day) {
            com.yarolegovich.mp.io.MaterialPreferences.getStorageModule(ctx).saveInt("current_month", month);
            com.yarolegovich.mp.io.MaterialPreferences.getStorageModule(ctx).saveInt("current_day", day);
        }
    }
}
