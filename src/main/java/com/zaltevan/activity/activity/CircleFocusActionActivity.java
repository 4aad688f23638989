/*
 * Screen that applies a circular or linear focus blur to the image handed over in
 * ImageHolder.bitmap. onCreate takes that bitmap and finishes if there is none. After the first
 * layout it sizes the image container, creates the GPU view, starts a background blur and animates
 * the panel open 400 ms later. The blur thread stores blurredBitmap in both filter parameter
 * objects and returns to the UI thread through FocusUpdateTask. Touch callbacks from
 * FocusImageView move the active filter's points and request renders. Both close and complete end
 * in closeWithTransition, which sets RESULT_OK once the transition ends; complete first stores the
 * rendered image in ImageHolder.bitmap.
 */
package com.zaltevan.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.TwoLineSeekBar;
import com.camera.com.commonlib.activity.BaseActivity;
import com.belnoren.vintagefilter.view.NormalTwoLineSeekBar;
import com.zaltevan.activity.commonview.collageview.TCollageBottomButtonSingleView;

import gpuimage.circlefocus.FocusImageView;
import gpuimage.circlefocus.ImageProcessingView;

import unnamed.AdManager;
import unnamed.CircleParams;
import unnamed.DensityUtil;
import unnamed.ErrorLogger;
import unnamed.FileUtils;
import unnamed.FocusFilter;
import unnamed.ImageHolder;
import unnamed.ImageProcessor;
import unnamed.ImageScaling;
import unnamed.LinearParams;

public class CircleFocusActionActivity extends BaseActivity implements FocusImageView.OnImageFocusListener {

    /**
     * Its value is read as the blur radius by BlurFocusTask; onCreate sets it to 2 at start.
     */
    public NormalTwoLineSeekBar blurSeekBar;
    public ConstraintLayout constraintLayout;
    public FrameLayout imageHandleContainer;
    /**
     * Both sets are cloned from the inflated layout in setupBottomConstraints; relayoutImageHandle
     * then adds the image container's size and top margin to each.
     */
    public ConstraintSet openConstraints = new ConstraintSet();
    public ConstraintSet closedConstraints = new ConstraintSet();
    /**
     * Records which set is currently applied, so relayoutImageHandle reapplies the same one.
     */
    public boolean panelOpen = false;

    public ImageView circleButton;
    /**
     * Remembers the chosen mode, so onResume and FocusUpdateTask can restore it; any value other
     * than circleButton is treated as linear.
     */
    public View currentButton;

    public View linearButton;
    public FrameLayout bannerAdContainer;
    public TCollageBottomButtonSingleView bottomButton;

    public ImageProcessingView gpuImageView;

    public FocusImageView focusImageView;
    public Bitmap sourceBitmap;
    public Bitmap previewBitmap = null;
    public Bitmap blurredBitmap;

    /**
     * Both parameter objects get the same blurred bitmap, so switching mode needs no new blur.
     */
    public CircleParams circleParams = new CircleParams();
    public LinearParams linearParams = new LinearParams();

    /**
     * Focus type 0 is the circle mode, paired with the circle button. Parameters are initialized
     * only once. If the GPU view does not exist yet, applyFilter does nothing, and FocusUpdateTask
     * calls this again later.
     */
    public void showCircleFocus() {
        setSelectedButton(false);
        focusImageView.setFocusType(0);
        focusImageView.setDisplayFocus(true);
        if (circleParams != null) {
            if (!circleParams.isInitialized()) {
                circleParams.initialize();
            }
            applyFilter(circleParams);
        }
    }

    /**
     * Finishing waits for the ChangeBounds transition to end, so the layout animates back to the
     * closed set before the activity closes without a system animation.
     */
    public final void closeWithTransition() {
        panelOpen = false;

        closedConstraints.applyTo(constraintLayout);

        ChangeBounds transition = new ChangeBounds();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // setResult and finish run only from onTransitionEnd. Every other transition callback
                // is empty.
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
        TransitionManager.go(new Scene(constraintLayout), transition);
    }

