/*
 * Runs a collage editor that arranges the chosen images in a puzzle grid and lets the user
 * replace, crop, rotate, flip, filter and delete pieces, add stickers, text and freehand drawing,
 * and save the result as one image. Image URIs and per-image FilterEffect objects are kept in two
 * parallel lists, and each piece's getIndex() is its slot in both. Decoding and filtering run on
 * worker threads that hand finished bitmaps back to the UI thread through runOnUiThread. Tool
 * panels are built lazily inside handleViewContainer and slid in or out by applying one of two
 * ConstraintSets with a ChangeBounds transition. The static sharedPuzzleLayout carries a layout
 * from launch into onCreate. Results from the picker and cropper come back through
 * onActivityResult, keyed by request code.
 */
package com.zaltevan.activity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.belnoren.vintagefilter.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;

import com.camera.com.commonlib.activity.BaseActivity;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.zaltevan.activity.commonview.collageview.TCollageBottomButtonView;
import com.zaltevan.activity.commonview.collageview.TCollageDrawView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleBGView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleLayoutAndRatioView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleTotalContainerView;
import com.zaltevan.activity.commonview.collageview.TCollageStickerView;
import com.zaltevan.activity.commonview.collageview.TCollageTextView;
import com.zaltevan.activity.commonview.tiezhiview.TTieZhiComposeView;
import com.lorsatec.comlib.view.NewImageTextButton;
import com.raed.drawingview.DrawingView;
import com.xiaopo.flying.puzzle.NormalPuzzleView;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.yarolegovich.mp.io.MaterialPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AdHelper;
import unnamed.AnimatorFactory;
import unnamed.AnimatorStopListener;
import unnamed.AppState;
import unnamed.AdManager;
import unnamed.BlurParams;
import unnamed.BlurProcessor;
import unnamed.BrushPreset;
import unnamed.CrashReporter;
import unnamed.DensityUtil;
import unnamed.ErrorLogger;
import unnamed.FileOpener;
import unnamed.FileUtils;
import unnamed.FilterCollageItem;
import unnamed.FilterDelegate;
import unnamed.FilterEffect;
import unnamed.FilterItem;
import unnamed.FontData;
import unnamed.GridCollageItem;
import unnamed.ImageHolder;
import unnamed.ImageSaver;
import unnamed.LabelInfo;
import unnamed.NavigationHelper;
import unnamed.OnItemClickListener;
import unnamed.PhotoPickerLauncher;
import unnamed.PropertyAnimatorBuilder;
import unnamed.RatioItem;
import unnamed.SelectableItem;
import unnamed.StatusBarUtil;
import unnamed.StickerCollageItem;
import unnamed.TextEditDialog;
import unnamed.TieZhiItem;
import unnamed.TieZhiTextInfo;
import unnamed.ViewHelper;
import unnamed.ItemType;

