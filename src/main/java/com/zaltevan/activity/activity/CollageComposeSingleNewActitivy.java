/*
 * Single-photo editing screen. It loads one image, from a URI extra or from the bitmap parked in
 * ImageHolder.sharedBitmap, on a worker thread into a puzzle view, then sizes the puzzle container
 * to the free screen area. Each bottom-bar label opens a tool panel: layout or ratio, background,
 * effects, stickers, text, drawing or filters. A panel's view is created on first use and added to
 * the handle container, or, for the sticker and drawing overlays, to the puzzle container. Two
 * ConstraintSets hold the normal layout and the layout while a panel is open, and enterEditMode
 * and exitEditMode switch between them with isEditing tracking which one applies. Crop and blur
 * screens hand their bitmap back through ImageHolder.bitmap, and onActivityResult swaps it into
 * the current piece and re-runs the filter.
 */
package com.zaltevan.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;
import androidx.transition.ChangeBounds;

import com.belnoren.vintagefilter.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.camera.com.commonlib.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.zaltevan.activity.commonview.collageview.TCollageBottomButtonSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageDrawView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleBGSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleLayoutAndRatioSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleTotalContainerView;
import com.zaltevan.activity.commonview.collageview.TCollageStickerView;
import com.zaltevan.activity.commonview.collageview.TCollageTextView;
import com.zaltevan.activity.commonview.tiezhiview.TTieZhiComposeView;
import com.raed.drawingview.DrawingView;
import com.xiaopo.flying.puzzle.NormalOriginFitPuzzleView;
import com.xiaopo.flying.puzzle.OneStraightLayout;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import jp.wasabeef.blurry.Blurry;
import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.ActivityMonitor;
import unnamed.AdManager;
import unnamed.BackgroundItem;
import unnamed.BrushPreset;
import unnamed.CollageItem;
import unnamed.DensityUtil;
import unnamed.GlContextHolder;
import unnamed.ErrorLogger;
import unnamed.FileOpener;
import unnamed.FileUtils;
import unnamed.FilterCollageItem;
import unnamed.FilterDelegate;
import unnamed.FilterEffect;
import unnamed.FilterItem;
import unnamed.FilterTarget;
import unnamed.FontData;
import unnamed.ImageHolder;
import unnamed.ImageSaver;
import unnamed.ItemType;
import unnamed.LabelInfo;
import unnamed.NavigationHelper;
import unnamed.OnItemClickListener;
import unnamed.PhotoPickerLauncher;
import unnamed.RatioItem;
import unnamed.StatusBarUtil;
import unnamed.SelectableItem;
import unnamed.StickerCollageItem;
import unnamed.TextEditDialog;
import unnamed.TieZhiTextInfo;
import unnamed.TieZhiItem;
import unnamed.ViewHelper;

/**
 * Every tool panel, the sticker overlay, the text dialog and the puzzle view report back to this
 * one activity through the listener interfaces it implements, so most callbacks end in
 * enterEditMode or exitEditMode.
 */
