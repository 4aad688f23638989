/*
 * Drives the single-photo editor through Robolectric. Each test hands it a photo, either through
 * ImageHolder.sharedBitmap or a URI in the start intent, then waits until the puzzle view holds
 * one piece before touching anything. Tests reach straight into the activity's fields
 * (stickerView, tieZhiView, textView, bottomButtonView), click views or call listeners by hand,
 * and idle the main looper so posted work and fades run. The helpers textEditor and lockedPage
 * build a ready editor for several tests; lockedPage also stores it in lockedEditor for its
 * callers. Static holders and singletons are set at the start of the tests that read them, so
 * values left by other tests do not decide the outcome.
 */
package com.zaltevan.activity.activity;

import static com.facebook.adx.AdxTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnoren.vintagefilter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.zaltevan.activity.commonview.tiezhiview.TTieZhiCollectionPageRecylerView;
import com.zaltevan.activity.commonview.tiezhiview.TTieZhiComposeView;

import com.zaltevan.activity.commonview.collageview.TCollageTextChildView;

import com.facebook.adx.ads.RewardAdsHelper;

import unnamed.ImageHolder;
import unnamed.StickerManager;
import unnamed.UnlockManager;
import unnamed.TextEditDialog;
import unnamed.TieZhiTextInfo;
import unnamed.WatchAdDetailPopup;

