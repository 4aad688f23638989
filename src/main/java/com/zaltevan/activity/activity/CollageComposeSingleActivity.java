/*
 * Edits a single photo and shares the result. startEditor hands over the bitmap and an optional
 * filter effect through static fields, and onCreate consumes them in a posted runnable. The
 * preview container is then sized to the chosen aspect ratio and shows the photo over a blurred
 * copy of itself. Each tool panel (ratio, text, sticker, background, border effects, filters,
 * drawing, and the tap panel for rotate, flip and intensity) is created lazily inside
 * bottomContainer and reports back through the listener interfaces this activity implements.
 * showBottomPanel and hideBottomPanel switch between two cloned ConstraintSets with an animated
 * transition. Filters run on a worker thread over copies of the source bitmaps, and saving draws
 * containerView into a scaled bitmap.
 */
package com.zaltevan.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.bridaren.view.collageview.TcollageImageFilterContainerView;
import com.zaltevan.activity.commonview.MagFilterHandleContainerView;
import com.zaltevan.activity.commonview.TCollageBottomViewForSingle;
import com.zaltevan.activity.commonview.TCollageShapeView;
import com.zaltevan.activity.commonview.collageview.TCollageDrawView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleBGSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsSingleView;
import com.zaltevan.activity.commonview.collageview.TCollageHandleEffectsView;
import com.zaltevan.activity.commonview.collageview.TCollageStickerView;
import com.zaltevan.activity.commonview.collageview.TCollageTextView;
import com.zaltevan.activity.commonview.tiezhiview.TTieZhiComposeView;
import com.lorsatec.shareinstagram.HandleBmpView;
import com.raed.drawingview.DrawingView;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;
import org.wysaid.nativePort.CGENativeLibrary;

import unnamed.AdHelper;
import unnamed.AdManager;
import unnamed.BitmapUtils;
import unnamed.AppState;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.FilterDelegate;
import unnamed.FilterEffect;
import unnamed.FilterItem;
import unnamed.FilterUtils;
import unnamed.FontData;
import unnamed.ImageHolder;
import unnamed.ImageSaver;
import unnamed.ItemType;
import unnamed.LabelInfo;
import unnamed.NavigationHelper;
import unnamed.OnItemClickListener;
import unnamed.RatioType;
import unnamed.SelectableItem;
import unnamed.ShareHelper;
import unnamed.StatusBarUtil;
import unnamed.TextEditDialog;
import unnamed.TieZhiItem;
import unnamed.TieZhiTextInfo;
import unnamed.ViewHelper;
import unnamed.BrushPreset;
import unnamed.ResourceFilterItem;
import unnamed.ColorFilterItem;

/**
 * The activity registers itself as the listener of every panel it creates, so all panel callbacks
 * land in the methods below and act on the shared fields.
 */
public class CollageComposeSingleActivity extends BaseActivity implements TCollageBottomViewForSingle.OnBottomItemClickListener, TCollageShapeView.OnRatioClickListener, TCollageHandleEffectsSingleView.EffectsSingleListener, TCollageHandleBGSingleView.SingleBackgroundListener,  TCollageDrawView.DrawDelegate, MagFilterHandleContainerView.OnFilterHandleListener, FilterDelegate, TTieZhiComposeView.ComposeHandleListener, TCollageTextView.TextEditListener, TextEditDialog.Listener, OnItemClickListener {

    /**
     * Only index 0 is displayed. Rotate, flip, crop and blur replace entries in place, while
     * applyFilters reads these bitmaps and writes only into copies. Each filter pass therefore
     * starts from the rotated but unfiltered image.
     */
    public ArrayList<Bitmap> bitmaps = null; //原图

    public FrameLayout bannerContainer;
    public ConstraintLayout rootLayout;
    public TCollageHandleBGSingleView bgView;
    public TCollageHandleEffectsSingleView effectsView;
    public TCollageShapeView shapeView;
    public TTieZhiComposeView tieZhiView;
    public HandleBmpView freeImageView;
    public ImageView blurImageView;
    public TCollageBottomViewForSingle bottomView;
    public FrameLayout containerView;
    public FrameLayout bottomContainer;
    public TcollageImageFilterContainerView filterView;
    public TCollageDrawView drawView;
    public DrawingView drawingView;
    public TCollageStickerView stickerView;
    public TCollageTextView textView;
    public MagFilterHandleContainerView filterHandleView;

    /**
     * editLayoutSet is applied while a panel is open and normalLayoutSet while none is. Both are
     * cloned from the same inflated layout in setupConstraints.
     */
    public ConstraintSet editLayoutSet = new ConstraintSet();
    public ConstraintSet normalLayoutSet = new ConstraintSet();
    /**
     * Set by showBottomPanel and cleared by hideBottomPanel. layoutContainer reads it to decide
     * which set to apply after resizing the container.
     */
    public boolean editing = false;
    /**
     * Ratio_None means the container follows the bitmap's own width-to-height ratio; see
     * layoutContainer.
     */
    public RatioType ratio = RatioType.Ratio_1_1;
    public TextView progressText;
    /**
     * The filter intensity passed to the native filter call. onFilterIntensityChanged overwrites
     * it before re-rendering.
     */
    public float scale = 1.0F;
    /**
     * Guards applyFilters so only one worker thread runs at a time. A call made while it is true
     * returns without starting another pass.
     */
    public boolean filtering = false;
    /**
     * Holds the filter state. onFilterSelected keeps the lookup filter and the instagram filter
     * mutually exclusive by blanking one whenever it sets the other.
     */
    public FilterEffect effectInfo = new FilterEffect();