public class CollageComposeSingleNewActitivy extends BaseActivity
        implements TCollageBottomButtonSingleView.SingleButtonListener,
        TCollageHandleLayoutAndRatioSingleView.LayoutRatioListener,
        TCollageHandleEffectsSingleView.EffectsSingleListener,
        TCollageHandleBGSingleView.SingleBackgroundListener,
        OnItemClickListener,
        TCollageTextView.TextEditListener,
        TextEditDialog.Listener,
        TTieZhiComposeView.ComposeHandleListener,
        TCollageDrawView.DrawDelegate,
        PuzzleView.OnPieceSelectedListener,
        TCollageHandleTotalContainerView.ContainerListener,
        FilterDelegate {

    /**
     * Holds the URI string of the photo being edited, stored and restored under
     * "SelectedImageUriStrings". It stays null when the photo arrived through
     * ImageHolder.sharedBitmap instead.
     */
    public String selectedImageUri = null;
    /**
     * Static, so startEditor can set it before the activity exists. onDestroy resets it to null,
     * and onCreate falls back to the first layout from PuzzleUtils when it is still null.
     */
    public static PuzzleLayout currentPuzzleLayout = null;

    /**
     * Accumulated filter settings whose buildConfig() string is passed to CGENativeLibrary. It is
     * replaced by ImageHolder.sharedFilterEffect when one is waiting at load time.
     */
    public FilterEffect photoInfo = new FilterEffect();
    public TcollageImageFilterContainerView filterView;

    /**
     * editConstraints is the layout while a panel is open, and defaultConstraints is the layout as
     * inflated. layoutPuzzle writes the container size into both, so whichever one is applied next
     * shows the current size.
     */
    public ConstraintSet editConstraints = new ConstraintSet();
    public ConstraintSet defaultConstraints = new ConstraintSet();

    /**
     * True from enterEditMode until exitEditMode. It decides which constraint set layoutPuzzle
     * applies, whether Back closes a panel or leaves, and whether the sticker and text panels may
     * open.
     */
    public boolean isEditing = false;
    /**
     * Only stored by setPuzzleMode and passed back into it unchanged. No branch in this class
     * depends on its value.
     */
    public int layoutMode = 0;

    /**
     * Width divided by height taken from the last RatioItem clicked. It is used only while
     * useImageRatio is false; when useImageRatio is true, layoutPuzzle takes the ratio from the
     * first piece's bitmap.
     */
    public float imageAspectRatio = 1.0f;
    public boolean useImageRatio = true;
    /**
     * The unfiltered working image. Crop and blur results replace it, and every filter run copies
     * it, so filter changes never stack on an already filtered piece.
     */
    public Bitmap sourceBitmap = null;

    public ConstraintLayout constraintLayout;
    public FrameLayout bannerAdContainer;

    public NormalOriginFitPuzzleView puzzleView;
    public ConstraintLayout puzzleContainer;
    public FrameLayout handleViewContainer;
    public FrameLayout progressContainer;
    public TextView progressText;

    public TTieZhiComposeView tieZhiView;
    public TCollageStickerView stickerView;
    public TCollageTextView textView;
    public DrawingView drawingView;
    public TCollageDrawView drawView;

    public TCollageHandleBGSingleView bgView;
    public TCollageHandleLayoutAndRatioSingleView layoutRatioView;
    public TCollageHandleEffectsSingleView effectsView;
    public TCollageBottomButtonSingleView bottomButtonView;

    public PuzzlePiece selectedPiece = null;
    /**
     * Set while a filter thread runs. Calls to applyFilterInBackground made during a run are
     * dropped, not queued.
     */
    public boolean isFilterApplying = false;

    /**
     * Lets restorePanelState open the sticker panel by default on the first resume only; it is
     * cleared at the end of that method.
     */
    public boolean isFirstLaunch = true;

    /**
     * The layout travels in the static field rather than in the Intent, and only the URI goes in
     * as an extra.
     */
    public static void startEditor(Context context, PuzzleLayout layoutItem, String uri) {
        Intent intent = new Intent(context, CollageComposeSingleNewActitivy.class);
        intent.putExtra("SelectedImageUriStrings", uri);

        // A null layout leaves the previously stored layout in place.
        if (layoutItem != null) {
            currentPuzzleLayout = layoutItem;
        }

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, for example when called with the application context.
        if ((context instanceof Activity) == false) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The order matters: the URI is read (saved state first, then the Intent) before the finish
     * check, and the views and both constraint sets must exist before the posted image load calls
     * layoutPuzzle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        // Cleared again in onDestroy.
        PhotoPickerLauncher.pendingActivity = this;

        setContentView(R.layout.activity_collage_compose_single_new);

        // Status-bar styling is wrapped in a catch so that a failure there does not stop the
        // screen from opening.
        try {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtil.setNavigationBarColor(this, getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtil.setLightStatusBar(this, getResources().getBoolean(R.bool.collage_darkfont));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (savedInstanceState != null) {
            selectedImageUri = savedInstanceState.getString("SelectedImageUriStrings");
        } else if (getIntent() != null) {
            selectedImageUri = getIntent().getStringExtra("SelectedImageUriStrings");
        }

        // With neither a URI nor a shared bitmap there is nothing to edit. The return is needed,
        // or setup would continue on a finishing activity.
        if (selectedImageUri == null && ImageHolder.sharedBitmap == null) {
            finish();
            return;
        }

        // get(0) assumes PuzzleUtils returns at least one layout.
        List puzzleLayouts = PuzzleUtils.getAllPuzzleLayouts();
        if (currentPuzzleLayout == null) {
            currentPuzzleLayout = (PuzzleLayout) puzzleLayouts.get(0);
        }

        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        bannerAdContainer = (FrameLayout) findViewById(R.id.bannerAdContainer);

        progressContainer = (FrameLayout) findViewById(R.id.progressbarcontainer);
        FrameLayout navigationBar = (FrameLayout) findViewById(R.id.nav_top);

        bottomButtonView = (TCollageBottomButtonSingleView) findViewById(R.id.collagebuttoncontainer);

        puzzleContainer = (ConstraintLayout) findViewById(R.id.puzzleCollageShowContainer);
        handleViewContainer = (FrameLayout) findViewById(R.id.handleviewcontainer);
        puzzleView = (NormalOriginFitPuzzleView) findViewById(R.id.puzzlecollageview);
        progressText = (TextView) findViewById(R.id.showProgressTextView);

        puzzleView.setOnPieceSelectedListener(this);
        // The grid line, colours and the 2 dp padding set here are partly overridden once the
        // image loads, because setPuzzleMode resets padding, radius and frame.
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.parseColor("#ff487bf9"));
        puzzleView.setHandleBarColor(Color.parseColor("#ff487bf9"));
        puzzleView.setPiecePaddingDp(2.0f);

        puzzleView.setAnimateDuration(300);
        puzzleView.setPuzzleLayout(currentPuzzleLayout);
        bottomButtonView.setListener(this);

        // Must run after the views are found, because both sets are cloned from the live layout,
        // and before layoutPuzzle writes sizes into them.
        initConstraints();

        // Posting defers the load until onCreate has returned. layoutPuzzle still falls back to
        // screen size when a measured height is 0.
        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                loadImageFromPath(selectedImageUri);
            }
        });

        // The banner is hidden through setViewVisibility so that both constraint sets also mark it
        // GONE; a later applyTo would otherwise make it visible again.
        if (FileUtils.isProUser(this)) {
            setViewVisibility(bannerAdContainer, View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the photo's URI back from here when the screen is recreated.
        outState.putString("SelectedImageUriStrings", selectedImageUri);
    }

    @Override
    public void onResume() {
        super.onResume();

        // For non-pro users the ad manager is initialised and a banner is requested on every
        // resume.
        if (FileUtils.isProUser(this) == false) {
            AdManager.getInstance().init(this);
            AdManager.getInstance().loadBanner(this, bannerAdContainer);
        }

        // Runs on every resume, so returning from another screen reopens the panel for the item in
        // PhotoPickerLauncher.pendingItem.
        restorePanelState();
    }

    /**
     * Any exception during cleanup is swallowed after super.onDestroy() has already run.
     */
    @Override
    public void onDestroy() {
        ActivityMonitor.instance.remove(this);
        super.onDestroy();

        try {
            GlContextHolder.getInstance().release();

            if (puzzleView != null) {
                puzzleView.clearPieces();
            }

            // Resetting the static layout means the next editor opened without a layout starts
            // again from the first layout.
            currentPuzzleLayout = null;
            PhotoPickerLauncher.pendingActivity = null;
        } catch (Throwable ex) {
        }
    }

    /**
     * Both sets start as identical copies of the inflated layout. Only the edit set is changed
     * below, so exitEditMode restores the original positions.
     */
    public final void initConstraints() {
        defaultConstraints.clone(constraintLayout);
        editConstraints.clone(constraintLayout);

        // In edit mode the handle container's top constraint is dropped and its bottom is pinned
        // to the parent's bottom, so the panel sits at the bottom edge.
        editConstraints.clear(R.id.handleviewcontainer, ConstraintSet.TOP);
        editConstraints.connect(R.id.handleviewcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        // The top bar's bottom is pinned to the parent's top, which places the whole bar above the
        // visible area while a panel is open.
        editConstraints.clear(R.id.nav_top, ConstraintSet.TOP);
        editConstraints.connect(R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
    }

    /**
     * Renders the collage at export size, then draws the stickers on top, then the drawing layer,
     * saves the result and opens the file. Any failure is logged and nothing is opened.
     */
    public final void saveShareImage() {
        float desWidth = ImageHolder.getMaxImageSize(this);
        // The scale maps the puzzle view's larger relative side to the maximum size. Example: a
        // maximum of 2000 and a view of 1000x800 give min(2.0, 2.5) = 2.0, so the bitmap is
        // 2000x1600.
        float scale = Math.min(desWidth / puzzleView.getWidth(), desWidth / puzzleView.getHeight());

        try {
            Bitmap bmpPuzzleView = puzzleView.createBitmap(scale);
            Canvas canvas = new Canvas(bmpPuzzleView);

            // Stickers get the same scale as the puzzle bitmap, so they land where they appear on
            // screen.
            if (tieZhiView != null) {
                tieZhiView.drawItems(canvas, scale);
            }

            if(drawingView != null) {
                drawingView.drawOnCanvas(canvas);
            }

            File targetPath = ImageSaver.saveBitmap(this, bmpPuzzleView, true, null);
            openFile(targetPath);
        } catch (Throwable ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Fits the image ratio into the height left after the top bar, margins, bottom buttons and
     * banner, then writes the resulting size and margins into both constraint sets.
     */
    public final void layoutPuzzle() {
        try {
            List<PuzzlePiece> allPieces = puzzleView.getAllPiece();
            // With no pieces, get(0) throws and the catch leaves the layout unchanged.
            Bitmap firstBmp = allPieces.get(0).getBitmap();

            int offsetExtra = DensityUtil.dip2px(this, 8.0f);

            // Each measured height of 0 means the view is not laid out yet, so screen size or
            // fixed dp values stand in.
            int totalHeight = constraintLayout.getHeight();
            if(totalHeight == 0) {
                totalHeight = DensityUtil.getScreenHeight(this);
            }

            int nativeAdHeight = bannerAdContainer.getHeight();
            if(nativeAdHeight == 0) {
                if(bannerAdContainer.getVisibility() == View.VISIBLE) {
                    // This fallback is a raw pixel count, not run through dip2px. It is only used
                    // while the banner is visible but not yet measured.
                    nativeAdHeight = 50;
                } else {
                    nativeAdHeight = 0;
                }
            }

            int collageBottomBtnHeight = bottomButtonView.getHeight();
            if(collageBottomBtnHeight == 0) {
                collageBottomBtnHeight = DensityUtil.dip2px(this, 60.0f);
            }

            int navigationHeight = DensityUtil.dip2px(this, 50.0f);

            // Worked example with 1 px per dp: total 800, minus 50 nav, minus 16 margins, minus 60
            // buttons, minus 50 banner gives 624; a 400-wide screen gives 384 of width.
            int availableHeight = totalHeight - navigationHeight - (offsetExtra * 2) - collageBottomBtnHeight - nativeAdHeight;
            int availableWidth = DensityUtil.getScreenWidth(this) - (offsetExtra * 2);

            // In that example the area ratio is 384/624 ≈ 0.615, and a 4:3 photo has a source
            // ratio of 1.333.
            float targetRatio = availableWidth / (float) availableHeight;
            float sourceRatio = useImageRatio ? (firstBmp.getWidth() / (float) firstBmp.getHeight()) : imageAspectRatio;

            // Fit the source ratio inside the available area
            int targetWidth = availableWidth;
            int targetHeight;
            // A source wider than the area fills the width: 384 / 1.333 = 288 high. Otherwise it
            // fills the height and the width is scaled down.
            if (sourceRatio > targetRatio) {
                targetHeight = (int) (availableWidth / sourceRatio);
            } else {
                targetWidth = (int) (availableHeight * sourceRatio);
                targetHeight = availableHeight;
            }

            // Centres the container vertically in the free height: (624 - 288) / 2 = 168.
            int topMargin = (availableHeight - targetHeight) / 2;

            defaultConstraints.constrainHeight(R.id.puzzleCollageShowContainer, targetHeight);
            defaultConstraints.constrainWidth(R.id.puzzleCollageShowContainer, targetWidth);
            defaultConstraints.setMargin(R.id.puzzleCollageShowContainer, ConstraintSet.TOP, topMargin + offsetExtra);

            editConstraints.constrainHeight(R.id.puzzleCollageShowContainer, targetHeight);
            editConstraints.constrainWidth(R.id.puzzleCollageShowContainer, targetWidth);

            // The edit layout reserves 220 dp for the open panel instead of the top bar and
            // buttons. For the example: 800 - 220 - 50 - 16 - 288 = 226, which gives a top margin
            // of 113.
            int parentHeightNew = totalHeight - DensityUtil.dip2px(this, 220.0f) - nativeAdHeight - (offsetExtra * 2) - targetHeight;
            int topMarginNew = (int) (parentHeightNew / 2.0);
            // A tall image can leave a negative remainder, and clamping to 0 keeps the container
            // starting at the top.
            if (topMarginNew < 0) {
                topMarginNew = 0;
            }

            editConstraints.setMargin(R.id.puzzleCollageShowContainer, ConstraintSet.TOP, topMarginNew + offsetExtra);

            ConstraintLayout.LayoutParams puzzleContainerlp = (ConstraintLayout.LayoutParams) puzzleContainer.getLayoutParams();
            puzzleContainerlp.height = targetHeight;
            puzzleContainerlp.width = targetWidth;

            // Applying the set that matches the current mode lets a resize happen without jumping
            // out of, or into, edit mode.
            if (isEditing) {
                editConstraints.applyTo(constraintLayout);
                puzzleContainerlp.topMargin = topMarginNew;
            } else {
                defaultConstraints.applyTo(constraintLayout);
                puzzleContainerlp.topMargin = topMargin;
            }

            puzzleContainer.requestLayout();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void	backBtnClicked(View view) {
        NavigationHelper.back(this);
    }

    public void	saveShareBtnClicked(View view) {
        saveShareImage();
    }

    /**
     * Shows or hides the floating value label over the editor, used while a panel reports a slider
     * value.
     */
    @Override
    public void setValueText(String text, boolean show) {
        if (show) {
            setProgressText(text);
        } else {
            hideProgressText();
        }
    }

    /**
     * Dispatches on the button's localized label, compared case-insensitively. All panels are
     * hidden first, but isEditing is left as it is; a label matching no string only hides the
     * panels.
     */
    @Override
    public void onBottomButtonClicked(String text) {
        hideAllPanels();

        if (text.equalsIgnoreCase(getResources().getString(R.string.fit))) {
            // "Fit" uses the chosen grid layout with touch enabled, and "original" uses a single
            // full-image piece.
            setPuzzleMode(false, layoutMode);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.original))) {
            setPuzzleMode(true, layoutMode);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.ratio))) {
            showRatioPanel(true);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.layout))) {
            showRatioPanel(false);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.collage_bg))) {
            showBgPanel();
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.sticker))) {
            showStickerPanel();
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.text))) {
            showTextEditor();
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.filter_new))) {
            showFilterPanel(text);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.draw))) {
            showDrawPanel();
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.effect))) {
            showEffectsPanel();
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.add))) {
           // Request code 1299 opens the single-photo picker.
           pickPhoto(1299);
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.crop))) {
            cropPiece();
        }  else if (text.equalsIgnoreCase(getResources().getString(R.string.edit_new))) {
            showFilterPanel(text);

        } else if (text.equalsIgnoreCase(getResources().getString(R.string.Mosaic))) {
            ImageHolder.sharedBitmap = sourceBitmap;
        } else if (text.equalsIgnoreCase(getResources().getString(R.string.draw2))) {
            ImageHolder.sharedBitmap = sourceBitmap;
        }   else if (text.equalsIgnoreCase(getResources().getString(R.string.blur_new))) {
            // The blur screen reads the source through ImageHolder.bitmap, and its result returns
            // under 1599.
            ImageHolder.bitmap = sourceBitmap;
            CircleFocusActionActivity.launchForResult(this, 1599);
        }
    }

    /**
     * The slider fraction is scaled to dp with truncation. Corner radius runs up to 40 and frame
     * up to 30, and spacing up to 40; for example 0.37 on the edge gives (int) 11.1 = 11 dp.
     * showEffectsPanel divides by the same numbers.
     */
    @Override
    public void onEffectChanged(float percent, TCollageHandleEffectsView.EffectType effectMode) {
        if (effectMode == TCollageHandleEffectsView.EffectType.Effect_None) {
            exitEditMode();
        } else if (effectMode == TCollageHandleEffectsView.EffectType.Effect_Corner) {
            puzzleView.setPieceRadianDp((int) (percent * 40.0f));
        } else if (effectMode == TCollageHandleEffectsView.EffectType.Effect_Edge) {
            puzzleView.setFrameSizeDp((int) (percent * 30.0f));
        } else if (effectMode == TCollageHandleEffectsView.EffectType.Effect_Space) {
            puzzleView.setPiecePaddingDp((int) (percent * 40.0f));
        }
    }

    @Override
    public void onApply() {
        exitEditMode();
    }

    /**
     * A null preset closes the panel. A preset with a bitmap is used directly, with its tiled
     * flag. Any other preset builds a blurred background from the piece being handled, or from the
     * first piece.
     */
    @Override
    public void onBackgroundSelected(BrushPreset colorBrush) {
        if (colorBrush == null) {
            exitEditMode();
        } else {
            Bitmap finalBmp = colorBrush.getBitmap();
            if(finalBmp != null) {
                puzzleView.setBackgroundBitmap(finalBmp, colorBrush.tiled);
            } else {
                // With no pieces at all, nothing is set.
                PuzzlePiece handlingPiece = puzzleView.getHandlingPiece();
                if(handlingPiece == null && puzzleView.getAllPiece().size() > 0) {
                    handlingPiece = puzzleView.getAllPiece().get(0);
                }

                if(handlingPiece != null) {
                    Bitmap bmpSource = handlingPiece.getBitmap();

                    // Blur the piece image off the UI thread and use it as background
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The piece is shrunk to 150x150 regardless of its aspect before
                                // blurring with radius 40, so the background is a low-resolution,
                                // stretched blur.
                                Bitmap smallBmp = Bitmap.createScaledBitmap(bmpSource, 150, 150, false);
                                ImageView blurTarget = new ImageView(CollageComposeSingleNewActitivy.this);
                                Blurry.with(CollageComposeSingleNewActitivy.this).radius(40).from(smallBmp).into(blurTarget);

                                // The blurred bitmap is read back from the throwaway ImageView.
                                // Any failure lands in the catch and the background stays
                                // unchanged.
                                Bitmap bmpSourceCopy = ((BitmapDrawable) blurTarget.getDrawable()).getBitmap();

                                // The view is changed only on the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        puzzleView.setBackgroundBitmap(bmpSourceCopy, false);
                                    }

                                });
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * A null layout means the panel was closed.
     */
    @Override
    public void onRatioSelected(PuzzleLayout puzzleLayout, int position) {
        if (puzzleLayout == null) {
            exitEditMode();
        } else {
            // Re-selecting the current layout is ignored, so the pieces are not reset.
            if (puzzleLayout == currentPuzzleLayout) {
                // Do nothing
            } else {
                currentPuzzleLayout = puzzleLayout;
                puzzleView.setPuzzleLayout(currentPuzzleLayout);
            }
        }
    }

    /**
     * Stores width/height as a float, for example 16:9 ≈ 1.778, and re-fits the container. This
     * only changes the result while useImageRatio is false.
     */
    @Override
    public void onRatioClick(RatioItem ratioItem, int position) {
        imageAspectRatio = (float) ratioItem.widthRatio / ratioItem.heightRatio;
        layoutPuzzle();
    }

    /**
     * A null item means the sticker panel was closed, so the selection is cleared and edit mode
     * ends. Clicks are ignored until the overlay exists.
     */
    @Override
    public void onItemClick(TieZhiItem item, int position) {
        if (tieZhiView != null) {
            if (item == null) {
                tieZhiView.clearSelection();
                exitEditMode();
            } else {
                tieZhiView.addTieZhi(item);
            }
        }
    }

    @Override
    public void onLabelChanged(LabelInfo normalTiezhiInfo) {
        tieZhiView.applyLabel(normalTiezhiInfo);
    }

    @Override
    public void onFontChanged(FontData fontData) {
        tieZhiView.applyFont(fontData);
    }

    /**
     * Selecting the same piece a second time, or null, clears the selection, so the field toggles.
     */
    @Override
    public void onPieceSelected(PuzzlePiece piece, int piecePosition) {
        if (piece != null && selectedPiece != piece) {
            selectedPiece = piece;
        } else {
            selectedPiece = null;
        }
    }

    @Override
    public PuzzleView getPuzzleView() {
        return puzzleView;
    }

    @Override
    public FilterEffect getEffect() {
        return photoInfo;
    }

    @Override
    public ArrayList<FilterEffect> getEffects() {
        return null;
    }

    @Override
    public Object getGLView() {
        return null;
    }

    @Override
    public void applyFilter(FilterItem filterEffectInfo) {
        // Nothing to do
    }

    /**
     * Only true starts a filter run; false is ignored.
     */
    @Override
    public void setDirty(boolean filterApplicable) {
        if (filterApplicable) applyFilterInBackground();
    }

    @Override
    public void onItemTypeChanged(ItemType packType) {
        switch (packType) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
        }
    }

    /**
     * Shows the progress overlay, clears existing pieces and decodes on a worker thread, because
     * decodeBitmap blocks until Glide finishes.
     */
    public final void loadImageFromPath(String imagePath) {
        showProgress();
        puzzleView.clearPieces();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A URI has priority over the shared bitmap.
                if (imagePath != null && imagePath.length() > 0) {
                    sourceBitmap = decodeBitmap(imagePath, DecodeFormat.PREFER_ARGB_8888);
                } else if (ImageHolder.sharedBitmap != null) {
                    sourceBitmap = ImageHolder.sharedBitmap;
                    ImageHolder.sharedBitmap = null;
                } else {
                    // With neither source available, the screen closes.
                    finish();
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        puzzleView.addPiece(sourceBitmap);

                        // If the background panel is already showing, the grid ("fit") mode is
                        // used; otherwise the photo opens in original mode.
                        if (bgView != null && bgView.getVisibility() == View.VISIBLE) {
                            setPuzzleMode(false, layoutMode);
                        } else {
                            setPuzzleMode(true, layoutMode);
                        }

                        hideProgress();

                        // A filter effect handed over from another screen is applied once and then
                        // cleared.
                        FilterEffect effectTemp = ImageHolder.sharedFilterEffect;
                        if(effectTemp != null) {
                            photoInfo = effectTemp;
                            ImageHolder.sharedFilterEffect = null;
                            applyFilterInBackground();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Needs a current piece. The crop screen receives the unfiltered sourceBitmap through
     * ImageHolder.bitmap, and its result comes back under 1230 without a transition animation.
     */
    public void	cropPiece() {
        if (puzzleView == null) {
            return;
        }

        if (puzzleView.getCurrentPiece() == null) {
            return;
        }

        selectedPiece = puzzleView.getCurrentPiece();
        ImageHolder.bitmap = sourceBitmap;

        Intent intent = new Intent(CollageComposeSingleNewActitivy.this, ImageCropActivity.class);
        startActivityForResult(intent, 1230);
        overridePendingTransition(0, 0);
    }

    /**
     * Filters a fresh copy of sourceBitmap with the combined config and swaps the copy into the
     * piece that was current when the run started.
     */
    public final void applyFilterInBackground() {
        if (isFilterApplying) {
            return;
        }

        isFilterApplying = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The index is captured before the long work. With no current piece this
                    // throws, the empty catch swallows it, and the flag is still reset below.
                    int pieceIdx = puzzleView.getCurrentPiece().getIndex();
                    String imageFilePath = selectedImageUri;
                    String combineConfigFile = photoInfo.buildConfig();

                    if (sourceBitmap == null) {
                        sourceBitmap = decodeBitmap(imageFilePath, DecodeFormat.PREFER_ARGB_8888);
                    }

                    // The mutable ARGB_8888 copy is what the native call writes into, so
                    // sourceBitmap stays unfiltered for the next run.
                    final Bitmap bmpNew = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // An intensity of 1.0 applies the config at full strength.
                    CGENativeLibrary.filterImage_MultipleEffectsWriteBack(bmpNew, combineConfigFile, 1.0f);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            puzzleView.replace(bmpNew, pieceIdx);
                        }
                    });
                } catch (Throwable ex) {
                }

                // Reached after success or failure, which re-enables later filter runs.
                isFilterApplying = false;
            }
        }).start();
    }

    // Applies the visibility to the view and to both constraint sets
    public final void setViewVisibility(View view, int visibility) {
        // enterEditMode and exitEditMode call applyTo, which also applies the visibility stored in
        // each set, so a view changed only on itself would be reset there.
        view.setVisibility(visibility);
        editConstraints.setVisibility(view.getId(), visibility);
        defaultConstraints.setVisibility(view.getId(), visibility);
    }

    /**
     * The panel view is created before hideAllPanels so that a freshly added view is hidden along
     * with the rest and then shown. The same view lists either ratios or layouts.
     */
    public final void showRatioPanel(boolean isRatio) {
        ensureRatioView();
        hideAllPanels();

        setViewVisibility(layoutRatioView, View.VISIBLE);
        layoutRatioView.setIsRatioView(isRatio);
        enterEditMode();
    }

    /**
     * If the overlay has no text item yet, a placeholder text is added. The posted runnable runs
     * after showTextPanel below has created textView, which setTextContent needs; if showTextPanel
     * returns early because a panel is open, textView can still be null and no text is added.
     */
    public final void showTextEditor() {
        ensureTieZhiView();
        final TieZhiTextInfo tInfo = tieZhiView.getNormalTiezhiTextInfo();
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tInfo == null) {
                    setTextContent("TAP TO INPUT");
                }
            }
        });
        showTextPanel();
    }

    public final void ensureRatioView() {
        if (layoutRatioView == null) {
            layoutRatioView = new TCollageHandleLayoutAndRatioSingleView(this);
            layoutRatioView.setOnItemClickListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(layoutRatioView, lp);
        }

        // Ratios are reloaded on every call, not only when the view is created.
        layoutRatioView.loadRatios();
    }

    /**
     * Backgrounds are reloaded each time the panel opens.
     */
    public final void showBgPanel() {
        ensureBgView();
        hideAllPanels();
        setViewVisibility(bgView, View.VISIBLE);
        bgView.loadBackgrounds(true);
        enterEditMode();
    }

    public final void ensureBgView() {
        if (bgView == null) {
            bgView = new TCollageHandleBGSingleView(this);
            bgView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(bgView, lp);
        }
    }

    public final void showEffectsPanel() {
        ensureEffectsView();
        hideAllPanels();
        setViewVisibility(effectsView, View.VISIBLE);
        // Converts the current dp values back to fractions with the same divisors as
        // onEffectChanged, in the order padding, frame, radius. After fit mode's 6 dp padding the
        // spacing slider starts at 0.15.
        effectsView.setProgressValues(puzzleView.getPiecePaddingDp() / 40.0f, puzzleView.getFrameSizeDp() / 30.0f, puzzleView.getPieceRadianDp() / 40.0f);
        enterEditMode();
    }

    public final void ensureEffectsView() {
        if (effectsView == null) {
            effectsView = new TCollageHandleEffectsSingleView(this);
            effectsView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(effectsView, lp);
        }
    }

    /**
     * Closing the draw panel stops drawing input, but the drawing layer stays visible and is still
     * drawn into the saved image.
     */
    @Override
    public void onDownClicked() {
        if (drawingView != null) {
            drawingView.setSelected(false);
        }
        exitEditMode();
    }

    /**
     * Returns true only when the overlay was just created. It fills the puzzle container, so
     * stickers line up with the image that saveShareImage renders.
     */
    public final boolean ensureTieZhiView() {
        if (tieZhiView == null) {
            tieZhiView = new TTieZhiComposeView(this);
            tieZhiView.setComposeHandleListener(this);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            puzzleContainer.addView(tieZhiView, lp);
            return true;
        }
        return false;
    }

    /**
     * Returns true only on creation; the text panel is added to the handle container like the
     * other panels.
     */
    public final boolean ensureTextView() {
        if (textView == null) {
            textView = new TCollageTextView(this);
            textView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(textView, lp);
            return true;
        }
        return false;
    }

    public final void ensureStickerView() {
        if (stickerView == null) {
            stickerView = new TCollageStickerView(this);
            stickerView.setTiezhiItemClickListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(stickerView, lp);
        }
    }

    /**
     * The drawing layer also fills the puzzle container. It starts with brush type 0, size 0.2 and
     * white colour, with undo and redo enabled.
     */
    public final void ensureDrawingView() {
        if (drawingView == null) {
            drawingView =  new DrawingView(this);
            drawingView.getBrushSettings().setColor(Color.WHITE);
            drawingView.getBrushSettings().setBrushType(0);
            drawingView.getBrushSettings().setBrushSize(0.2f);

            drawingView.setUndoAndRedoEnable(true);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            puzzleContainer.addView(drawingView, lp);
        }
    }

    @Override
    public DrawingView provideDrawingView() {
        return drawingView;
    }

    /**
     * ensureDrawingView runs before ensureDrawView, so provideDrawingView already returns a view
     * when the panel is created and synced.
     */
    public final void showDrawPanel() {
        ensureDrawingView();
        ensureDrawView();
        hideAllPanels();
        setViewVisibility(drawingView, View.VISIBLE);
        drawingView.setSelected(true);
        // Bringing the layer to the front gives it touches ahead of the sticker overlay.
        drawingView.bringToFront();
        setViewVisibility(drawView, View.VISIBLE);
        enterEditMode();
    }

    public final void ensureDrawView() {
        if (drawView == null) {
            drawView = new TCollageDrawView(this);
            drawView.setListener(this);
            drawView.syncWithDrawingView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(drawView, lp);
        }
    }


    /**
     * Ignored while a panel is open (isEditing), so it only opens from the normal layout.
     */
    public final void showStickerPanel() {
        if (isEditing) {
            return;
        }
        ensureStickerView();
        ensureTieZhiView();
        hideAllPanels();
        setViewVisibility(stickerView, View.VISIBLE);
        stickerView.loadStickers();
        enterEditMode();
    }

    /**
     * One filter container serves the filter, edit, light-leak and dust entries. The text selects
     * its tab by name.
     */
    public final void showFilterPanel(String text) {
        ensureFilterView();
        hideAllPanels();
        setViewVisibility(filterView, View.VISIBLE);
        filterView.selectTitleByName(text);
        enterEditMode();
    }

    public final void ensureFilterView() {
        if (filterView == null) {
            filterView = new TcollageImageFilterContainerView(this);
            filterView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(filterView, lp);

            // The render bitmap is handed over only once, at creation, and only if an image has
            // already loaded.
            if (sourceBitmap != null) {
                filterView.setRenderBmp(sourceBitmap);
            }
        }
    }

    public void	pickPhoto(int requestCode) {
        startActivityForResult(new Intent(this, SinglePhotoSelectorActivity.class), requestCode);
    }

    public final void showTextPanel() {
        if (isEditing) {
            return;
        }
        ensureTextView();
        ensureTieZhiView();
        hideAllPanels();

        setViewVisibility(textView, View.VISIBLE);
        enterEditMode();
    }

    // Opens the panel matching the item that was picked elsewhere
    public final void restorePanelState() {
        // Reads the item left in PhotoPickerLauncher.pendingItem. Only the FontData branch clears
        // it, so the other item types reopen their panel on each resume. A FilterTarget other than
        // the three listed opens nothing.
        CollageItem item = PhotoPickerLauncher.pendingItem;

        if (item instanceof BackgroundItem) {
            showBgPanel();
        } else if (item instanceof FilterCollageItem) {
            FilterCollageItem fxItem = (FilterCollageItem) item;
            FilterTarget type = fxItem.filterTarget;
            if (type == FilterTarget.FILTER_LOOKUP) {
                showFilterPanel(getResources().getString(R.string.filter_new));
            } else  if (type == FilterTarget.LightLeak) {
                showFilterPanel(getResources().getString(R.string.LIGHT_LEAK));
            } else  if (type == FilterTarget.Grain) {
                showFilterPanel(getResources().getString(R.string.DUST));
            }
        } else if (item instanceof StickerCollageItem) {
            showStickerPanel();
        } else if (item instanceof FontData) {
            hideAllPanels();
            showTextEditor();

            PhotoPickerLauncher.pendingItem = null;
        } else {
            // Show Sticker as default panel
            if (!isEditing && isFirstLaunch) {
                showStickerPanel();
            }
        }

        isFirstLaunch = false;
    }

    /**
     * The handle container is brought to the front so the panel draws over the puzzle. The scene
     * transition animates the container moving into the edit positions.
     */
    public final void enterEditMode() {
        handleViewContainer.bringToFront();
        editConstraints.applyTo(constraintLayout);
        isEditing = true;
        ChangeBounds lt = new ChangeBounds();
        TransitionManager.go(new Scene(constraintLayout), lt);
    }

    /**
     * Calls layoutPuzzle right after useImageRatio is updated, so the container takes the photo's
     * ratio in original mode and the chosen ratio in fit mode.
     */
    public final void setPuzzleMode(boolean isOriginView, int newMode) {
        layoutMode = newMode;
        useImageRatio = isOriginView;
        layoutPuzzle();

        // Original mode is a single OneStraightLayout piece with touch off and no padding. Fit
        // mode uses the stored layout with touch on and 6 dp padding.
        puzzleView.setTouchEnable(!isOriginView);
        if (isOriginView) {
            puzzleView.setPuzzleLayout(new OneStraightLayout(0));
        } else {
            puzzleView.setPuzzleLayout(currentPuzzleLayout);
        }

        // Radius and frame are reset to zero on every mode change, so earlier effect settings are
        // lost.
        puzzleView.setPiecePaddingDp(isOriginView ? 0.0f : 6.0f);
        puzzleView.setPieceRadian(0.0f);
        puzzleView.setFrameSizeDp(0);
        bottomButtonView.setIsOriginView(isOriginView);
    }

    /**
     * Only the layout changes back; panel visibility is left as it is.
     */
    public final void exitEditMode() {
        isEditing = false;
        defaultConstraints.applyTo(constraintLayout);
        ChangeBounds lt = new ChangeBounds();
        TransitionManager.go(new Scene(constraintLayout), lt);
    }

    /**
     * The drawing layer and the sticker overlay are not touched, and isEditing is not changed.
     */
    public final void hideAllPanels() {
        if (effectsView != null) {
            setViewVisibility(effectsView, View.GONE);
        }

        if (bgView != null) {
            setViewVisibility(bgView, View.GONE);
        }

        if (layoutRatioView != null) {
            setViewVisibility(layoutRatioView, View.GONE);
        }

        if (stickerView != null) {
            setViewVisibility(stickerView, View.GONE);
        }

        if (textView != null) {
            setViewVisibility(textView, View.GONE);
        }

        if (drawView != null) {
            setViewVisibility(drawView, View.GONE);
        }

        if (filterView != null) {
            setViewVisibility(filterView, View.GONE);
        }
    }

    public final void hideProgressText() {
        ViewHelper.hide(progressText);
    }

    public final void setProgressText(String text) {
        progressText.setText(text);
        ViewHelper.show(progressText);
    }

    /**
     * Does nothing until the text panel exists. It adds a new text item with the given text to the
     * overlay, then syncs the panel's font and label controls from that item.
     */
    public final void setTextContent(String textLines) {
        if (textView != null) {
            TieZhiTextInfo info = new TieZhiTextInfo();
            info.setText(textLines);
            tieZhiView.addTextInfo(info, true);
            textView.setFontInfo(info.getFontData());
            textView.setLabelInfo(info.getLabel());
        }
    }

    /**
     * Uses setViewVisibility so both constraint sets agree with the overlay's state.
     */
    public void showProgress() {
        setViewVisibility(progressContainer, View.VISIBLE);
    }

    public void hideProgress() {
        setViewVisibility(progressContainer, View.GONE);
    }

    public final void openFile(File f) {
        FileOpener.open(this, f);
    }

    /**
     * The selected text item is always bound to the text panel. The edit dialog opens only when
     * editing is requested while the text panel is showing.
     */
    @Override
    public void onSelectionChanged(SelectableItem item, boolean editText) {
        if (item instanceof TieZhiTextInfo && textView != null) textView.bindText((TieZhiTextInfo) item);
        if(isEditing && editText) {
            if(textView != null && textView.getVisibility() == View.VISIBLE && item instanceof TieZhiTextInfo) {
                exitEditMode();
                // The dialog opens 300 ms after exitEditMode starts the layout transition.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TieZhiTextInfo textInfo = (TieZhiTextInfo) item;
                        showTextEditDialog(textInfo.getText());
                    }
                }, 300);
            }
        }
    }

    /**
     * Nothing happens when no text item is selected. Otherwise the dialog opens 400 ms after the
     * panel closes.
     */
    @Override
    public void onTextSelected(String text) {
        final TieZhiTextInfo currentInfo = tieZhiView.getSelectedTextInfo();
        if (currentInfo != null) {
            exitEditMode();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextEditDialog(currentInfo.getText());
                }
            }, 400);
        }
    }

    /**
     * The builder is configured with asCustom, but the dialog is shown through
     * dialogLayout.show(). The edited text comes back through this activity's listener methods.
     */
    public void showTextEditDialog(String text) {
        final Context	context = this;
        TextEditDialog dialogLayout = new TextEditDialog(context);
        dialogLayout.setCurrentText(text);
        dialogLayout.setListener(this);

        XPopup.Builder dialogBuilder = new XPopup.Builder(context);
        Boolean enabled = true;
        dialogBuilder.dismissOnBackPressed(enabled);
        dialogBuilder.dismissOnTouchOutside(enabled);
        dialogBuilder.autoOpenSoftInput(false);
        dialogBuilder.asCustom(dialogLayout);

        dialogLayout.show();
    }

    /**
     * Empty input is ignored. The text is written into the selected item's label and reapplied.
     * The text panel reopens after 500 ms, and showTextPanel does nothing if a panel is open by
     * then.
     */
    @Override
    public void applyTieZhiText(String saveText) {
        if (TextUtils.isEmpty(saveText)) {
            return;
        }
        TieZhiTextInfo currentTieZhiInfo = tieZhiView.getSelectedTextInfo();
        if (currentTieZhiInfo != null) {
            LabelInfo labelInfo = currentTieZhiInfo.getLabel();
            // This changes the label object returned by getLabel() before it is reapplied to the
            // overlay.
            labelInfo.text = saveText;
            tieZhiView.applyLabel(labelInfo);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextPanel();
                }
            }, 500);
        }
    }

    /**
     * Clears any sticker or text selection before closing, so no handles remain on the image.
     * onDone follows the same path.
     */
    @Override
    public void onPanelClosed() {
        if (tieZhiView != null) {
            tieZhiView.clearSelection();
        }
        exitEditMode();
    }

    @Override
    public void onDone() {
        onPanelClosed();
    }

    @Override
    public void onAddNewText(String saveText) {
        setTextContent(saveText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The crop, request-code 1499 and blur results all share one rule. A new bitmap is taken
        // only when the holder carries a bitmap back and a piece is current, and the holder is
        // cleared afterwards. After a crop the mode is reapplied too, because the image aspect may
        // have changed.
        if (requestCode == 1734) {
            // Reopens the panel for any item picked on the screen that returned.
            restorePanelState();
        } else if (requestCode == 1230) {
            // Crop result
            if(ImageHolder.bitmap != null && puzzleView.getCurrentPiece() != null) {
                sourceBitmap = ImageHolder.bitmap;
                puzzleView.replace(sourceBitmap, puzzleView.getCurrentPiece().getIndex());
                setPuzzleMode(useImageRatio, layoutMode);
                applyFilterInBackground();
                ImageHolder.bitmap = null;
            }
        } else if(requestCode == 1499) {
            if(ImageHolder.bitmap != null && puzzleView.getCurrentPiece() != null) {
                sourceBitmap = ImageHolder.bitmap;
                puzzleView.replace(sourceBitmap, puzzleView.getCurrentPiece().getIndex());
                applyFilterInBackground();
                ImageHolder.bitmap = null;
            }
        } else if(requestCode == 1599) {
            // Blur result
            if(ImageHolder.bitmap != null && puzzleView.getCurrentPiece() != null) {
                sourceBitmap = ImageHolder.bitmap;
                puzzleView.replace(sourceBitmap, puzzleView.getCurrentPiece().getIndex());
                applyFilterInBackground();
                ImageHolder.bitmap = null;
            }
        }
    }

    /**
     * Glide decodes to fit within a square of the maximum image size, using automatic disk
     * caching; lock() freezes the options.
     */
    public final Bitmap decodeBitmap(String imagePath, DecodeFormat quality) {
        int screenWidth = ImageHolder.getMaxImageSize(this);
        RequestOptions options =	(new RequestOptions())
                .format(quality)
                .override(screenWidth)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .lock();

        // get() blocks until decoding ends, which is why both callers run it on worker threads.
        Future t = Glide.with(this).asBitmap().load(imagePath).apply(options).submit();
        try {
            Bitmap bmp = (Bitmap) t.get();
            return bmp;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // Returned on any decode failure, so callers can receive null.
        return null;
    }

    /**
     * The first Back closes an open panel, and a Back with no panel open leaves through
     * NavigationHelper.
     */
    @Override
    public void onBackPressed() {
        if (isEditing) {
            exitEditMode();
        } else {
            backBtnClicked(null);
        }
    }
}