public class CollageComposeActitivy extends BaseActivity implements TCollageBottomButtonView.BottomButtonListener,
        TCollageHandleLayoutAndRatioView.FrameSelectListener, TCollageHandleEffectsView.EffectsListener, TCollageHandleBGView.BackgroundListener, OnItemClickListener, TCollageTextView.TextEditListener, TextEditDialog.Listener, TTieZhiComposeView.ComposeHandleListener, TCollageDrawView.DrawDelegate, PuzzleView.OnPieceSelectedListener, TCollageHandleTotalContainerView.ContainerListener, FilterDelegate {
    /**
     * Static, so it outlives any one instance. launch sets it when given a layout, onCreate falls
     * back to the first layout for the image count only while it is null, onFrameSelected replaces
     * it, and onDestroy resets it to null.
     */
    public static PuzzleLayout sharedPuzzleLayout;
    /**
     * One URI string per image, in the same order as pieceDataList. It stays null until onCreate
     * reads it from saved state or the intent, and onDestroy clears it and sets it back to null.
     */
    public ArrayList<String> selectedImageUris = null;
    /**
     * One FilterEffect per image, parallel to selectedImageUris. Every add or remove on one list
     * is matched at the same index on the other, so a piece index selects both its URI and its
     * filter settings.
     */
    public ArrayList<FilterEffect> pieceDataList = new ArrayList<>();
    /**
     * Overlay the size of showContainer that holds stickers and text items. It is created by
     * ensureTieZhiView, and saveImage draws its items onto the output bitmap.
     */
    public TTieZhiComposeView tieZhiComposeView;

    /**
     * Freehand drawing surface layered over the collage; drawView is the tool panel that goes with
     * it.
     */
    public DrawingView drawingView;
    public TCollageDrawView drawView;

    /**
     * Lazily created tool panels, each added to handleViewContainer and shown one at a time by the
     * show methods.
     */
    public TCollageHandleTotalContainerView handleTotalContainerView;
    public TCollageStickerView stickerView;
    public TCollageTextView textView;
    public TcollageImageFilterContainerView imageFilterContainerView;

    public FrameLayout handleViewContainer;
    public TCollageBottomButtonView bottomButtonView;
    public FrameLayout bannerAdContainer;

    public ConstraintLayout rootLayout;
    public NormalPuzzleView puzzleView;
    public ConstraintLayout showContainer;
    public FrameLayout progressBarContainer;
    public TextView progressTextView;

    /**
     * showConstraintSet places handleViewContainer at the bottom and moves the top bar off screen;
     * hideConstraintSet keeps the layout as it was when setupConstraints cloned it. layoutPuzzle
     * writes the collage size and margin into both.
     */
    public ConstraintSet showConstraintSet = new ConstraintSet();
    public ConstraintSet hideConstraintSet = new ConstraintSet();

    /**
     * True while showConstraintSet is the one applied. layoutPuzzle uses it to pick which set to
     * reapply, and onBackPressed uses it to close a panel before leaving.
     */
    public boolean isPanelShown = false;
    /**
     * Piece the user is working on. choosePhoto and cropPiece store it before opening another
     * screen, and onPieceSelected sets it on a new selection and clears it when the same piece is
     * tapped again.
     */
    public PuzzlePiece handlingPiece = null;
    public HorizontalScrollView imageItemContainer;
    /**
     * Makes the scroll hint in onPieceSelected run at most once per activity instance.
     */
    public boolean hasAutoScrolled = false;
    /**
     * Mirrors selectedImageUris.size() and is updated after every add or delete; decodeBitmap
     * reads it to choose the decode size.
     */
    public int imageCount = 0;
    /**
     * Set on the UI thread when a filter job starts and cleared at the end of its worker thread.
     * While it is set, applyEffectsToAll and applyFilterToPiece return without starting a second
     * job.
     */
    public boolean isBusy = false;
    /**
     * Aspect ratio of the collage area. It starts as the first entry of
     * RatioItem.createRatioList() and is replaced by onRatioClick.
     */
    public RatioItem currentRatio = (RatioItem) RatioItem.createRatioList().get(0);
    /**
     * Dismissed and set to null by dismissProgress.
     */
    public ProgressDialog progressDialog2;

    /**
     * Does nothing when no piece is selected. The selected piece is stored so that the 1243 result
     * in onActivityResult knows which slot to fill.
     */
    public void choosePhoto() {
        if (puzzleView.getHandlingPiece() != null) {
            handlingPiece = puzzleView.getHandlingPiece();
            pickImage(1243);
        }
    }

    /**
     * The request code picks the branch in onActivityResult: 1243 replaces the stored piece and
     * 1299 appends a new image.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(this, SinglePhotoSelectorActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void rotatePiece() {
        // Each call turns the selected piece a further 90 degrees, so four taps bring it back to
        // where it started.
        puzzleView.rotate(90.0f);
    }

    public void flipPiece(boolean horizontal) {
        if (horizontal) {
            puzzleView.flipHorizontally();
        } else {
            puzzleView.flipVertically();
        }
    }

    /**
     * The piece's bitmap is passed to the crop screen through the static ImageHolder.bitmap. On
     * result 1230, onActivityResult reads the cropped bitmap back from the same field, puts it
     * into the handling piece and sets the field to null.
     */
    public void cropPiece() {
        PuzzleView pv = puzzleView;
        if (pv != null) {
            if (pv.hasHandlingPiece()) {
                handlingPiece = puzzleView.getHandlingPiece();
                ImageHolder.bitmap = handlingPiece.getBitmap();
                Intent intent = new Intent(this, ImageCropActivity.class);
                startActivityForResult(intent, 1230);
            }
        }
    }

    /**
     * The panel is built once, with this activity as its filter delegate. Its preview bitmap comes
     * from the current piece only at build time; later calls just return.
     */
    public final void showFilterPanel() {
        if (imageFilterContainerView == null) {
            imageFilterContainerView = new TcollageImageFilterContainerView(this);
            imageFilterContainerView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            handleViewContainer.addView(imageFilterContainerView, lp);

            PuzzleView pv = puzzleView;
            if (pv != null && pv.getCurrentPiece() != null && puzzleView.getCurrentPiece().getBitmap() != null) {
                imageFilterContainerView.setRenderBmp(puzzleView.getCurrentPiece().getBitmap());
            }
        }
    }

    /**
     * Wires this activity in as the background, effects, layout/ratio and container listener. The
     * image count is pushed on every call, not just on creation, so the panel's layout choices
     * follow adds and deletes.
     */
    public final void showHandleTotalPanel() {
        if (handleTotalContainerView == null) {
            handleTotalContainerView = new TCollageHandleTotalContainerView(this);
            handleTotalContainerView.setBglistener(this);
            handleTotalContainerView.setEffectValueChangeListener(this);
            handleTotalContainerView.setLayoutratiolistener(this);
            handleTotalContainerView.containerListener = this;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(handleTotalContainerView, lp);
        }

        handleTotalContainerView.setSmallBmpListCount(selectedImageUris.size());
    }

    public final void showStickerPanel() {
        if (stickerView == null) {
            stickerView = new TCollageStickerView(this);
            stickerView.setTiezhiItemClickListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(stickerView, lp);
        }
    }

    /**
     * Returns true only when the panel was just created, and false when it already existed.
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

    /**
     * New drawing views start with a white brush of type 0, size 0.2 and undo/redo enabled. The
     * view is added to showContainer with MATCH_PARENT, so it covers exactly the collage area.
     */
    public final void ensureDrawingView() {
        if (drawingView == null) {
            drawingView = new DrawingView(this);
            drawingView.getBrushSettings().setColor(Color.WHITE);
            drawingView.getBrushSettings().setBrushType(0);
            drawingView.getBrushSettings().setBrushSize(0.2f);
            drawingView.setUndoAndRedoEnable(true);

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showContainer.addView(drawingView, lp);
        }
    }

    /**
     * Added to showContainer at full size like the drawing view, so sticker and text positions
     * share the collage's coordinate space. Returns true only when the view was just created.
     */
    public final boolean ensureTieZhiView() {
        if (tieZhiComposeView == null) {
            tieZhiComposeView = new TTieZhiComposeView(this);
            tieZhiComposeView.setComposeHandleListener(this);

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showContainer.addView(tieZhiComposeView, lp);

            return true;
        }

        return false;
    }

    /**
     * Re-filters every piece from its source image rather than its current bitmap. Each URI is
     * decoded again and its stored FilterEffect config is applied, so filters replace each other
     * instead of stacking. Returns at once while another filter job is running.
     */
    public final void applyEffectsToAll() {
        if (isBusy) return;
        isBusy = true;
        final ArrayList<PuzzlePiece> pieces = puzzleView.getAllPiece();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < pieces.size(); ++i) {
                        // The piece's own index, not the loop counter, selects the URI and effect,
                        // because the index is the slot in both lists.
                        int index = pieces.get(i).getIndex();
                        String imgUri = selectedImageUris.get(index);
                        FilterEffect item = pieceDataList.get(index);
                        final String config = item.buildConfig();
                        Bitmap src = decodeBitmap(imgUri, DecodeFormat.PREFER_ARGB_8888);
                        // The filter writes its output back into the bitmap it is given, so it
                        // receives a mutable ARGB_8888 copy of the decoded image.
                        final Bitmap copyBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(copyBitmap, config, 1.0f);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The replacement is posted to the UI thread because puzzleView is
                                // a view; copyBitmap and index are final so the posted Runnable
                                // can capture them.
                                puzzleView.replace(copyBitmap, index);
                            }
                        });
                    }
                } catch (Throwable tr) {
                }

                // Reached after the loop or after any exception, since the catch lets control fall
                // through. This is how a failed job still releases the busy flag.
                isBusy = false;
            }
        }).start();
    }

    /**
     * Same steps as applyEffectsToAll for a single piece. A null piece skips the work but still
     * clears isBusy.
     */
    public final void applyFilterToPiece(final PuzzlePiece piece) {
        if (isBusy) return;
        isBusy = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (piece != null) {
                        final int index = piece.getIndex();
                        final String imgUri = selectedImageUris.get(index);
                        FilterEffect indsufilter = pieceDataList.get(index);
                        final String config = indsufilter.buildConfig();
                        Bitmap src = decodeBitmap(imgUri, DecodeFormat.PREFER_ARGB_8888);
                        final Bitmap copyBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.filterImage_MultipleEffectsWriteBack(copyBitmap, config, 1.0f);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                puzzleView.replace(copyBitmap, index);
                            }
                        });
                    }
                } catch (Throwable tr) {

                }

                isBusy = false;
            }
        }).start();
    }

    @Override
    public void setDirty(boolean apply) {
        if (apply) {
            PuzzlePiece piece = puzzleView.getHandlingPiece();
            if (piece != null) {
                applyFilterToPiece(piece);
            } else {
                applyEffectsToAll();
            }
        }
    }

    /**
     * Skips dismissal when the dialog is absent, already hidden or the activity is finishing. Any
     * exception from dismiss is reported to CrashReporter instead of propagating.
     */
    public void dismissProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing() && !isFinishing()) {
            try {
                progressDialog2.dismiss();
                progressDialog2 = null;
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }
    }

    public void showProgressBar() {
        setViewVisibility(progressBarContainer, View.VISIBLE);
    }

    public void hideProgressBar() {
        setViewVisibility(progressBarContainer, View.GONE);
    }

    /**
     * Each existing panel is hidden through setViewVisibility so both constraint sets also record
     * GONE. The next applyTo then keeps the panel hidden instead of restoring the visibility
     * cloned at setup.
     */
    public final void hideAllPanels() {
        if (handleTotalContainerView != null) {
            setViewVisibility(handleTotalContainerView, View.GONE);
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

        if (imageFilterContainerView != null) {
            setViewVisibility(imageFilterContainerView, View.GONE);
        }
    }

    /**
     * Applies the hidden layout, and ChangeBounds through TransitionManager.go animates the panel
     * and top bar back to their places.
     */
    public final void hideBottomPanel() {
        isPanelShown = false;

        hideConstraintSet.applyTo(rootLayout);

        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    /**
     * Does nothing until the text panel exists. It adds a new text item with the given text to the
     * sticker overlay and loads that item's font and label into the text panel's controls. In
     * showTextInput, the posted call runs after showTextPanel has built the text panel, so this
     * guard passes.
     */
    public final void setTextInfo(String text) {
        if (textView != null) {
            TieZhiTextInfo info = new TieZhiTextInfo();
            info.setText(text);
            tieZhiComposeView.addTextInfo(info, true);
            textView.setFontInfo(info.getFontData());
            textView.setLabelInfo(info.getLabel());
        }
    }

    @Override
    public void onAddNewText(String text) {
        setTextInfo(text);
    }

    /**
     * Both sets start as clones of the current root layout and then differ only in the two changes
     * below. This must run before layoutPuzzle, which writes into both sets; onCreate calls it
     * before posting layoutPuzzle.
     */
    public final void setupConstraints() {
        hideConstraintSet.clone(rootLayout);
        showConstraintSet.clone(rootLayout);

        // When shown, the handle container sticks to the bottom of the parent
        showConstraintSet.clear(R.id.handleviewcontainer, ConstraintLayout.LayoutParams.TOP);
        // Target id 0 is ConstraintSet.PARENT_ID, so the connection is made to the root layout
        // itself.
        showConstraintSet.connect(R.id.handleviewcontainer, ConstraintLayout.LayoutParams.BOTTOM, 0, ConstraintLayout.LayoutParams.BOTTOM, 0);

        // When shown, the top bar moves above the parent's top edge
        showConstraintSet.clear(R.id.nav_top, ConstraintLayout.LayoutParams.TOP);
        // Joining the bar's bottom to the parent's top places the whole bar just above the visible
        // area.
        showConstraintSet.connect(R.id.nav_top, ConstraintLayout.LayoutParams.BOTTOM, 0, ConstraintLayout.LayoutParams.TOP, 0);
    }

    /**
     * Binds the toolbar buttons shown while a piece is selected, plus the top bar's edit, filter,
     * crop and delete buttons.
     */
    public final void bindClickListeners() {
        NewImageTextButton choosePhotoBtn = (NewImageTextButton) findViewById(R.id.btn_choosephoto);
        choosePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

        NewImageTextButton rotateBtn = (NewImageTextButton) findViewById(R.id.btn_rotate_photo);
        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotatePiece();
            }
        });

        NewImageTextButton horizontalFlipBtn = (NewImageTextButton) findViewById(R.id.btn_horizon_flip);
        horizontalFlipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipPiece(true);
            }
        });

        NewImageTextButton verticalFlipBtn = (NewImageTextButton) findViewById(R.id.btn_vertical_flip);
        verticalFlipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipPiece(false);
            }
        });

        findViewById(R.id.btn_edit_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit and filter open the same panel; only the tab title passed in differs.
                showFilterPanelWith(getResources().getString(R.string.edit_new));
            }
        });

        findViewById(R.id.btn_filter_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPanelWith(getResources().getString(R.string.filter_new));
            }
        });

        findViewById(R.id.btn_clip_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropPiece();
            }
        });

        findViewById(R.id.btn_delete_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting is refused when only one image is left, so the collage never becomes
                // empty.
                if (selectedImageUris.size() <= 1) {
                    return;
                }

                if (puzzleView.getHandlingPiece() != null) {
                    // The selected piece's index is the slot to remove from both parallel lists.
                    int index = puzzleView.getHandlingPiece().getIndex();

                    // An index past the end of the URI list ends the click without changing
                    // anything.
                    if (index >= selectedImageUris.size()) {
                        return;
                    }

                    selectedImageUris.remove(index);
                    pieceDataList.remove(index);

                    imageCount = selectedImageUris.size();
                    // After removal the first layout for the new count is chosen and every piece
                    // is decoded again from the URIs, since indices shift. For example, deleting
                    // index 1 of three images leaves two URIs, a two-image layout and pieces 0 and
                    // 1.
                    PuzzleLayout puzzleLayout = PuzzleUtils.getPuzzleLayouts(imageCount).get(0);
                    puzzleView.setPuzzleLayout(puzzleLayout);

                    if (handleTotalContainerView != null) {
                        handleTotalContainerView.setSmallBmpListCount(imageCount);
                    }

                    loadImages(selectedImageUris);
                    imageItemContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Navigation is handled by NavigationHelper.back.
     */
    public void backBtnClicked(View sender) {
        NavigationHelper.back(this);
    }

    public void saveShareBtnClicked(View sender) {
        saveImage();
    }

    /**
     * Renders pieces, then stickers and text, then the drawing, onto one bitmap and saves it. The
     * scale fits the view's longer side to the screen width: a 900 × 1200 view on a 1080 px screen
     * gives min(1.2, 0.9) = 0.9. The same ratio is passed to drawItems so sticker positions scale
     * with the pieces.
     */
    public final void saveImage() {
        float outputWidth = ImageHolder.getScreenWidth(this);
        float outputRatio = Math.min(outputWidth / puzzleView.getWidth(), outputWidth / puzzleView.getHeight());

        try {
            Bitmap bitmap = puzzleView.createBitmap(outputRatio);
            Canvas mCanvas = new Canvas(bitmap);

            if (tieZhiComposeView != null) {
                // Sticker and text items are drawn after the pieces, so they appear on top.
                tieZhiComposeView.drawItems(mCanvas, outputRatio);
            }

            if (drawingView != null) {
                // The drawing is drawn last, so it covers both pieces and stickers.
                drawingView.drawOnCanvas(mCanvas);
            }

            File file = ImageSaver.saveBitmap(this, bitmap, true, null);
            // The saved file is handed to FileOpener through openFile.
            openFile(file);
        } catch (Throwable e) {
            // On any failure, the stored image-quality preference is set to Low before the error
            // is logged and a toast is shown.
            MaterialPreferences.getStorageModule(this).saveString(getResources().getString(R.string.pkey_imagequilty), "Low");

            ErrorLogger.log(e);

            Toast.makeText(this, getResources().getString(R.string.save_failed_new), Toast.LENGTH_SHORT).show();
        } finally {
            // Posted to the UI thread from finally, so the progress dialog is dismissed whether or
            // not the save succeeded.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    }

    public final void openFile(File file) {
        FileOpener.open(this, file);
    }

    /**
     * Fits the current ratio into the space left for the collage and writes the size and top
     * margin into both constraint sets. With 3× density (8 dp = 24 px), a root of 2000 px, a 180
     * px button bar and a 150 px banner: layoutHeight = 2000 − 150 − 48 − 180 − 150 = 1472 and
     * layoutWidth = 1080 − 48 = 1032. A 1:1 ratio fits the width, giving 1032 × 1032 with
     * heightPadding (1472 − 1032) / 2 = 220.
     */
    public final void layoutPuzzle() {
        int padding = DensityUtil.dip2px(this, 8.0f);
        int rootLayoutHeight = rootLayout.getHeight();

        if (rootLayoutHeight == 0) {
            DensityUtil.measureSize(this);
        }

        // Before the banner is measured, its height is taken as 50 px when it is visible and 0
        // when it is not; once it is measured, the real height is used.
        int bannerHeight = 0;
        if (bannerAdContainer.getHeight() == 0) {
            bannerHeight = bannerAdContainer.getVisibility() == View.VISIBLE ? 50 : 0;
        } else {
            bannerHeight = bannerAdContainer.getHeight();
        }

        int buttonHeight = 0;
        // Before the button bar is measured, 60 dp is used in place of its height.
        if (bottomButtonView.getHeight() == 0) {
            buttonHeight = DensityUtil.dip2px(this, 60.0f);
        } else {
            buttonHeight = bottomButtonView.getHeight();
        }

        int layoutTop = rootLayoutHeight - DensityUtil.dip2px(this, 50.0f);
        int layoutHeight = layoutTop - padding - padding - buttonHeight - bannerHeight;
        int layoutWidth = DensityUtil.getScreenWidth(this) - padding - padding;

        // The float cast keeps the division from truncating; for example, a 3:4 item gives 0.75.
        float ratio = (float) this.currentRatio.widthRatio / this.currentRatio.heightRatio;

        int showHeight;
        int showWidth;
        // A ratio wider than the available area fits the width and reduces the height; otherwise
        // the height is filled and the width is reduced.
        if (ratio > (float) layoutWidth / layoutHeight) {
            showWidth = layoutWidth;
            showHeight = (int) (layoutWidth / ratio);
        } else {
            showWidth = (int) (layoutHeight * ratio);
            showHeight = layoutHeight;
        }

        // Half of the unused height, which centres the collage vertically when the panel is
        // hidden.
        int heightPadding = (layoutHeight - showHeight) / 2;

        // HIDE
        hideConstraintSet.constrainHeight(R.id.puzzleCollageShowContainer, showHeight);
        hideConstraintSet.constrainWidth(R.id.puzzleCollageShowContainer, showWidth);
        hideConstraintSet.setMargin(R.id.puzzleCollageShowContainer, ConstraintLayout.LayoutParams.TOP, heightPadding + padding);

        // SHOW
        showConstraintSet.constrainHeight(R.id.puzzleCollageShowContainer, showHeight);
        showConstraintSet.constrainWidth(R.id.puzzleCollageShowContainer, showWidth);

        // With the panel shown, 220 dp is reserved below. In the example above, 2000 − 660 − 150 −
        // 48 − 1032 = 110, halved to 55, giving a top margin of 79 with padding. A negative result
        // is clamped to 0, so the collage starts at the top.
        int top = rootLayoutHeight - DensityUtil.dip2px(this, 220.0f) - bannerHeight - padding - padding - showHeight;
        top /= 2;
        if (top < 0) top = 0;

        showConstraintSet.setMargin(R.id.puzzleCollageShowContainer, ConstraintLayout.LayoutParams.TOP, top + padding);

        // CURRENT
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) showContainer.getLayoutParams();
        clp.height = showHeight;
        clp.width = showWidth;

        if (isPanelShown) {
            showConstraintSet.applyTo(rootLayout);
            clp.topMargin = top;
        } else {
            hideConstraintSet.applyTo(rootLayout);
            clp.topMargin = heightPadding;
        }

        showContainer.requestLayout();
    }

    @Override
    public void onBackPressed() {
        if (isPanelShown) {
            hideBottomPanel();
        } else {
            backBtnClicked(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = System.currentTimeMillis();
        // Set for the lifetime of this instance and reset to null in onDestroy.
        PhotoPickerLauncher.pendingActivity = this;
        setContentView(R.layout.activity_collage_compose);

        // Failures while colouring the status and navigation bars are caught, so they never stop
        // the screen from opening.
        try {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtil.setNavigationBarColor(this, getResources().getColor(R.color.collage_bgcolor));
            StatusBarUtil.setLightStatusBar(this, getResources().getBoolean(R.bool.collage_darkfont));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (savedInstanceState != null) {
            this.selectedImageUris = savedInstanceState.getStringArrayList("SelectedImageUriStrings");
        } else if (getIntent() != null) {
            this.selectedImageUris = getIntent().getStringArrayListExtra("SelectedImageUriStrings");
        }

        if (this.selectedImageUris != null && this.selectedImageUris.size() != 0) {
            this.imageCount = selectedImageUris.size();
            PuzzleLayout puzzleLayout = PuzzleUtils.getPuzzleLayouts(imageCount).get(0);

            // A layout supplied through launch is kept; the default first layout for the image
            // count is used only when none was given.
            if (sharedPuzzleLayout == null) {
                sharedPuzzleLayout = puzzleLayout;
            }

            imageItemContainer = findViewById(R.id.imageitemclipcontainer);

            rootLayout = findViewById(R.id.constraintLayout);
            bannerAdContainer = findViewById(R.id.bannerAdContainer);
            progressBarContainer = findViewById(R.id.progressbarcontainer);
            FrameLayout navTop = findViewById(R.id.nav_top);

            bottomButtonView = findViewById(R.id.collagebuttoncontainer);
            showContainer = findViewById(R.id.puzzleCollageShowContainer);
            handleViewContainer = findViewById(R.id.handleviewcontainer);
            puzzleView = findViewById(R.id.puzzlecollageview);
            progressTextView = findViewById(R.id.showProgressTextView);
            Log.e("", "CollageComposeActitivy oncreate time2: "+ (System.currentTimeMillis() - time));
            puzzleView.setOnPieceSelectedListener(this);
            puzzleView.setNeedDrawLine(false);
            puzzleView.setNeedDrawOuterLine(false);
            puzzleView.setLineColor(Color.BLACK);
            puzzleView.setSelectedLineColor(Color.parseColor("#ff487bf9"));
            puzzleView.setHandleBarColor(Color.parseColor("#ff487bf9"));
            puzzleView.setPiecePaddingDp(2.0f);
            puzzleView.setAnimateDuration(300);
            puzzleView.setPuzzleLayout(sharedPuzzleLayout);

            bottomButtonView.setListener(this);
            bindClickListeners();

            // One empty FilterEffect per image, keeping pieceDataList parallel to
            // selectedImageUris from the start.
            for (int i = 0; i < selectedImageUris.size(); ++i) {
                FilterEffect item = new FilterEffect();
                pieceDataList.add(item);
            }

            // Must run before layoutPuzzle, which writes into the sets cloned here.
            setupConstraints();

            // Posted so the images load and layoutPuzzle runs after the first layout pass, when
            // view heights are available.
            puzzleView.post(new Runnable() {
                @Override
                public void run() {
                    loadImages(selectedImageUris);
                    layoutPuzzle();
                }
            });

            // Hidden through setViewVisibility so both constraint sets keep the banner hidden.
            if (FileUtils.isAdFree(this)) {
                setViewVisibility(bannerAdContainer, View.GONE);
            }
        } else {
            finish();
            return;
        }
    }

    /**
     * bringToFront makes the panel container draw above the collage before the show set is applied
     * and the transition animates the change.
     */
    public final void showBottomPanel() {
        handleViewContainer.bringToFront();
        showConstraintSet.applyTo(rootLayout);
        isPanelShown = true;

        ChangeBounds transition = new ChangeBounds();
        TransitionManager.go(new Scene(rootLayout), transition);
    }

    /**
     * Builds the panel if needed, hides the others, shows it and opens the given tab. The bottom
     * button and the default restore use tab 0, and a pending grid item uses tab 2.
     */
    public final void showGridPanel(final int index) {
        showHandleTotalPanel();
        hideAllPanels();

        setViewVisibility(handleTotalContainerView, View.VISIBLE);
        handleTotalContainerView.showTab(index);

        showBottomPanel();
    }

    /**
     * Returns while any panel is shown. Otherwise it ensures the sticker panel and overlay exist,
     * shows the panel and reloads its stickers each time.
     */
    public final void showStickerPanelIfNew() {
        if (isPanelShown) {
            return;
        }

        showStickerPanel();
        ensureTieZhiView();
        hideAllPanels();
        setViewVisibility(stickerView, View.VISIBLE);
        stickerView.loadStickers();

        showBottomPanel();
    }

    /**
     * Returns while any panel is shown. The overlay is created as well, because text items live on
     * it.
     */
    public final void showTextPanel() {
        if (isPanelShown) {
            return;
        }

        ensureTextView();
        ensureTieZhiView();
        hideAllPanels();
        setViewVisibility(textView, View.VISIBLE);

        showBottomPanel();
    }

    /**
     * Builds the drawing tool panel once and registers this activity as its DrawDelegate.
     * showDrawTools creates the drawing view before it calls this method.
     */
    public final void showDrawPanel() {
        if (drawView == null) {
            drawView = new TCollageDrawView(this);
            drawView.setListener(this);
            drawView.syncWithDrawingView();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleViewContainer.addView(drawView, lp);
        }
    }

    /**
     * Sets the view's visibility and records the same value in both constraint sets. Without the
     * set updates, the next applyTo would put back the visibility cloned in setupConstraints.
     */
    public final void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        showConstraintSet.setVisibility(view.getId(), visibility);
        hideConstraintSet.setVisibility(view.getId(), visibility);
    }

    /**
     * Clears the pieces and decodes the URIs one after another on a worker thread. Each addPiece
     * is posted in order, so pieces arrive in URI order and their indices match the lists. The
     * progress bar is hidden by a post queued after all the add posts, so it runs after them.
     */
    public final void loadImages(final ArrayList<String> imageUris) {
        showProgressBar();
        puzzleView.clearPieces();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageUris.size(); ++i) {
                    final String imgUri = imageUris.get(i);
                    final Bitmap bmp = decodeBitmap(imgUri, DecodeFormat.PREFER_ARGB_8888);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            puzzleView.addPiece(bmp);
                        }
                    });
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDone() {
        if (tieZhiComposeView != null) {
            tieZhiComposeView.clearSelection();
        }

        hideBottomPanel();
    }

    @Override
    public void onBottomButtonClicked(String buttonLabel) {
        hideAllPanels();
        if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.grid_new))) {
            showGridPanel(0);
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.sticker_new))) {
            showStickerPanelIfNew();
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.text_new))) {
            showTextInput();
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.filter_new))) {
            showFilterPanelWith(getResources().getString(R.string.filter_new));
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.draw_new))) {
            showDrawTools();
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.add))) {
            pickImage(1299);
        } else if (buttonLabel.equalsIgnoreCase(getResources().getString(R.string.edit_new))) {
            showFilterPanelWith(getResources().getString(R.string.edit_new));
        }
    }

    /**
     * Brings the drawing view to the front and selects it, so it sits above the pieces and
     * stickers, then shows the drawing tool panel below.
     */
    public final void showDrawTools() {
        ensureDrawingView();
        showDrawPanel();

        hideAllPanels();
        setViewVisibility(drawingView, View.VISIBLE);
        drawingView.setSelected(true);
        drawingView.bringToFront();
        setViewVisibility(drawView, View.VISIBLE);

        showBottomPanel();
    }

    @Override
    public void onDownClicked() {
        if (drawingView != null) {
            drawingView.setSelected(false);
        }

        hideBottomPanel();
    }

    /**
     * One panel serves both edit and filter; the title picks which tab it shows.
     */
    public final void showFilterPanelWith(String filterTitle) {
        showFilterPanel();

        hideAllPanels();
        setViewVisibility(imageFilterContainerView, View.VISIBLE);
        imageFilterContainerView.selectTitleByName(filterTitle);

        showBottomPanel();
    }

    @Override
    public void onFrameSelected(PuzzleLayout layout, int photoNumber) {
        if (layout == null) {
            hideBottomPanel();
        } else {
            if (layout != sharedPuzzleLayout) {
                sharedPuzzleLayout = layout;
                puzzleView.setPuzzleLayout(sharedPuzzleLayout);
            }
        }
    }

    @Override
    public void onRatioClick(RatioItem item, int index) {
        currentRatio = item;
        layoutPuzzle();
    }

    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EffectType effectType) {
        if (effectType == TCollageHandleEffectsView.EffectType.Effect_None) {
            hideBottomPanel();
        } else if (effectType == TCollageHandleEffectsView.EffectType.Effect_Corner) {
            puzzleView.setPieceRadianDp((int) (value * 40f));
        } else if (effectType == TCollageHandleEffectsView.EffectType.Effect_Edge) {
            puzzleView.setFrameSizeDp((int) (value * 30f));
        } else if (effectType == TCollageHandleEffectsView.EffectType.Effect_Space) {
            puzzleView.setPiecePaddingDp((int) (value * 40f));
        }
    }

    @Override
    public void onBackgroundSelected(BrushPreset background) {
        if (background == null) {
            hideBottomPanel();
        } else {
            Bitmap bitmap = background.getBitmap();

            if (bitmap != null) {
                puzzleView.setBackgroundBitmap(bitmap, background.tiled);
            } else {
                PuzzlePiece piece = puzzleView.getHandlingPiece();

                if (piece == null && puzzleView.getAllPiece().size() > 0) {
                    piece = (PuzzlePiece) puzzleView.getAllPiece().get(0);
                }

                if (piece != null) {
                    final Bitmap bmp = piece.getBitmap();
                    // Blur the piece image in the background and use it as the collage background
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The blur parameters take their size from a 150 × 150 scaled copy
                                // with radius 40, and the blur runs off the UI thread. The result
                                // is set as a non-tiled background on the UI thread.
                                Bitmap smallBmp = Bitmap.createScaledBitmap(bmp, 150, 150, false);
                                BlurParams bp = new BlurParams();
                                bp.radius = 40;
                                bp.width = smallBmp.getWidth();
                                bp.height = smallBmp.getHeight();
                                final Bitmap blur = BlurProcessor.blur(CollageComposeActitivy.this, bmp, bp);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        puzzleView.setBackgroundBitmap(blur, false);
                                    }
                                });
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onItemTypeChanged(ItemType itemType) {
        switch (itemType) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
        }
    }

    @Override
    public void onPanelClosed() {
        hideBottomPanel();
    }

    @Override
    public void setValueText(String title, boolean isNameButton) {
        if (isNameButton) {
            setProgressText(title);
        } else {
            hideProgressText();
        }
    }

    @Override
    public void applyFilter(FilterItem filterItem) {

    }

    /**
     * Hides the progress text view through ViewHelper.
     */
    public final void hideProgressText() {
        ViewHelper.hide(progressTextView);
    }

    /**
     * Sets the text before showing the view, so the old text is never visible.
     */
    public final void setProgressText(String text) {
        progressTextView.setText(text);
        ViewHelper.show(progressTextView);
    }

    @Override
    public void onTextSelected(String textInfo) {
        if (tieZhiComposeView != null) {
            TieZhiTextInfo item = tieZhiComposeView.getSelectedTextInfo();
            if (item != null) {
                hideBottomPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTextEditDialog(item.getText());
                    }
                }, 400);
            }
        }
    }

    /**
     * This activity is the dialog's listener, so the edited text comes back through
     * applyTieZhiText. The dialog is opened with back-press and outside-touch dismissal enabled.
     */
    public void showTextEditDialog(String text) {
        TextEditDialog dialog = new TextEditDialog(this);
        dialog.setCurrentText(text);
        dialog.setListener(this);

        XPopup.Builder builder = new XPopup.Builder(this);
        builder.dismissOnBackPressed(true);
        builder.dismissOnTouchOutside(true);
        builder.asCustom(dialog);
        dialog.show();
    }

    @Override
    public void applyTieZhiText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TieZhiTextInfo item = tieZhiComposeView.getSelectedTextInfo();
        if (item != null && tieZhiComposeView != null) {
            LabelInfo label = item.getLabel();
            label.text = text;
            tieZhiComposeView.applyLabel(label);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTextPanel();
                }
            }, 500);
        }
    }

    /**
     * When the overlay has no normal text item, a placeholder item is added by a posted call. The
     * post runs after this method returns, and by then showTextPanel has created the text panel
     * that setTextInfo requires.
     */
    public final void showTextInput() {
        ensureTieZhiView();
        TieZhiTextInfo text = tieZhiComposeView.getNormalTiezhiTextInfo();
        final TieZhiTextInfo textInfo = text;
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (textInfo == null) {
                    setTextInfo("TAP TO INPUT");
                }
            }
        });

        showTextPanel();
    }

    @Override
    public void onLabelChanged(LabelInfo info) {
        if (tieZhiComposeView != null) {
            tieZhiComposeView.applyLabel(info);
        }
    }

    @Override
    public void onFontChanged(FontData fontData) {
        if (tieZhiComposeView != null) {
            tieZhiComposeView.applyFont(fontData);
        }
    }

    @Override
    public void onSelectionChanged(SelectableItem newItem, boolean isItemSelected) {
        if (newItem instanceof TieZhiTextInfo && textView != null) textView.bindText((TieZhiTextInfo) newItem);
        if (isPanelShown && isItemSelected && textView != null && textView.getVisibility() == View.VISIBLE) {
            if (newItem instanceof TieZhiTextInfo) {
                hideBottomPanel();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTextEditDialog(((TieZhiTextInfo) newItem).getText());
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onItemClick(TieZhiItem item, int index) {
        if (tieZhiComposeView == null) {
            return;
        }

        if (item == null) {
            tieZhiComposeView.clearSelection();
            hideBottomPanel();
        } else {
            tieZhiComposeView.addTieZhi(item);
        }
    }

    @Override
    public void onPieceSelected(PuzzlePiece piece, int index) {
        if (piece == null || handlingPiece == piece) {
            handlingPiece = null;
            if (imageItemContainer.getVisibility() == View.VISIBLE) {
                PropertyAnimatorBuilder builder = AnimatorFactory.animate(imageItemContainer);
                builder.duration(200);
                builder.alpha(1f, 0f);
                builder.onStop(new AnimatorStopListener() {
                    @Override
                    public void onStop() {
                        setViewVisibility(imageItemContainer, View.GONE);
                    }
                });
                builder.start();
            }
        } else {
            handlingPiece = piece;
            if (imageItemContainer.getVisibility() != View.VISIBLE) {
                setViewVisibility(imageItemContainer, View.VISIBLE);
                PropertyAnimatorBuilder builder = AnimatorFactory.animate(imageItemContainer);
                builder.duration(200);
                builder.alpha(0f, 1f);
                builder.start();
            }

            // Scroll the tool bar once to hint that it can be scrolled
            if (!hasAutoScrolled && imageItemContainer.getScrollX() == 0) {
                hasAutoScrolled = true;
                imageItemContainer.smoothScrollTo(DensityUtil.dip2px(this, 360.0f), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageItemContainer.smoothScrollTo(0, 0);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the photos back from here when the screen is recreated. A copy, because
        // onDestroy clears the list.
        outState.putStringArrayList("SelectedImageUriStrings", new ArrayList<>(selectedImageUris));
    }

    @Override
    public void onDestroy() {
        AdHelper.INSTANCE.release(this);
        super.onDestroy();

        try {
            AppState.instance().clear();

            if (selectedImageUris != null) {
                selectedImageUris.clear();
                selectedImageUris = null;
            }

            if (pieceDataList != null) {
                pieceDataList.clear();
                pieceDataList = null;
            }

            puzzleView.clearPieces();
            // Resetting the static layout means a later launch without a layout falls back to the
            // default for its image count.
            sharedPuzzleLayout = null;

            PhotoPickerLauncher.pendingActivity = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Blocks on Glide's submit().get(), so it must be called off the UI thread; every caller here
     * runs it on a worker thread. It returns null when loading fails.
     */
    public final Bitmap decodeBitmap(String imgUri, DecodeFormat config) {
        // Edge length requested from the loader, in pixels. On a screen wider than 960 px it is
        // 1080 for fewer than five images and 960 for five or more; otherwise it is 612. A single
        // image instead gets 70% of the screen width, e.g. 1080 × 0.7 = 756.
        // imageCount follows the list's size and, unlike the list, outlives onDestroy, which a
        // loading thread may still be decoding through.
        int size = getResources().getDisplayMetrics().widthPixels > 960 ? imageCount < 5 ? 1080 : 960 : 612;

        if (imageCount == 1) {
            size = (int) (ImageHolder.getScreenWidth(this) * 0.7f);
        }

        RequestOptions options = new RequestOptions().format(config).override(size).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Future<Bitmap> futureBmp = Glide.with(this).asBitmap().load(imgUri).apply(options).submit();
        Bitmap bitmap = null;

        try {
            bitmap = futureBmp.get();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public PuzzleView getPuzzleView() {
        return puzzleView;
    }

    /**
     * The layout is stored in the static field before the activity starts, so onCreate picks it
     * up. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void launch(Context context, PuzzleLayout layout, ArrayList<String> pictures) {
        Intent intent = new Intent(context, CollageComposeActitivy.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings", pictures);

        if (layout != null) {
            sharedPuzzleLayout = layout;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        if (requestCode == 1243) {
            // handlingPiece was stored when the picker was opened; it is kept here because a
            // deselect during the decode clears the field.
            final PuzzlePiece piece = handlingPiece;
            Thread thread = (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri uri = data.getData();
                        final String uriString = uri != null ? uri.toString() : null;

                        // The index is checked against the list because the list may have
                        // shrunk since the picker was opened.
                        if (uriString != null && piece != null
                                && piece.getIndex() < selectedImageUris.size()) {
                            // The new URI is stored first, so later filter runs and reloads use
                            // the new image. The decoded bitmap then replaces the piece at the
                            // same index.
                            selectedImageUris.set(piece.getIndex(), uriString);
                            final Bitmap bmp = decodeBitmap(uriString, DecodeFormat.PREFER_ARGB_8888);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    puzzleView.replace(bmp, piece.getIndex());
                                }
                            });
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }));
            thread.start();
        } else if (requestCode == 1230) {
            // Needs both a cropped bitmap and a selected piece; the static field is cleared once
            // it has been used.
            if (ImageHolder.bitmap != null && puzzleView.getHandlingPiece() != null) {
                puzzleView.replace(ImageHolder.bitmap, puzzleView.getHandlingPiece().getIndex());
                ImageHolder.bitmap = null;
            }
        } else if (requestCode == 1299) {
            Uri uri = data.getData();
            final String uriString = uri != null ? uri.toString() : null;

            if (uriString != null && selectedImageUris.size() < 9) {
                // The URI and an empty filter are appended together to keep the lists parallel.
                // A collage holds at most nine images, so a tenth is not added.
                selectedImageUris.add(uriString);
                pieceDataList.add(new FilterEffect());
                imageCount = selectedImageUris.size();

                if (imageCount <= 9) {
                    PuzzleLayout puzzleLayout = PuzzleUtils.getPuzzleLayouts(imageCount).get(0);
                    puzzleView.setPuzzleLayout(puzzleLayout);

                    if (handleTotalContainerView != null) {
                        handleTotalContainerView.setSmallBmpListCount(imageCount);
                    }

                    // Every image is reloaded so the new layout gets all pieces, including the new
                    // last one.
                    loadImages(selectedImageUris);
                }
            }
        } else if (requestCode == 1734) {
            // Reopens the panel that matches the pending picker item.
            restoreState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!FileUtils.isAdFree(this)) {
            AdManager.getInstance().init(this);
            AdManager.getInstance().loadBanner(this, bannerAdContainer);
        }

        restoreState();
    }

    /**
     * The type of the pending picker item decides which panel opens; only the FontData branch
     * clears it here. With nothing pending, the grid panel opens unless a panel is already shown.
     */
    public final void restoreState() {
        if (PhotoPickerLauncher.pendingItem instanceof GridCollageItem) {
            showGridPanel(2);
        } else if (PhotoPickerLauncher.pendingItem instanceof FilterCollageItem) {
            showFilterPanelWith(getResources().getString(R.string.filter_new));
        } else if (PhotoPickerLauncher.pendingItem instanceof StickerCollageItem) {
            showStickerPanelIfNew();
        } else if (PhotoPickerLauncher.pendingItem instanceof FontData) {
            hideAllPanels();
            showTextInput();
            PhotoPickerLauncher.pendingItem = null;
        } else {
            if (!isPanelShown) {
                showGridPanel(0);
            }
        }
    }

    @Override
    public ArrayList<FilterEffect> getEffects() {
        return pieceDataList;
    }

    @Override
    public Object getGLView() {
        return null;
    }

    @Override
    public FilterEffect getEffect() {
        PuzzlePiece piece = puzzleView.getHandlingPiece();

        if (piece != null) {
            int index = piece.getIndex();

            if (index >= 0 && index < pieceDataList.size()) {
                return pieceDataList.get(index);
            }
        }

        return null;
    }

    @Override
    public DrawingView provideDrawingView() {
        return drawingView;
    }
}