    /** 没有默认文字模板时插入默认文字，并切到文字面板 */
    public final void showTextInput(){
        initTieZhiView();

        TieZhiTextInfo info = tieZhiView.getNormalTiezhiTextInfo();
        // The check is posted so it runs after showTextMode below has created textView.
        // insertTextItem does nothing while textView is null, so running the check inline on a
        // first visit would add no text.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info==null){
                    insertTextItem("TAP TO INPUT");
                }
            }
        });
        showTextMode();
    }
    /**
     * This lazy create-once pattern recurs for every panel: build the view on first use, register
     * this activity as its listener, and add it full-width at the bottom of bottomContainer.
     */
    public final void initDrawView() {
        if (drawView == null) {
            drawView = new TCollageDrawView(this);
            drawView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(drawView, params);
        }
    }
    /** 背景选择 */
    public final void initBackgroundView() {
        if (bgView == null) {
            bgView = new TCollageHandleBGSingleView(this);
            bgView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(bgView, params);
        }
    }

    /** 初始化边框阴影圆角调整控件 */
    public final void initBorderView() {
        if (effectsView == null) {
            effectsView = new TCollageHandleEffectsSingleView(this);
            String shadow = getResources().getString(R.string.Shadow);
            effectsView.setSliderPaddingBarTitle(shadow);

            effectsView.setListener(this);
            // All three sliders (corner, edge, space) start at 0.1. onEffectChanged scales each
            // slider value into a radius.
            effectsView.setProgressValues(0.1F,0.1F,0.1F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(effectsView, params );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_compose_single);

        // Status and navigation bar styling is wrapped in a catch, so a failure there is only
        // logged and setup continues.
        try {
            int bgColor = getResources().getColor(R.color.collage_bgcolor);
            StatusBarUtil.setStatusBarColor(this, bgColor);
            StatusBarUtil.setNavigationBarColor(this, bgColor);
            boolean darkFont =getResources().getBoolean(R.bool.collage_darkfont);
            StatusBarUtil.setLightStatusBar(this,darkFont);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        blurImageView = (ImageView)findViewById(R.id.blurimageview);
        freeImageView = (HandleBmpView) findViewById(R.id.freeimageview);
        // The tag is the index into bitmaps. onRotate and onFlip read it back to find which source
        // bitmap to replace.
        freeImageView.setTag(0);
        // Tapping the photo opens the rotate, flip and intensity panel rather than any of the
        // bottom-bar tools.
        freeImageView.setOnClickListener(v -> showFilterHandle());
        bannerContainer = (FrameLayout) findViewById(R.id.bannerAdContainer);
        rootLayout = (ConstraintLayout) findViewById(R.id.contraintLayout);
        FrameLayout navTopView = (FrameLayout) findViewById(R.id.nav_top);
        bottomView = (TCollageBottomViewForSingle) findViewById(R.id.collage_bottom);
        bottomView.setListener(this);
        containerView = (FrameLayout) findViewById(R.id.container_view);
        bottomContainer = (FrameLayout) findViewById(R.id.container_bottom);
        progressText = (TextView)findViewById(R.id.showProgressTextView);

        // This must run before any panel is added, because both sets are cloned from the layout as
        // inflated.
        setupConstraints();

        //先创建一个贴纸View
        initTieZhiView();
        // The runnable is posted so the handoff happens after onCreate returns, when sizes may
        // already be measured. layoutContainer still substitutes fallbacks for any height that
        // reads as zero.
        bottomContainer.post(new Runnable() {
            @Override
            public void run() {
                if(pendingBitmap != null){
                    bitmaps = new ArrayList<>();
                    bitmaps.add(pendingBitmap);
                    // The static handoff is consumed once. Clearing it keeps a later launch from
                    // reusing this bitmap.
                    pendingBitmap = null;
                    refreshPreview();
                    if(pendingEffectInfo!=null){
                        // The passed effect is copied into effectInfo rather than referenced.
                        // setDirty(true) then triggers the first filter pass.
                        effectInfo.copyFrom(pendingEffectInfo);
                        setDirty(true);

                        pendingEffectInfo = null;
                    }
                }
            }
        });
        if (FileUtils.isAdRemoved(this)) {
            // 8 is View.GONE. The banner slot is collapsed, and layoutContainer then counts no
            // banner height.
            setViewVisibility(this.bannerContainer, 8);
        } else {
            AdManager.getInstance().init(this);
            AdManager.getInstance().loadBanner(this, this.bannerContainer);
        }
    }

    public final void setupConstraints() {
        normalLayoutSet.clone(rootLayout);
        editLayoutSet.clone(rootLayout);

        // In edit mode the panel area loses its top anchor and sticks to the parent's bottom.
        editLayoutSet.clear(R.id.container_bottom, ConstraintSet.TOP);
        editLayoutSet.connect(R.id.container_bottom, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        // In edit mode the top bar's bottom is pinned to the parent's top, which places it just
        // above the visible area.
        editLayoutSet.clear(R.id.nav_top, ConstraintSet.TOP);
        editLayoutSet.connect(R.id.nav_top, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

    }

    @Override
    public void onBackPressed() {
        backBtnClicked(null);
    }
    public void backBtnClicked(View view) {
        NavigationHelper.back(this);
    }
    public void saveShareBtnClicked(View view) {

        saveShareImage();

    }

    /** 将编辑区域绘制成图片，保存后分享 */
    public final void saveShareImage() {
        try {
            // Clears the sticker/text selection first, so the drawn container holds no selected
            // state.
            if ( this.tieZhiView!=null){
                this.tieZhiView.clearSelection();
            }
            float maxSize = ImageHolder.getMaxImageSize(this);
            // The smaller factor is used, so the longer side lands on maxSize. For example,
            // maxSize 2048 with a 1000×1500 container gives min(2.048, 1.365) = 1.365 and an
            // output of about 1365×2048. A container smaller than maxSize is scaled up.
            float scale = Math.min(maxSize / this.containerView.getWidth() , maxSize / this.containerView.getHeight());
            Bitmap b = Bitmap.createBitmap((int)(containerView.getWidth()*scale), (int)(containerView.getHeight()*scale), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(b);

            cv.save();
            // Scaling the canvas rather than the views renders the container at high resolution
            // without changing its on-screen layout.
            cv.scale(scale, scale);
            containerView.draw(cv);
            cv.restore();
            File file = ImageSaver.saveBitmap(this, b);
            // Scans the saved file so it appears in media queries before the share intent is sent.
            ImageSaver.scanFile(file.getAbsolutePath(), this);
            ShareHelper.sendImageToPackage(this, null, "", "", Uri.fromFile(file), -1, -1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only on the call that created the view.
     */
    public final boolean initTieZhiView() {
        if (tieZhiView == null) {
            tieZhiView = new TTieZhiComposeView(this);
            tieZhiView.setComposeHandleListener(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerView.addView(tieZhiView, params);
            return true;
        }
        return false;
    }

    @Override
    public void onDownClicked() {
        // Clears the selected state that showDrawMode set on the drawing surface before the panel
        // closes.
        if (drawingView != null) {
            drawingView.setSelected(false);
        }
        hideBottomPanel();
    }

    @Override
    public DrawingView provideDrawingView() {
        return this.drawingView;
    }


    @Override
    public void onPanelClosed() {
        this.hideBottomPanel();
    }

    @Override
    public void onDone() {
        if(this.tieZhiView !=null){
            this.tieZhiView.clearSelection();
        }
        this.hideBottomPanel();
    }

    @Override
    public void onBottomItemClicked(String type) {

        // Dispatches by comparing the tapped label case-insensitively with localized strings, so
        // labels and resources must match. A type matching none of them does nothing.
        if (type.equalsIgnoreCase(getResources().getString(R.string.grid_new))) {

            hideAllViews();
            initShapeView();
            setViewVisibility(shapeView, View.VISIBLE);
            showBottomPanel();

        } else if (type.equalsIgnoreCase(getResources().getString(R.string.text_new))) {

            showTextInput();

        } else if (type.equalsIgnoreCase(getResources().getString(R.string.sticker_new))) {

            showStickerMode();

        } else if (type.equalsIgnoreCase(getResources().getString(R.string.bg_new))) {

            hideAllViews();
            initBackgroundView();

            this.bgView.loadBackgrounds(true);
            setViewVisibility(bgView, View.VISIBLE);
            showBottomPanel();

        } else if (type.equalsIgnoreCase(getResources().getString(R.string.border_new))) {

            hideAllViews();
            initBorderView();
            setViewVisibility(effectsView, View.VISIBLE);
            showBottomPanel();

        } else if (type.equalsIgnoreCase(getResources().getString(R.string.filter_new))) {

            // The filter-like entries all open the same container. The label is passed on to
            // select the matching tab.
            showFilterPanel(type);

        }
        else if (type.equalsIgnoreCase(getResources().getString(R.string.draw_new))) {

            showDrawMode();
        }else if (type.equalsIgnoreCase(getResources().getString(R.string.edit_new))) {

            showFilterPanel(type);

        }
        else if (type.equalsIgnoreCase(getResources().getString(R.string.LIGHT_LEAK))){
            showFilterPanel(type);
        }
        else if (type.equalsIgnoreCase(getResources().getString(R.string.THREE_D))){
            showFilterPanel(type);
        }
        else if (type.equalsIgnoreCase(getResources().getString(R.string.DUST))){
            showFilterPanel(type);
        }
        else if (type.equalsIgnoreCase(getResources().getString(R.string.GRADIENT))){
            showFilterPanel(type);
        }
        else if(type.equalsIgnoreCase(getResources().getString(R.string.blur_new))){
                // Blur and crop pass the current photo to the next screen through the static
                // ImageHolder.bitmap. Both use request code 1244, which onActivityResult handles
                // identically.
                if(this.bitmaps != null && this.bitmaps.size() > 0 ){
                    ImageHolder.bitmap = this.bitmaps.get(0);
                    CircleFocusActionActivity.launchForResult(this, 1244);
                }
        }else if(type.equalsIgnoreCase(getResources().getString(R.string.crop))){
                if(this.bitmaps != null && this.bitmaps.size() > 0 ){
                    ImageHolder.bitmap = this.bitmaps.get(0);
                    Intent it = new Intent(this, ImageCropActivity.class);

                    startActivityForResult(it, 1244);
                }
        }

    }

    public final void showDrawMode() {
        // drawView is created before drawingView so that initDrawingView finds it non-null and can
        // sync it with the new surface.
        initDrawView();
        initDrawingView();
        hideAllViews();
        setViewVisibility(drawingView, View.VISIBLE);
        drawingView.setSelected(true);
        setViewVisibility(drawView, View.VISIBLE);
        showBottomPanel();
    }

    public final void showStickerMode() {
        initStickerView();
        initTieZhiView();
        hideAllViews();
        setViewVisibility(stickerView, View.VISIBLE);
        stickerView.loadStickers();
        showBottomPanel();
    }

    public final void initStickerView() {
        if (stickerView == null) {
            stickerView = new TCollageStickerView(this);
            // 贴纸点击事件
            stickerView.setTiezhiItemClickListener(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.bottomContainer.addView(stickerView, params);

        }
    }

    public final void showBottomPanel() {
        // Raises the panel area above its siblings before the edit set moves it into place.
        bottomContainer.bringToFront();
        editLayoutSet.applyTo(rootLayout);
        editing = true;
        ChangeBounds transition = new ChangeBounds();

        // Animates the bounds change between the previous layout and the newly applied set.
        TransitionManager.go(new Scene(this.rootLayout), transition);
    }

    // 文字对话框点击完成
    @Override
    public void applyTieZhiText(String text) {
        // Empty input is ignored. Non-empty text replaces the selected label's text, and nothing
        // happens when no text item is selected.
        if (TextUtils.isEmpty(text))
            return;

        TieZhiTextInfo info = tieZhiView.getSelectedTextInfo();
        if (info != null) {
            LabelInfo label = info.getLabel();
            label.text = text;
            tieZhiView.applyLabel(label);
            // Reopens the text panel half a second after the label is applied.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showTextMode();
                }
            }, 500L);
        }
    }

    public final void hideBottomPanel() {
        editing = false;
        normalLayoutSet.applyTo(this.rootLayout);
        ChangeBounds transition = new ChangeBounds();

        TransitionManager.go(new Scene(rootLayout), transition);
    }

    public final void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        // Visibility is also written into both sets. Otherwise the next applyTo would restore
        // whatever visibility was recorded when the sets were cloned.
        editLayoutSet.setVisibility(view.getId(), visibility);
        normalLayoutSet.setVisibility(view.getId(), visibility);
    }

    /**
     * Only panels inside bottomContainer are hidden. drawingView and tieZhiView sit in
     * containerView and are never touched here, so strokes and stickers stay visible whichever
     * panel opens.
     */
    public final void hideAllViews() {
        if (textView != null) setViewVisibility(textView, View.GONE);
        if (stickerView != null) setViewVisibility(stickerView, View.GONE);
        if (shapeView != null) setViewVisibility(shapeView, View.GONE);
        if (effectsView != null) setViewVisibility(effectsView, View.GONE);
        if (bgView != null) setViewVisibility(bgView, View.GONE);
        if (drawView != null) setViewVisibility(drawView, View.GONE);
        if (filterView != null) setViewVisibility(filterView, View.GONE);
        if (filterHandleView != null) setViewVisibility(filterHandleView, View.GONE);
    }

    /** A tap on the photo opens its own panel: rotate, flip and filter intensity. */
    public final void showFilterHandle() {
        if (filterHandleView == null) {
            filterHandleView = new MagFilterHandleContainerView(this);
            filterHandleView.setListener(this);
            bottomContainer.addView(filterHandleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        hideAllViews();
        setViewVisibility(filterHandleView, View.VISIBLE);
        showBottomPanel();
    }

    public final void initShapeView() {
        if (shapeView == null) {
            shapeView = new TCollageShapeView(this);
            shapeView.setOnItemClickListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(shapeView, params );
        }
    }


    public final void showTextMode() {
        initTextView();
        initTieZhiView();
        hideAllViews();
        setViewVisibility(textView, View.VISIBLE);
        showBottomPanel();
    }

    public final boolean initTextView() {
        if (textView == null) {
            textView = new TCollageTextView(this);
            textView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(textView, params);
            return true;
        }
        return false;
    }

    public final void showFilterPanel(String title) {

        initFilterView();
        hideAllViews();
        // The title names the tab to show, one of the filter-like labels routed here from
        // onBottomItemClicked.
        filterView.selectTitleByName(title);
        setViewVisibility(filterView, View.VISIBLE);
        showBottomPanel();
    }
    public final void initFilterView() {
        if (filterView == null) {
            filterView = new TcollageImageFilterContainerView(this);
            filterView.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomContainer.addView(filterView, params);
            // The render bitmap is handed over once, at creation, and only if a photo is already
            // loaded.
            if(bitmaps != null && bitmaps.size() > 0)
                filterView.setRenderBmp(bitmaps.get(0));
        }
    }
    @Override
    public FilterEffect getEffect() {
        // The filter container edits this shared effect object directly and then calls setDirty.
        return effectInfo;
    }
    @Override
    public void setDirty(boolean commit) {
        // Only a commit re-renders. setDirty(false) has no effect.
        if(commit)
            applyFilters();
    }

    public final void initDrawingView() {

        if (drawingView == null) {
            drawingView = new DrawingView(this);

            // The brush defaults are white, type 0 and size 0.2.
            drawingView.getBrushSettings().setColor(Color.WHITE);

            drawingView.getBrushSettings().setBrushType(0);
            drawingView.getBrushSettings().setBrushSize(0.2F);
            // 设置可以撤销和重复
            drawingView.setUndoAndRedoEnable(true);
            // The surface is sized in pixels to the container's current dimensions, not with
            // MATCH_PARENT, so it must be created after the container has been laid out.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerView.getWidth(), containerView.getHeight());
            containerView.addView(drawingView, params);

            if(drawView!=null){
                drawView.syncWithDrawingView();
            }
        }
    }
    // 文字点击事件
    @Override
    public void onTextSelected(String labelText) {
        TieZhiTextInfo text = tieZhiView.getSelectedTextInfo();
        if (text != null) {
            hideBottomPanel();
            // The panel is closed first, and the edit dialog opens 400 ms later with the selected
            // item's current text.
            new Handler().postDelayed(() -> showTextDialog(text.getText()), 400L);
        }
    }

    public final void showProgress(String msg) {
        progressText.setText(msg);
        ViewHelper.show(progressText);
    }

    public final void hideProgress() {
        ViewHelper.hide(progressText);
    }

    public void showTextDialog(String currentText) {
        TextEditDialog dialog = new TextEditDialog(this);
        dialog.setCurrentText(currentText);
        dialog.setListener(this);

        // The popup is configured to close on back or an outside touch and not to raise the soft
        // keyboard on its own.
        XPopup.Builder builder = new XPopup.Builder(this);
        Boolean cancelflags  = true;
        builder.dismissOnBackPressed(cancelflags);
        builder.dismissOnTouchOutside(cancelflags);
        builder.autoOpenSoftInput(false);
        builder.asCustom(dialog);
        dialog.show();
    }

    //刷新预览图。按比例刷一次。
    public final void refreshPreview() {

        // Nothing happens until a photo has been handed over. The container is resized before the
        // bitmap is shown, so the image fills the final bounds.
        if (this.bitmaps == null || this.bitmaps.size() ==0){
            return;
        }
        Bitmap bitmap = this.bitmaps.get(0);
        layoutContainer();
        showBitmap(bitmap);
    }

    public final void layoutContainer() {
        if (this.bitmaps == null || this.bitmaps.size() ==0)
            return;
        Bitmap bitmap = this.bitmaps.get(0);
        // Worked example at density 2: height 2000, margin 16, bottom bar 120 and banner 50 give a
        // collageHeight of 2000-100-32-120-50 = 1698. With a screen width of 1080, collageWidth is
        // 1048.
        int margin = DensityUtil.dip2px(this, 8f);
        int height = rootLayout.getHeight();
        if(height==0)DensityUtil.measureSize(this);
        int adHeight = bannerContainer.getHeight();
        // A banner not yet measured counts as a fixed 50 px when visible and as nothing when
        // hidden.
        if (adHeight==0){
            if (bannerContainer.getVisibility() == View.VISIBLE) {
                adHeight = 50;
            } else {
                adHeight = 0;
            }
        }
        int bottomViewHeight = bottomView.getHeight();
        // The fallback of 60 dp stands in for a bottom bar that has not been measured yet.
        if(bottomViewHeight==0) bottomViewHeight = DensityUtil.dip2px(this, 60f);

        int collageHeight = height - DensityUtil.dip2px(this, 50f) - margin * 2 - bottomViewHeight -adHeight;
        int collageWidth = DensityUtil.getScreenWidth(this) - margin * 2;
        // With the numbers above, maxRatio = 1048/1698 ≈ 0.617.
        float maxRatio = (float) collageWidth / collageHeight;
        float ratio = this.ratio.getRatio();
        if (this.ratio == RatioType.Ratio_None) {
            // Ratio_None takes the ratio from the photo itself.
            ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        // The container is fitted to the height first. For 9:16 (0.5625 < 0.617) it is (int)(1698
        // × 0.5625) = 955 wide and 1698 high.
        int containerWidth =  (int)(collageHeight * ratio);
        int containerHeight = collageHeight;

        // 比可用区域更宽时以宽度为准
        if (ratio > maxRatio) {
            // For 1:1 (1.0 > 0.617) it becomes width-bound at 1048×1048 instead.
            containerWidth = collageWidth;
            containerHeight = (int) (collageWidth / ratio);
        }
        // This centers the container vertically in the collage area. For 1048 of 1698 it gives
        // (1698-1048)/2 = 325, then 341 with the margin.
        int top = (collageHeight - containerHeight) / 2;
        normalLayoutSet.constrainHeight(R.id.container_view, containerHeight);
        normalLayoutSet.constrainWidth(R.id.container_view, containerWidth);
        normalLayoutSet.setMargin(R.id.container_view, ConstraintSet.TOP, top + margin);

        editLayoutSet.constrainHeight(R.id.container_view, containerHeight);
        editLayoutSet.constrainWidth(R.id.container_view, containerWidth);

        // 220dp is reserved for the edit panel. In the example editFreeHeight = 2000 - 440 - 50 - 32
        // - 1048 = 430, which gives a top offset of 215.
        int editFreeHeight = height - DensityUtil.dip2px(this, 220f) -adHeight - margin *2- containerHeight;

        int editTop = (int) (((float) editFreeHeight) / 2);
        // A container taller than the free space sticks to the top rather than taking a negative
        // margin.
        if (editTop < 0) {
            editTop = 0;
        }
        editLayoutSet.setMargin(R.id.container_view, ConstraintSet.TOP, editTop + margin);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) containerView.getLayoutParams();
        params.height = containerHeight;
        params.width = containerWidth;
        // Only the set for the current mode is applied now. The other keeps the new size for the
        // next panel switch.
        if (editing) {
            editLayoutSet.applyTo(rootLayout);
            params.topMargin = editTop;
        } else {
            normalLayoutSet.applyTo(rootLayout);
            params.topMargin = top;
        }

        containerView.requestLayout();
    }

    public void showBitmap(Bitmap bitmap) {
        // A white container background shows wherever the photo and the backdrop leave gaps.
        containerView.setBackgroundColor(Color.WHITE);
        if(blurImageView==null) {
            blurImageView = new ImageView(this);
            blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
            imgParams.topMargin = 0;
            imgParams.leftMargin = 0;
            containerView.addView(blurImageView, imgParams);
        }

        if(freeImageView==null) {
            // The layout normally supplies freeImageView. A new view is built at index 0 only if
            // it is missing.
            freeImageView =  createHandleView(bitmap,0);
        }else{
            freeImageView.setBackgroundColor(Color.TRANSPARENT);
            freeImageView.setSrcBitmap(bitmap);
            freeImageView.setBorderRadius(10);
            freeImageView.setShadowRadius(10);
            freeImageView.setCornerRadius(10);
            freeImageView.requestLayout();
            freeImageView.updateImage();
        }
        final int blurHeight=170;
        try {
            // The backdrop uses a small copy before blurring: 170 and 170×width/height, so a
            // 1000×1500 photo becomes 170 and 113. Any failure is only logged and leaves the
            // previous backdrop.
            Bitmap blurBmp = BitmapUtils.scale(bitmap, false, blurHeight, blurHeight*bitmap.getWidth() / bitmap.getHeight());
            showPreviewBitmap(blurBmp,60);
        }catch(Throwable e){
            e.printStackTrace();
        }

    }
    /**
     * Adds a new image view that fills the container, applies the default radii of 10, and tags it
     * with the bitmaps index that rotate and flip read.
     */
    public final HandleBmpView createHandleView(Bitmap bitmap,int index)  {

            HandleBmpView freeImageView = new HandleBmpView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
            params.topMargin = 0;
            params.leftMargin = 0;
            containerView.addView(freeImageView, params);
            freeImageView.setBackgroundColor(Color.TRANSPARENT);
            freeImageView.setSrcBitmap(bitmap);
            freeImageView.setBorderRadius(10);
            freeImageView.setShadowRadius(10);
            freeImageView.setCornerRadius(10);
            freeImageView.requestLayout();
            freeImageView.updateImage();
            freeImageView.setTag(index);
            return freeImageView;

    }
    public final void showPreviewBitmap(Bitmap bitmap,int round) {
        try {
            // A null bitmap argument falls back to the unscaled first photo. The blur radius is
            // passed through as given, and any exception is only logged.
            if(bitmaps.get(0)==null)return;
            if (bitmap == null)
                bitmap = bitmaps.get(0);
            Blurry.with(this).radius(round).from(bitmap).into(blurImageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // 插入文字
    public final void insertTextItem(String text) {
        // Works only once the text panel exists. It adds the item to the overlay and loads its
        // font and label into the panel so the controls match the new item.
        if (textView != null) {
            TieZhiTextInfo info = new TieZhiTextInfo();
            info.setText(text);
            tieZhiView.addTextInfo(info, true);
            textView.setFontInfo(info.getFontData());
            textView.setLabelInfo(info.getLabel());
        }
    }

    public static void startEditor(Context context,  Bitmap bitmap,  FilterEffect effect) {
        startEditorWithFlag(context,bitmap,effect,true);
    }
    /**
     * The bitmap and effect travel in static fields, not in the Intent, so they must be set before
     * the launch. onCreate picks them up after its first pass.
     */
    public static void startEditorWithFlag(Context context, Bitmap bitmap, FilterEffect effect, boolean adEnabledFlag) {
        Intent it = new Intent(context, CollageComposeSingleActivity.class);

        pendingBitmap = bitmap;
        pendingEffectInfo = effect;
        adEnabled = adEnabledFlag;


        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity))
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    @Override
    public void onFontChanged(FontData fontData) {
        tieZhiView.applyFont(fontData);
    }

    @Override
    public void onLabelChanged(LabelInfo label) {
        tieZhiView.applyLabel(label);
    }



    /**
     * Chosen at launch by startEditorWithFlag. onDestroy releases ad resources only while it is
     * true.
     */
    public static boolean adEnabled = true;



    public static FilterEffect pendingEffectInfo = null;
    public static Bitmap pendingBitmap = null;
    @Override
    public void onDestroy() {
        // The pending bitmap is cleared on exit as well, so an unconsumed handoff does not survive
        // into the next launch.
        if (adEnabled) {
            AdHelper.INSTANCE.release(this);
        }
        super.onDestroy();
        AppState.instance().clear();
        pendingBitmap = null;
    }


    // 添加文字
    @Override
    public void onAddNewText(String s) {
        insertTextItem(s);
    }
    public final void applyFilters() {

        // Each pass copies every source bitmap as a mutable ARGB_8888 bitmap, lets the native call
        // write the filtered pixels into that copy with the current config and intensity, and
        // shows only the first result.
        if(effectInfo==null)return;
        if (filtering)
            return;

        filtering = true;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    final ArrayList<Bitmap> results = new ArrayList<>();
                    for (int j = 0; j < bitmaps.size(); j++) {
                        Bitmap targetBitmap = bitmaps.get(j).copy(Bitmap.Config.ARGB_8888, true);
                        CGENativeLibrary.cgeFilterImage_MultipleEffectsWriteBack(targetBitmap, effectInfo.buildConfig(), scale);
                        results.add(targetBitmap);
                    }

                    // Views are touched only on the UI thread. The result list is emptied after
                    // the first bitmap has been handed to the view.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(freeImageView!=null){
                                freeImageView.setSrcBitmap(results.get(0));
                                freeImageView.updateImage();
                            }
                            results.clear();
                        }
                    });
                } catch (Throwable e) {
                }

                // Because this line sits after the try, the flag resets after both success and an
                // exception, which lets a later request run. It is reset once the UI update is
                // posted, not when it runs.
                filtering = false;
            }
        });
        thread.start();
    }
    @Override
    public void onRotate(MagFilterHandleContainerView sender) {

        Bitmap targetBitmap = null;
        if(freeImageView!=null){
            int index = (int)freeImageView.getTag();
            // Rotates by 90° per tap. A null result leaves the stored bitmap unchanged. The view
            // then shows the source bitmap directly, without calling applyFilters.
            targetBitmap = FilterUtils.rotate(this.bitmaps.get(index), 90);
            if (targetBitmap != null)
                this.bitmaps.set(index, targetBitmap);
            freeImageView.setSrcBitmap(this.bitmaps.get(index));
            freeImageView.updateImage();
        }
    }

    @Override
    public void onFilterHandleClosed(MagFilterHandleContainerView sender) {
        hideBottomPanel();
    }

    @Override
    public void onFlip(MagFilterHandleContainerView sender, boolean vertical) {
        if(freeImageView!=null){
            int index = (int)freeImageView.getTag();
            Bitmap targetBitmap;
            // vertical selects the flip axis. As with rotation, the result replaces the source in
            // place and is shown directly.
            if (vertical) {
                targetBitmap = FilterUtils.flipVertical(this.bitmaps.get(index));
                if (targetBitmap != null)
                    this.bitmaps.set(index, targetBitmap);
            } else {
                targetBitmap = FilterUtils.flipHorizontal(this.bitmaps.get(index));
                if (targetBitmap != null)
                    this.bitmaps.set(index, targetBitmap);
            }
            freeImageView.setSrcBitmap(this.bitmaps.get(index));
            freeImageView.updateImage();
        }
    }
    @Override
    public void onFilterSelected(MagFilterHandleContainerView sender, FilterItem item) {
        // A resource item sets a lookup filter path, and a color item sets an instagram filter
        // config. Any other item type changes nothing but still triggers a re-render.
        if (item instanceof ResourceFilterItem) {
            effectInfo.setInstagramFilter("");
            effectInfo.setLookupFilter(((ResourceFilterItem) item).filterPath);
        } else if (item instanceof ColorFilterItem) {
            effectInfo.setLookupFilter("");
            effectInfo.setInstagramFilter(item.getFilterConfig());
        }
        applyFilters();
    }

    @Override
    public void onFilterHandleShown(MagFilterHandleContainerView sender) {
    }

    @Override
    public void onFilterHandleHidden(MagFilterHandleContainerView sender) {
    }

    @Override
    public void onFilterIntensityChanged(MagFilterHandleContainerView sender, float value) {
        // The new intensity is stored before the pass starts, so the worker thread reads it along
        // with effectInfo.
        scale = value;
        applyFilters();
    }

    @Override
    public ArrayList<FilterEffect> getEffects() { return null; }

    @Override
    public void applyFilter(FilterItem item) {
    }
    @Override
    public Object getGLView() {
        return null;
    }

    @Override
    public void onBackgroundSelected(BrushPreset option) {
        // A null option closes the panel.
        if(option==null){
            hideBottomPanel();
            return;
        }
        try {
            Bitmap bmpSource = null;
            bmpSource = option.getBitmap();
            // A preset without a bitmap restores the blurred-photo backdrop, using the same
            // 170-based scaling and radius 60 as showBitmap.
            if(bmpSource == null) {
                blurImageView.setImageBitmap(null);
                bmpSource = this.bitmaps.get(0);
                bmpSource = BitmapUtils.scale(bmpSource, false, 170, 170 * bmpSource.getWidth() / bmpSource.getHeight());
                showPreviewBitmap(bmpSource,60);
            }else{
                // A tiled preset repeats the bitmap as the view's background with its image
                // cleared. Otherwise the bitmap is center-cropped over white.
                if(option.tiled){
                    blurImageView.setImageBitmap(null);
                    BitmapDrawable bd = new BitmapDrawable(getResources(), bmpSource);
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);//设置tilemode
                    blurImageView.setBackgroundDrawable(bd);
                }else {
                        blurImageView.setImageBitmap(null);
                        blurImageView.setBackgroundColor(Color.WHITE);
                        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        blurImageView.setImageBitmap(bmpSource);
                }
            }
        }catch (Throwable e){
        }
    }

    @Override
    public void onEffectChanged(float value, TCollageHandleEffectsView.EffectType effectType) {
        // Effect_None closes the panel without changing the photo.
        if(effectType==  TCollageHandleEffectsView.EffectType.Effect_None){
            this.hideBottomPanel();
            return;
        }
        if(freeImageView!=null){
            // Slider values are scaled per effect: corner ×40, edge border ×30, space shadow ×30.
            // A value of 0.5 gives a corner radius of 20 or a border or shadow of 15.
            if(effectType== TCollageHandleEffectsView.EffectType.Effect_Corner)
                freeImageView.setCornerRadius((int)(value*40));
            else if(effectType== TCollageHandleEffectsView.EffectType.Effect_Edge)
                freeImageView.setBorderRadius((int)(value*30));
            else if(effectType== TCollageHandleEffectsView.EffectType.Effect_Space)
                freeImageView.setShadowRadius((int) (value * 30));
        }
    }

    @Override
    public void onRatioSelected(RatioType ratio, int index) {

        // Index 0 closes the panel and keeps the current ratio. Any other index stores the ratio
        // and resizes the container in place.
        if(index==0){
            this.hideBottomPanel();
            return;
        }
        this.ratio = ratio;
        this.layoutContainer();
    }

    @Override
    public void onItemClick(TieZhiItem item, int index) {
        if (tieZhiView != null) {
            // A null item clears the current selection and closes the panel. Otherwise the sticker
            // is added to the overlay.
            if (item == null) {
                tieZhiView.clearSelection();
                hideBottomPanel();
            }
            else{
                tieZhiView.addTieZhi(item);
            }
        }
    }
    @Override
    public void onItemTypeChanged(ItemType type) {
        switch (type) {
            case Type_TieZhi:
                break;
            case Type_Text:
                break;
        }
    }

    @Override
    public void setValueText(String s, boolean showProgress) {
        // Shows the given text in the progress label, or hides the label when showProgress is
        // false.
        if (showProgress)
            showProgress(s);
        else
            hideProgress();
    }


    // 选中文字后弹出编辑框
    @Override
    public void onSelectionChanged(SelectableItem item, boolean showEditText) {
        // A selected text item is always loaded into the text panel when that panel exists. The
        // edit dialog opens only when the panel area and the text panel are both visible and the
        // caller asks for it.
        if (item instanceof TieZhiTextInfo && textView != null) textView.bindText((TieZhiTextInfo) item);
        if (bottomContainer.getVisibility() == View.VISIBLE && showEditText && textView!= null && textView.getVisibility() == View.VISIBLE) {
            if (item instanceof TieZhiTextInfo) {
                hideBottomPanel();
                // The panel is hidden first, and the dialog follows 300 ms later with the item's
                // current text.
                new Handler().postDelayed(() -> showTextDialog(((TieZhiTextInfo) item).getText()), 300L);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1244 serves both blur and crop. The result is read from ImageHolder.bitmap rather
        // than from the Intent, and resultCode is not checked.
        if(requestCode==1244){
            if(ImageHolder.bitmap!=null){
                // Whatever the holder contains replaces the first photo and is re-filtered. The
                // holder is then cleared so the next return does not apply it again.
                this.bitmaps.set(0,ImageHolder.bitmap);
                applyFilters();
                ImageHolder.bitmap = null;
            }
        }
    }
}