    /**
     * Must run after setContentView, so both clones capture the inflated constraints. The open set
     * differs only in that bottomcontainer is pinned to the parent's bottom and nav_top sits just
     * above the parent's top.
     */
    public final void setupBottomConstraints() {
        closedConstraints.clone(constraintLayout);
        openConstraints.clone(constraintLayout);

        // bottomcontainer: bottom edge pinned to the parent's bottom
        openConstraints.clear(R.id.bottomcontainer, ConstraintSet.TOP);
        openConstraints.connect(R.id.bottomcontainer, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        // nav_top: bottom edge pinned to the parent's top
        openConstraints.clear(R.id.nav_top, ConstraintSet.TOP);
        openConstraints.connect(R.id.nav_top, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
    }

    /**
     * The GPU view is created once and fills the container. Later calls only clear it and reload
     * sourceBitmap. It is added after focusImageView, so bringToFront is needed to keep the focus
     * overlay drawn above it and receiving touches.
     */
    public final void setupGPUImageView() {
        if (sourceBitmap != null) {
            if (gpuImageView == null) {
                gpuImageView = new ImageProcessingView(this);
                gpuImageView.setScaleType(ImageScaling.ScaleMode.CENTER_CROP);
                imageHandleContainer.addView(gpuImageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            gpuImageView.getImageProcessor().clearImage();
            gpuImageView.setImage(sourceBitmap);
        }
        focusImageView.bringToFront();
    }

    /**
     * Uses the container's measured size to set up the overlay's default geometry. The circle gets
     * (x, y, radius) and the linear focus gets three values plus a radius, both with a 60dp
     * feather. Needs gpuImageView to exist; in onCreate's posted runnable, setupGPUImageView runs
     * before the first blur, which meets this.
     */
    public final void updateFocusParams() {
        focusImageView.initFocus(imageHandleContainer.getWidth(), imageHandleContainer.getHeight());

        float[] circleInfo = focusImageView.getCircle();
        circleParams.setHighlightFocus(false);
        circleParams.setFeather(DensityUtil.dip2px(this, 60.0F));
        circleParams.setPoints(new float[]{circleInfo[0], circleInfo[1]});
        circleParams.setRadius(circleInfo[2]);

        float[] linearInfo = focusImageView.getLinearFocus(imageHandleContainer.getWidth(), imageHandleContainer.getHeight());
        linearParams.setHighlightFocus(false);
        linearParams.setFeather(DensityUtil.dip2px(this, 60.0F));
        linearParams.setPoints(new float[]{linearInfo[0], linearInfo[1], linearInfo[2]});
        linearParams.setRadius(linearInfo[3]);

        gpuImageView.requestRender();
    }

    /**
     * Mirrors showCircleFocus, using focus type 1 and the linear parameters.
     */
    public void showLinearFocus() {
        setSelectedButton(true);
        focusImageView.setFocusType(1);
        focusImageView.setDisplayFocus(true);
        if (linearParams != null) {
            if (!linearParams.isInitialized()) {
                linearParams.initialize();
            }
            applyFilter(linearParams);
        }
    }

    /**
     * Fits the image's aspect ratio into the space left between the bars and the bottom button,
     * and writes that size into both constraint sets. Each set gets its own top margin. Any
     * throwable is logged, and the layout is left as it was.
     */
    public final void relayoutImageHandle() {
        try {
            int nav_top_h = DensityUtil.dip2px(this, 8.0F);

            int constraint_height = constraintLayout.getHeight();
            if (constraint_height == 0) {
                DensityUtil.measureSize(this);
            }

            // A visible banner that has no height yet counts as 50dp; a hidden one counts as 0.
            int banner_ad_height = bannerAdContainer.getHeight();
            if (banner_ad_height == 0) {
                // A visible banner that is not measured yet counts as 50dp; a hidden one counts as
                // 0.
                banner_ad_height = bannerAdContainer.getVisibility() == View.VISIBLE
                        ? DensityUtil.dip2px(this, 50.0F) : 0;
            }
            int button_height = bottomButton.getHeight();
            if (button_height == 0) {
                button_height = DensityUtil.dip2px(this, 60.0F);
            }

            // For example, a 2000 px layout with dp terms of 150 (gap), 24 (nav, counted twice),
            // 180 (button) and 150 (banner) px leaves 2000 - 150 - 48 - 180 - 150 = 1472 px.
            int ix_max_h = (constraint_height - DensityUtil.dip2px(this, 50.0F) - nav_top_h * 2 - button_height - banner_ad_height);


            int container_height = ix_max_h;

            int handle_max_w = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16.0F);
            int handle_max_h = container_height;

            int handle_w = handle_max_w;
            int handle_h = handle_max_h;

            float imageRatio = (float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
            float maxRatio = (float) handle_max_w / (float) handle_max_h;
            // Wider images fill the width, others fill the height. For example, in a 1000x1500 box
            // (ratio 0.667), a 4000x3000 image (ratio 1.333) becomes 1000x750. A 3000x4000 image
            // (ratio 0.75) also exceeds 0.667, so it becomes 1000x1333.
            if (imageRatio > maxRatio) {
                handle_w = handle_max_w;
                handle_h = (int) (handle_w / imageRatio);
            } else {
                handle_h = handle_max_h;
                handle_w = (int) (handle_h * imageRatio);
            }

            closedConstraints.constrainHeight(R.id.imagehandlecontainer, handle_h);
            closedConstraints.constrainWidth(R.id.imagehandlecontainer, handle_w);
            // Centres the image vertically in the available height; for example, (1500 - 750) / 2
            // = 375.
            closedConstraints.setMargin(R.id.imagehandlecontainer, ConstraintSet.TOP, (container_height - handle_h) / 2);

            openConstraints.constrainHeight(R.id.imagehandlecontainer, handle_h);
            openConstraints.constrainWidth(R.id.imagehandlecontainer, handle_w);

            // In the open layout, the image is centred in the screen height minus 166dp, plus 50dp
            // more when the banner is visible. A negative result is clamped to 0, so the image
            // never starts above the top.
            int top = (DensityUtil.getScreenHeight(this) -
                    DensityUtil.dip2px(this, 16 + 150 + (bannerAdContainer.getVisibility() == View.VISIBLE ? 50 : 0)) - handle_h) / 2;
            top = top < 0 ? 0 : top;
            openConstraints.setMargin(R.id.imagehandlecontainer, ConstraintSet.TOP, top);

            // Reapplies whichever set is showing, so a new size takes effect without changing the
            // open or closed state.
            if (panelOpen) {
                openConstraints.applyTo(constraintLayout);
            } else {
                closedConstraints.applyTo(constraintLayout);
            }

            ConstraintLayout.LayoutParams handle_layout_param = (ConstraintLayout.LayoutParams) imageHandleContainer.getLayoutParams();
            handle_layout_param.height = handle_h;
            handle_layout_param.width = handle_w;
            imageHandleContainer.requestLayout();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public final void setSelectedButton(boolean isLinear) {
        if (isLinear) {
            circleButton.setSelected(false);
            linearButton.setSelected(true);
        } else {
            circleButton.setSelected(true);
            linearButton.setSelected(false);
        }
    }

    /**
     * The Handler is created on the UI thread inside the posted runnable, so the open transition
     * runs there 400 ms later. panelOpen is set before the animation, so a relayout during the
     * animation keeps the open set.
     */
    public final void scheduleDelayedOpen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openConstraints.applyTo(constraintLayout);
                panelOpen = true;

                ChangeBounds transition = new ChangeBounds();
                TransitionManager.go(new Scene(constraintLayout), transition);
            }
        }, 400);
    }

    /**
     * Each call starts a new thread; every seek bar change therefore starts its own blur task.
     */
    public void processBlurAsync(boolean updateFocus) {
        Thread fitThread = new Thread(new BlurFocusTask(this, updateFocus));
        fitThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor_action_focus);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);

        blurSeekBar = findViewById(R.id.blurseekbar);
        blurSeekBar.setRange(0.0F, 15.0F, 0.0F, 1.0F);
        // Initial blur radius read by the first BlurFocusTask.
        blurSeekBar.setValue(2.0F);
        bottomButton = findViewById(R.id.collagebuttoncontainer);
        constraintLayout = findViewById(R.id.constraintLayout);
        imageHandleContainer = findViewById(R.id.imagehandlecontainer);

        circleButton = findViewById(R.id.circlebutton);
        linearButton = findViewById(R.id.linearbutton);

        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCircleFocus();
                currentButton = circleButton;
            }
        });
        linearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinearFocus();
                currentButton = linearButton;
            }
        });


        findViewById(R.id.filterclosebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithTransition();
            }
        });

        findViewById(R.id.filterconpletebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // runOnUiThread below starts the close transition on the UI thread, whichever
                // thread delivers the captured bitmap.
                gpuImageView.captureImage(new ImageProcessor.OnImageProcessedListener() {
                    @Override
                    public void processedImage(Bitmap bitmap) {
                        // The caller reads the result from ImageHolder.bitmap after this activity
                        // returns.
                        ImageHolder.bitmap = bitmap;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeWithTransition();
                            }
                        });
                    }
                });
            }
        });

        // The circle mode is the default until a mode button is tapped.
        currentButton = circleButton;

        focusImageView = new FocusImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        focusImageView.setLayoutParams(layoutParams);
        focusImageView.setOnImageFocusListener(this);
        imageHandleContainer.addView(focusImageView);

        // Taking the bitmap and clearing the holder stops it from being reused. Without a bitmap
        // the activity finishes, even though the listeners and overlay are already set up above.
        sourceBitmap = ImageHolder.bitmap;
        if (sourceBitmap == null) {
            finish();
            return;
        }
        ImageHolder.bitmap = null;

        if (FileUtils.isAdFree(this)) {
            bannerAdContainer.setVisibility(View.GONE);
        } else {
            AdManager.getInstance().init(this);
            AdManager.getInstance().loadBanner(this, bannerAdContainer);
        }
        // Must come before the posted relayout, which adds sizes to both cloned sets.
        setupBottomConstraints();

        // Runs once the container has been laid out, so the measured heights are available. The
        // order matters: size the container, create the GPU view, blur with focus reset, then
        // open.
        imageHandleContainer.post(new Runnable() {
            @Override
            public void run() {
                relayoutImageHandle();
                setupGPUImageView();
                processBlurAsync(true);
                scheduleDelayedOpen();
            }
        });

        blurSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekChanged(float minV, float maxV) {
                // blur strength changed, rebuild the blurred image for both focus filters
                processBlurAsync(false);
            }

            @Override
            public void onSeekStopped(float minV, float maxV) {
            }

            @Override
            public void onSeekStarted() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the GPU view is not created yet, so applyFilter returns false;
        // FocusUpdateTask applies the mode after the first blur.
        if (currentButton == circleButton) {
            showCircleFocus();
        } else {
            showLinearFocus();
        }
    }

    /**
     * The caller must put the source bitmap in ImageHolder.bitmap first, or onCreate finishes at
     * once.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CircleFocusActionActivity.class);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Returns false without doing anything until setupGPUImageView has created the view.
     */
    public boolean applyFilter(FocusFilter filter) {
        if (gpuImageView != null) {
            gpuImageView.setFilter(filter);
            gpuImageView.requestRender();
            return true;
        }
        return false;
    }

    @Override
    public void onCircleFocusChanged(float[] centerXY, float radius) {
        // The y value is stored measured from the bottom edge; for example, a view height of 1000
        // and a touch y of 300 give 700.
        circleParams.setPoints(new float[]{centerXY[0], (focusImageView.getHeight() - centerXY[1])});
        circleParams.setRadius(radius);
        if (gpuImageView != null) {
            gpuImageView.requestRender();
        }
    }

    @Override
    public void onLinearFocusChanged(float[] startEndXY, float radius) {
        // The linear points are passed through unchanged, unlike the circle's flipped y.
        linearParams.setPoints(startEndXY);
        linearParams.setRadius(radius);
        if (gpuImageView != null) {
            gpuImageView.requestRender();
        }
    }
}
