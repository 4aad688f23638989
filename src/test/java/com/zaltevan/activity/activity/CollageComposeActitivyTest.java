/*
 * Robolectric tests for the grid collage editor. Helpers write small PNG photos to the cache
 * directory and launch the editor with their file URIs. They then wait until the puzzle view holds
 * one piece per photo and the progress overlay is gone. Tests drive the editor with clicks on
 * laid-out RecyclerView items, synthetic touch events and seek-bar drags. They check the shared
 * puzzle layout, rendered bitmaps, each piece's filter config string and the intents the editor
 * starts. Only one editor is live at a time, tracked in `last`, and several tests change static
 * state such as `sharedPuzzleLayout`, `ImageHolder.bitmap`, the unlock and ad-free settings and
 * the filter caches.
 */
package com.zaltevan.activity.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleLayoutAndRatioView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.camera.com.commonlib.view.TypeBtnRecylerView;
import com.yarolegovich.mp.io.MaterialPreferences;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.Collections;
import java.util.List;

import unnamed.FileUtils;
import unnamed.FilterAdapter;
import unnamed.FilterCatalog;
import unnamed.ImageHolder;
import unnamed.WatchAdDetailPopup;
import unnamed.RatioItem;

/**
 * The grid collage editor, started with the photos the collage selector hands over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageComposeActitivyTest {
    /**
     * The shadow of this context records the intent that `launch` starts, and its cache directory
     * holds the photo files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts photos written in this test instance, so every file name and URI is distinct.
     */
    private int photoCount = 0;

    /**
     * Writes a 40×30 photo of the given colour with a black 20×15 block in its top-left corner.
     * The photo is not symmetric, so rotating or flipping it changes the rendered collage.
     */
    private String photo(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        new Canvas(b).drawRect(0, 0, 20, 15, p);
        File f = new File(app.getCacheDir(), "photo" + (photoCount++) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a file URI string, the form the editor receives in its list of photos.
        return Uri.fromFile(f).toString();
    }

    /**
     * Controller of the most recent editor, so it can be torn down before the next one opens and
     * after each test.
     */
    private ActivityController<CollageComposeActitivy> last;

    @After
    public void closeLast() {
        // Drives the lifecycle down in order (pause, stop, destroy) so no earlier editor stays
        // resumed.
        if (last != null) last.pause().stop().destroy();
        last = null;
    }

    /** Launches the editor as the selector does (closing the one before) and waits until every photo is a piece. */
    CollageComposeActitivy open(int n) throws Exception {
        // Mirrors the selector closing the previous editor; `deleteKeepsOnePhotoAndAddStopsAtNine`
        // depends on this when it opens a second one.
        closeLast();
        ArrayList<String> uris = new ArrayList<>();
        // Colours step by 0x101010 per photo. For example, i = 2 gives 0xFF5386EC and i = 7 gives
        // 0xFFA3D73C, where the blue byte carries into green. The red byte never carries into
        // alpha for the counts used here, which go up to 8.
        for (int i = 0; i < n; i++) uris.add(photo(0xFF3366CC + i * 0x101010));
        CollageComposeActitivy.launch(app, null, uris);
        Intent started = shadowOf(app).getNextStartedActivity();
        // `setup()` creates, starts, resumes and shows the editor with the recorded intent.
        last = Robolectric.buildActivity(CollageComposeActitivy.class, started).setup();
        CollageComposeActitivy a = last.get();
        // Photos are added as pieces asynchronously, so the test polls until the count matches and
        // the progress container is hidden.
        waitFor(() -> a.puzzleView.getAllPiece().size() == n && a.progressBarContainer.getVisibility() == View.GONE);
        return a;
    }

    /**
     * Gives a RecyclerView a fixed 2000×300 measure and layout, clicks the item at a position,
     * then drains the main looper. Without the layout no view holders are bound and
     * `findViewHolderForAdapterPosition` returns null. A position that doesn't fit in the 2000 px
     * width would also be null here.
     */
    static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A DOWN and an UP at the same point, 50 ms apart, read as a tap rather than a drag. Idling
     * afterwards runs whatever the tap posts.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders the puzzle view to a bitmap at factor 1f; tests compare these renders to detect
     * visible changes.
     */
    static Bitmap render(CollageComposeActitivy a) {
        return a.puzzleView.createBitmap(1f);
    }

    /** Selects piece 0 by a tap in the middle of the puzzle view's first area. */
    static PuzzlePiece selectFirstPiece(CollageComposeActitivy a) {
        // An unlaid view has zero size and every tap would land at (0,0), so it gets a 600×600
        // layout first.
        if (a.puzzleView.getWidth() == 0) a.puzzleView.layout(0, 0, 600, 600);
        // The area's centre is multiplied by the view size below, so its coordinates are
        // fractions: a centre at 0.25 lands at 150 px in a 600 px view.
        android.graphics.RectF area = CollageComposeActitivy.sharedPuzzleLayout.getArea(0);
        tap(a.puzzleView, area.centerX() * a.puzzleView.getWidth(), area.centerY() * a.puzzleView.getHeight());
        // Null if the tap selected no piece.
        return a.puzzleView.getHandlingPiece();
    }

    @Test
    public void composesThePhotosInTheFirstLayoutForTheirCountAndBackClosesThePanelFirst() throws Exception {
        // Three photos must select a three-piece layout.
        CollageComposeActitivy a = open(3);
        assertEquals(3, CollageComposeActitivy.sharedPuzzleLayout.getPieceCount());
        assertTrue(a.isPanelShown);
        assertEquals(View.VISIBLE, a.handleTotalContainerView.getVisibility());
        // The first back press only hides the open panel. The second finishes the editor.
        a.onBackPressed();
        assertFalse(a.isPanelShown);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedEditorKeepsItsPhotos() throws Exception {
        open(3);
        // `recreate()` swaps in a new activity instance, so it must be fetched again from the
        // controller.
        last.recreate(); // e.g. the device is turned
        CollageComposeActitivy a = last.get();
        assertFalse(a.isFinishing());
        waitFor(() -> a.puzzleView.getAllPiece().size() == 3);
    }

    @Test
    public void gridPanelRelaysFitsBordersAndPaintsTheBackground() throws Exception {
        CollageComposeActitivy a = open(3);
        TCollageHandleLayoutAndRatioView layouts = a.handleTotalContainerView.layoutRatioView;
        // Picking frame 2 must make that exact item the shared layout, not a copy of it.
        click(layouts.frameListView, 2);
        assertSame(layouts.frameItems.get(2), CollageComposeActitivy.sharedPuzzleLayout);

        // The ratio list is reached through its show button.
        layouts.ratioShowButton.performClick();
        click(layouts.ratioListView, 4);
        RatioItem ratio = layouts.ratioItems.get(4);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) a.showContainer.getLayoutParams();
        // The display container's width-to-height ratio must match ratio item 4 to within 0.02.
        assertEquals((float) ratio.widthRatio / ratio.heightRatio, (float) lp.width / lp.height, 0.02f);

        // Tab 1 holds the border effects. A space value of 0.5 must give 20 dp of piece padding.
        click(a.handleTotalContainerView.titleListView, 1);
        a.handleTotalContainerView.effectsView.onValueChanged(0.5f, TCollageHandleEffectsView.Effect_Space);
        assertEquals(20f, a.puzzleView.getPiecePaddingDp(), 0.5f);

        click(a.handleTotalContainerView.titleListView, 2);
        click(a.handleTotalContainerView.bgView.colorList, 4);
        // After background colour item 4, the corner pixel of a render must be exactly this colour
        // rather than part of a photo.
        assertEquals(0xFFF44336, render(a).getPixel(1, 1));

        // The panel's complete button hides it again.
        a.handleTotalContainerView.completeButton.performClick();
        assertFalse(a.isPanelShown);
    }

    @Test
    public void pieceToolsTurnFlipCropAndReplaceTheSelectedPiece() throws Exception {
        CollageComposeActitivy a = open(2);
        // A piece must be selected for its tool bar to show.
        PuzzlePiece piece = selectFirstPiece(a);
        assertEquals(View.VISIBLE, a.imageItemContainer.getVisibility());

        // Each tool must change the render. This holds because the photo's black corner block
        // moves under rotation and both flips.
        Bitmap before = render(a);
        a.findViewById(R.id.btn_rotate_photo).performClick();
        Bitmap turned = render(a);
        assertFalse(before.sameAs(turned));
        a.findViewById(R.id.btn_horizon_flip).performClick();
        assertFalse(turned.sameAs(render(a)));
        Bitmap flipped = render(a);
        a.findViewById(R.id.btn_vertical_flip).performClick();
        assertFalse(flipped.sameAs(render(a)));

        ShadowActivity shadow = shadowOf(a);
        // Crop starts ImageCropActivity for a result and hands the piece's own bitmap over through
        // `ImageHolder`.
        a.findViewById(R.id.btn_clip_top).performClick();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertSame(piece.getBitmap(), ImageHolder.bitmap);
        // Plays the crop screen: it puts its output in the holder, then returns RESULT_OK. The
        // editor must adopt that exact bitmap for piece 0.
        Bitmap cropped = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ImageHolder.bitmap = cropped;
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertSame(cropped, a.puzzleView.getAllPiece().get(0).getBitmap());

        // Replace starts SinglePhotoSelectorActivity; its result carries the new photo's URI as
        // the intent data.
        a.findViewById(R.id.btn_choosephoto).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(SinglePhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        String uri = photo(Color.GREEN);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        selectFirstPiece(a); // deselected while the new photo decodes
        // The new photo decodes asynchronously, so the test waits for piece 0's bitmap to move off
        // the cropped one. The URI list must then name the new photo in slot 0.
        waitFor(() -> a.puzzleView.getAllPiece().get(0).getBitmap() != cropped);
        assertEquals(uri, a.selectedImageUris.get(0));
    }

    @Test
    public void deleteKeepsOnePhotoAndAddStopsAtNine() throws Exception {
        CollageComposeActitivy one = open(2);
        selectFirstPiece(one);
        // Deleting one of two photos leaves one piece.
        one.findViewById(R.id.btn_delete_top).performClick();
        waitFor(() -> one.puzzleView.getAllPiece().size() == 1);
        selectFirstPiece(one);
        // A delete with only one photo left must keep that photo.
        one.findViewById(R.id.btn_delete_top).performClick();
        assertEquals(1, one.selectedImageUris.size());

        // Opening again tears down the two-photo editor first.
        CollageComposeActitivy a = open(8);
        ShadowActivity shadow = shadowOf(a);
        for (int i = 0; i < 2; i++) {
            // Each add starts a picker for result with request code 1299; its result carries one
            // new photo URI.
            a.findViewById(R.id.addimage_tv).performClick();
            ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
            assertEquals(1299, add.requestCode);
            shadow.receiveResult(add.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo(Color.RED))));
        }
        // After two adds to eight photos, the piece count, the URI list and the per-piece data
        // list must all reach nine.
        waitFor(() -> a.puzzleView.getAllPiece().size() == 9);
        assertEquals(9, a.selectedImageUris.size());
        assertEquals(9, a.pieceDataList.size());
    }

    @Test
    public void savesTheCollageAndOpensTheFile() throws Exception {
        CollageComposeActitivy a = open(2);
        // Gives the puzzle view a real size so the saved render is not empty.
        a.puzzleView.layout(0, 0, 300, 300);
        // Saving is expected to start a VIEW intent on the application with the saved file's URI
        // as data.
        a.saveShareBtnClicked(null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Decoding the file proves a readable image was written.
        Bitmap saved = BitmapFactory.decodeStream(new java.io.FileInputStream(view.getData().getPath()));
        assertTrue(saved.getWidth() > 0);
    }

    @Test
    public void bannerShowsUnlessAdFree() throws Exception {
        CollageComposeActitivy a = open(1);
        ViewGroup banner = a.bannerAdContainer;
        // A normal editor holds exactly one child in the banner container, and it is an AdView.
        assertTrue(banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);

        // With the ad-free setting saved, a newly opened editor hides the container and adds no ad
        // view.
        FileUtils.saveRemoveAds(app, true);
        CollageComposeActitivy free = open(1);
        assertEquals(View.GONE, free.bannerAdContainer.getVisibility());
        assertEquals(0, free.bannerAdContainer.getChildCount());
    }

    /** Drags the seek bar's thumb to the fraction f of its width. */
    static void drag(TwoLineSeekBar bar, float f) {
        // A 400×40 layout maps a fraction f to x = f × 400, for example 0 for f = 0 and 400 for f
        // = 1. The DOWN always starts at the middle, and no MOVE events are sent, so the result
        // rests on the DOWN and UP positions.
        bar.layout(0, 0, 400, 40);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, f * 400, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each piece's filter settings as one config string; tests check substrings of it.
     */
    static String config(CollageComposeActitivy a, int piece) {
        return a.pieceDataList.get(piece).buildConfig();
    }

    /** Opens the filter panel from the bottom bar on the given tab. */
    static TcollageImageFilterContainerView filterPanel(CollageComposeActitivy a, int tab) {
        // The filter button opens the panel on tab 0, so only other tabs need a tab click.
        a.findViewById(R.id.filter_tv).performClick();
        TcollageImageFilterContainerView panel = a.imageFilterContainerView;
        assertEquals(View.VISIBLE, panel.getVisibility());
        if (tab > 0) click(panel.findViewById(R.id.titlerecylerview), tab);
        return panel;
    }

    @Test
    public void filterPickRendersEveryPieceAndTheBarSetsItsStrength() throws Exception {
        List<String> loaded = Collections.synchronizedList(new ArrayList<>());
        // Records every image the native filter library asks to load and returns no bitmap. The
        // test can then count render requests without real textures.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            public Bitmap loadImage(String name, Object arg) { loaded.add(name); return null; }
            public void loadImageOK(Bitmap bmp, Object arg) { }
            public String loadText(String filename) { return null; }
        }, null);
        CollageComposeActitivy a = open(2);
        TcollageImageFilterContainerView panel = filterPanel(a, 0);
        RecyclerView lookups = panel.findViewById(R.id.lookupfilterlistview);
        // Lookup item 7 must add `lookup_1` at strength 1. It must apply to both pieces, giving
        // identical configs.
        click(lookups, 7);
        assertTrue(config(a, 0).contains("@adjust newlut lookup/lookup_1.jpg 1"));
        assertEquals(config(a, 0), config(a, 1));
        // At least two loads of the lookup image show a render was requested for each piece.
        waitFor(() -> Collections.frequency(loaded, "lookup/lookup_1.jpg") >= 2);

        // A second click on the picked item comes before the drag. Dragging to the left end must
        // bring piece 1's lookup strength to 0.
        click(lookups, 7);
        drag(panel.findViewById(R.id.filterSeekBar2), 0f);
        assertTrue(config(a, 1).contains("lookup/lookup_1.jpg 0"));

        // The complete button is clicked twice with 400 ms idled in between. Only after the second
        // click must the editor's panel be hidden.
        panel.findViewById(R.id.filterconpletebutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        panel.findViewById(R.id.filterconpletebutton).performClick();
        assertFalse(a.isPanelShown);
    }

    @Test
    public void eachTabAndAdjustBarBuildsItsPartOfTheConfig() throws Exception {
        CollageComposeActitivy a = open(1);
        // Pairs of a filter tab index and a fragment that picking item 1 on that tab must add to
        // the config.
        String[][] tabs = {{"2", "@krblend sr lightleak/lightleak_1.jpg"}, {"3", "@style edge"},
                {"4", "dust/dust_1.jpg"}, {"5", "gradient/gradient_1.jpg"}};
        TcollageImageFilterContainerView panel = filterPanel(a, 0);
        TypeBtnRecylerView gradients = panel.findViewById(R.id.gradientfiltercontainer);
        // The gradient list's type button must show the current effect's gradient name in upper
        // case.
        assertEquals(panel.getCurrentEffect().gradientName().toUpperCase(), gradients.typeButton.getText().toString());
        for (String[] tab : tabs) {
            click(panel.findViewById(R.id.titlerecylerview), Integer.parseInt(tab[0]));
            // Maps a tab index to its list's id. Indices 0 and 1 have no list here and hold
            // placeholder zeros, so only tabs 2–5 are looked up.
            View list = panel.findViewById(new int[]{0, 0, R.id.leaklistcontianer, R.id.threedlistview2,
                    R.id.dustlistview2, R.id.gradientfiltercontainer}[Integer.parseInt(tab[0])]);
            // Some tabs wrap their list in a TypeBtnRecylerView; the click goes to the inner
            // RecyclerView.
            click(list instanceof RecyclerView ? (RecyclerView) list : ((TypeBtnRecylerView) list).recyclerView, 1);
            assertTrue(tab[1] + " in " + config(a, 0), config(a, 0).contains(tab[1]));
        }
        ((TypeBtnRecylerView) panel.findViewById(R.id.leaklistcontianer)).typeButton.performClick();
        assertTrue(config(a, 0).contains("@krblend lt lightleak"));

        click(panel.findViewById(R.id.titlerecylerview), 1);
        // Each row is a label to click, the sub-view it must reveal, and the fragment a full drag
        // must produce. For example, contrast at the right end gives 1.5, haze 0.5 and
        // shadow-highlight 100.
        Object[][] bars = {{R.id.contrast_tv, R.id.normalAdjustView, "@adjust contrast 1.5"},
                {R.id.haze_tv, R.id.hazeAdjustView, "@adjust haze 0.5"},
                {R.id.shadowhighlight_tv, R.id.shadowhighlightAdjustView, "@adjust shadowhighlight 100"},
                {R.id.white_balance_tv, R.id.whitebalanceAdjustView, "@adjust whitebalance"},
                {R.id.VIGNETTE_tv, R.id.vignetteAdjustView, "@vignette"}};
        for (Object[] bar : bars) {
            panel.findViewById((Integer) bar[0]).performClick();
            ViewGroup sub = panel.findViewById((Integer) bar[1]);
            assertEquals(View.VISIBLE, sub.getVisibility());
            drag(firstSeekBar(sub), 1f);
            assertTrue(bar[2] + " in " + config(a, 0), config(a, 0).contains((String) bar[2]));
        }
    }

    /**
     * Depth-first, pre-order search for the first TwoLineSeekBar in a view tree. It returns null
     * if there is none, and `drag` would then fail on that null.
     */
    static TwoLineSeekBar firstSeekBar(View v) {
        if (v instanceof TwoLineSeekBar) return (TwoLineSeekBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TwoLineSeekBar bar = firstSeekBar(((ViewGroup) v).getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    /**
     * The lock popup is checked as a direct child of the window's decor view; deeper children are
     * not searched.
     */
    static boolean popupShown(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WatchAdDetailPopup) return true;
        }
        return false;
    }

    @Test
    public void lockGateLetsOnlyItsFreeExceptionsThroughAfterFiveStars() throws Exception {
        // Locks the app. The caches are cleared and `FilterAdapter.packs` is nulled so the filter
        // lists are rebuilt with lock states for this locked app.
        FileUtils.setUnlocked(app, false);
        // The lists keep the lock states of their first build: rebuild them locked.
        FilterCatalog.FilterCache.INSTANCE.getThreeDFilters().clear();
        FilterCatalog.FilterCache.INSTANCE.getDustFilters().clear();
        FilterAdapter.packs = null;
        CollageComposeActitivy a = open(1);
        TcollageImageFilterContainerView panel = filterPanel(a, 3);
        RecyclerView threeD = panel.findViewById(R.id.threedlistview2);
        // 3D item 12 is locked: picking it must leave no `@style` in the config and must show the
        // popup.
        click(threeD, 12);
        assertFalse(config(a, 0).contains("@style"));
        assertTrue(popupShown(a));

        // Once the five-star setting is saved, 3D item 11 must go through.
        MaterialPreferences.getStorageModule(app).saveBoolean("hasGiveUsFiveStar", true);
        click(threeD, 11);
        assertTrue(config(a, 0).contains("@style"));

        click(panel.findViewById(R.id.titlerecylerview), 4);
        // Dust item 20 stays locked even with the five-star setting, so no dust appears in the
        // config.
        click(panel.findViewById(R.id.dustlistview2), 20);
        assertFalse(config(a, 0).contains("dust/dust_"));
    }
}