/**
 * The sticker editor from its start with the photo the selector hands over: it opens on the
 * sticker panel in original mode, a tapped sticker lands on the photo, fit mode squares the
 * collage, the pen draws over it, and the saved image shows photo, sticker and drawing. A locked
 * group's stickers stay off the photo, and its ad unlock fails only when the ad loader says so.
 * Two texts each keep their own style.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageComposeSingleNewActitivyTest {

    @Test
    public void stickerOnThePhotoAndSaved() throws Exception {
        // A blue photo has red and green at 0, so the later pixel checks can only pass on the
        // sticker or the stroke, never on the bare photo.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ImageHolder.sharedBitmap = photo;
        // The intent carries no photo extra, so the editor can only get its photo from the static
        // holder set just above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageComposeSingleNewActitivy.class);
        final CollageComposeSingleNewActitivy editor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class, intent).setup().get();
        // The piece appears after setup returns, so the test waits for the count instead of
        // asserting it at once.
        waitFor(() -> editor.puzzleView.getAllPiece().size() == 1);

        // original mode: the photo's own shape; the sticker panel is open
        assertTrue(editor.useImageRatio);
        assertEquals(View.VISIBLE, editor.stickerView.getVisibility());
        // Two sticker groups; lockedPage relies on the second one, "shapes", being locked.
        assertEquals(2, editor.stickerView.titleAdapter.getItemCount());

        // tap the first sticker of the first group
        waitFor(() -> editor.stickerView.pageScrollView.getChildCount() > 0);
        // The pager's first child is the first group's page, and its list fills only after layout,
        // hence a second wait.
        TTieZhiCollectionPageRecylerView page = (TTieZhiCollectionPageRecylerView) editor.stickerView.pageScrollView.getChildAt(0);
        waitFor(() -> page.recyclerView.getChildCount() > 0);
        page.recyclerView.getChildAt(0).performClick();
        // One tap adds exactly one layer. Its center is kept so the same spot can be found in the
        // saved image.
        assertEquals(1, editor.tieZhiView.layers.size());
        TTieZhiComposeView.Layer sticker = editor.tieZhiView.layers.get(0);

        // fit mode: the collage takes the square ratio, pieces can be touched
        editor.stickerView.findViewById(R.id.down_iv).performClick();
        assertFalse(editor.isEditing);
        editor.bottomButtonView.fitOriginButton.performClick();
        assertFalse(editor.useImageRatio);
        // After switching to fit, the button reads "original", so its label names the mode the
        // next tap returns to.
        assertEquals(editor.getString(R.string.original), editor.bottomButtonView.fitOriginButton.getTextView().getText().toString());

        // a white pen stroke along the top
        editor.bottomButtonView.findViewById(R.id.draw_tv).performClick();
        // Running posted work makes the draw panel visible before the touch events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.drawView.getVisibility());
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Points at x = 10, 30, 50, 70 on y = 10, all with the same timestamp; the later check
            // at x = 40 falls between the second and third points.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 10 + 20 * i, 10, 0);
            editor.drawingView.dispatchTouchEvent(event);
            event.recycle();
        }
        // Undo only becomes enabled once the stroke has been recorded, which proves the events
        // reached the drawing.
        assertTrue(editor.drawView.undoView.isEnabled());

        // save: photo, sticker and drawing in the file handed to the viewer
        editor.saveShareBtnClicked(null);
        // The started activity's data URI is the path of the written image, which is decoded back
        // for pixel checks.
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertNotNull(opened);
        FileInputStream in = new FileInputStream(new File(opened.getData().getPath()));
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // Maps puzzle-view coordinates onto saved pixels. For example, with a 300 px view and a
        // 600 px image, a sticker center at (150, 100) is read at (300, 200). The stroke check
        // assumes the drawing view shares the puzzle view's origin and size.
        float scale = saved.getWidth() / (float) editor.puzzleView.getWidth();
        int atSticker = saved.getPixel((int) (sticker.centerX * scale), (int) (sticker.centerY * scale));
        // High red with low green matches the sticker, and neither the blue photo nor a white
        // stroke.
        assertTrue(Color.red(atSticker) > 200 && Color.green(atSticker) < 100);
        int atStroke = saved.getPixel((int) (40 * scale), (int) (10 * scale));
        // Red and green both high can only be the white stroke, because the photo's blue has both
        // at 0.
        assertTrue(Color.red(atStroke) > 200 && Color.green(atStroke) > 200);
    }

    /** The editor with its text panel open on its first text. */
    static CollageComposeSingleNewActitivy textEditor() throws Exception {
        // A square photo with no intent, so the fit and original ratios give the same shape here.
        ImageHolder.sharedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        final CollageComposeSingleNewActitivy editor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class).setup().get();
        waitFor(() -> editor.puzzleView.getAllPiece().size() == 1);
        // The editor opens on the sticker panel, which is closed before the text button is
        // pressed.
        editor.stickerView.findViewById(R.id.down_iv).performClick();

        editor.bottomButtonView.findViewById(R.id.text_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void textAddedAndEditedFromThePanel() throws Exception {
        CollageComposeSingleNewActitivy editor = textEditor();
        assertEquals(View.VISIBLE, editor.textView.getVisibility());
        TieZhiTextInfo info = editor.tieZhiView.getSelectedTextInfo();
        // Opening the text panel adds and selects a text with this default label.
        assertEquals("TAP TO INPUT", info.getText());

        // opacity and a free font from the panel reach the text on the photo
        TCollageTextChildView panel = editor.textView.childView;
        panel.opacitySeekBar.setValue(0.5f);
        // setValue does not notify, so the listener is called by hand with the same value. 0.5 ×
        // 255 = 127.5, which truncates to the 127 checked below.
        panel.seekBarListener.onSeekChanged(panel.opacitySeekBar, 0.5f, 0.5f);
        assertEquals(127, info.getLabel().opacity);
        // The layer's paint alpha matching the label shows that the change reached what is drawn,
        // not only the stored info.
        assertEquals(127, editor.tieZhiView.selectedLayer.textLayout.getPaint().getAlpha());
        // The row at position 1 is a free font named Pacifico; no row view is needed, so null is
        // passed.
        panel.fontListView.performItemClick(null, 1, 1);
        assertEquals("Pacifico", info.getFontData().name);
        // a locked font keeps the current one and opens its unlock popup
        panel.fontListView.performItemClick(null, 4, 4);
        assertEquals("Pacifico", info.getFontData().name);
        ViewGroup decor = (ViewGroup) editor.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof WatchAdDetailPopup);

        // input: the dialog opens over the photo and its text replaces the label's
        panel.inputButton.performClick();
        // The dialog shows only after a delay, so the clock is moved on by 500 ms before the last
        // decor child is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        TextEditDialog dialog = (TextEditDialog) decor.getChildAt(decor.getChildCount() - 1);
        dialog.editText.setText("Hello");
        // The dialog's listener is called directly with the typed text, and both the info and the
        // drawn layout must then read "Hello".
        dialog.listener.applyTieZhiText(dialog.editText.getText().toString());
        assertEquals("Hello", info.getText());
        assertEquals("Hello", editor.tieZhiView.selectedLayer.textLayout.getText().toString());
    }

    @Test
    public void photoPickedByUriIsReloadedWhenTheScreenIsRecreated() throws Exception {
        // With no shared bitmap, the photo can come only from the URI, both at first launch and
        // after recreation.
        ImageHolder.sharedBitmap = null;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // startEditor starts the activity from the application context; its intent is captured
        // there and used to build the editor.
        CollageComposeSingleNewActitivy.startEditor(RuntimeEnvironment.getApplication(), null, Uri.fromFile(file).toString());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CollageComposeSingleNewActitivy> controller = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class, intent).setup();
        waitFor(() -> controller.get().puzzleView.getAllPiece().size() == 1);

        // Recreation rebuilds the activity from the same intent. Since the holder is still null,
        // the piece must be reloaded from the URI, and the editor must not finish for lack of a
        // photo.
        controller.recreate(); // e.g. the device is turned
        assertFalse(controller.get().isFinishing());
        waitFor(() -> controller.get().puzzleView.getAllPiece().size() == 1);
    }

    @Test
    public void blurScreenGetsThePhotoAndItsResultIsShown() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ImageHolder.sharedBitmap = photo;
        final CollageComposeSingleNewActitivy editor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class).setup().get();
        waitFor(() -> editor.puzzleView.getAllPiece().size() == 1);

        editor.bottomButtonView.findViewById(R.id.circle_focus_tv).performClick();
        // The blur screen is started for a result and receives the current photo through
        // ImageHolder.bitmap; the identity check shows it is the same object.
        Intent blur = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CircleFocusActionActivity.class.getName(), blur.getComponent().getClassName());
        assertTrue(ImageHolder.bitmap == photo);
        Bitmap blurred = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The result comes back through the holder, not through the empty result intent, and the
        // editor must adopt that very bitmap as its source and as its only piece.
        ImageHolder.bitmap = blurred;
        shadowOf(editor).receiveResult(blur, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(editor.sourceBitmap == blurred);
        assertTrue(editor.puzzleView.getAllPiece().get(0).getBitmap() == blurred);
    }

    /**
     * Set by lockedPage, so that callers holding only the page can still reach its editor.
     */
    CollageComposeSingleNewActitivy lockedEditor;

    /** The editor on the page of the locked sticker group (the second one). */
    TTieZhiCollectionPageRecylerView lockedPage() throws Exception {
        // Both singleton slots are cleared before the editor is built, so no unlock left by an
        // earlier test keeps the group open.
        UnlockManager.instance = null;
        StickerManager.instance = null;
        ImageHolder.sharedBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        lockedEditor = Robolectric.buildActivity(CollageComposeSingleNewActitivy.class).setup().get();
        // The pager's cache entry for page 1 appears once that page is built; get() on it yields
        // the page.
        waitFor(() -> lockedEditor.stickerView.pagerAdapter.viewCache.get(1) != null);
        TTieZhiCollectionPageRecylerView page = lockedEditor.stickerView.pagerAdapter.viewCache.get(1).get();
        waitFor(() -> page.recyclerView.getChildCount() > 0);
        assertEquals("shapes", page.collection.name);
        return page;
    }

    @Test
    public void lockedStickerStaysOffThePhoto() throws Exception {
        lockedPage().recyclerView.getChildAt(0).performClick();
        // A tap on a locked sticker must add no layer.
        assertEquals(0, lockedEditor.tieZhiView.layers.size());
    }

    @Test
    public void noFailedPopupBeforeTheAdLoaderAnswers() throws Exception {
        // Tapping watch-ad starts loading an ad; until the loader answers, no unlock-failed popup
        // may be on top.
        lockedPage().watchAdButton.watchAdContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) lockedEditor.getWindow().getDecorView();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof WatchAdDetailPopup);

        // A load failure is reported to the shared helper with error code 3, and only then the
        // failed popup must appear with the unlock_failed_new title.
        RewardAdsHelper.getInstance(lockedEditor).onRewardedVideoAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idle();
        WatchAdDetailPopup popup = (WatchAdDetailPopup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(lockedEditor.getString(R.string.unlock_failed_new), popup.titleText.getText().toString());
    }

    @Test
    public void textPanelPickedAgainDuringItsFadeOutStaysShown() throws Exception {
        TCollageTextChildView panel = textEditor().textView.childView;
        // The text panel opens on the font list.
        assertEquals(View.VISIBLE, panel.fontListView.getVisibility());
        panel.colorButton.performClick();
        // Fonts are picked again while the font list is still fading out. After the 500 ms idle,
        // the font list must be fully shown and the color list hidden, so the end of the earlier
        // fade must not hide the list picked again.
        panel.fontButton.performClick(); // within the 200 ms fade
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.VISIBLE, panel.fontListView.getVisibility());
        assertEquals(1f, panel.fontListView.getAlpha(), 0.01f);
        assertEquals(View.GONE, panel.colorListView.getVisibility());
    }

    /**
     * Sends one touch event at time 0 to the view and recycles it afterwards.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eachOfTwoTextsKeepsItsOwnStyle() throws Exception {
        CollageComposeSingleNewActitivy editor = textEditor();
        TieZhiTextInfo first = editor.tieZhiView.getSelectedTextInfo();
        TCollageTextChildView panel = editor.textView.childView;
        // The new text becomes the selected one, so second is read right after the click.
        panel.addNewButton.performClick();
        TieZhiTextInfo second = editor.tieZhiView.getSelectedTextInfo();

        // the second is dragged off the first, then the first is tapped
        float x = editor.tieZhiView.selectedLayer.centerX, y = editor.tieZhiView.selectedLayer.centerY;
        touch(editor.tieZhiView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.tieZhiView, MotionEvent.ACTION_MOVE, x, y + 150);
        touch(editor.tieZhiView, MotionEvent.ACTION_UP, x, y + 150);
        touch(editor.tieZhiView, MotionEvent.ACTION_DOWN, x, y);
        touch(editor.tieZhiView, MotionEvent.ACTION_UP, x, y);
        assertTrue(editor.tieZhiView.getSelectedTextInfo() == first);

        panel.opacitySeekBar.setValue(0.5f);
        panel.seekBarListener.onSeekChanged(panel.opacitySeekBar, 0.5f, 0.5f);
        assertEquals(127, first.getLabel().opacity);
        // The opacity change reaches only the selected text; the other keeps full opacity, 255.
        assertEquals(255, second.getLabel().opacity);
    }
}
