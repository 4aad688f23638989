/*
 * Image view that shows a source bitmap fitted inside its bounds, with rounded corners, an
 * optional inset border and an optional outer shadow. setSrcBitmap and onLayout compute the fit
 * scale and centering offset. renderBitmap draws the bitmap through a BitmapShader with that
 * transform into a new bitmap sized to the view, and updateImage shows it. The image appears only
 * after a layout has set isLayout.
 */
package com.lorsatec.shareinstagram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DragTouchListener;

public class HandleBmpView extends AppCompatImageView {
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public float bitmapWidth;
    public float bitmapHeight;
    /**
     * Inset, in view pixels, applied to every side of the fitted image before the corners are
     * rounded.
     */
    public float borderRadius = 0.0f;
    public Bitmap cachedBitmap = null;
    public float corner = 10.0f;
    public Context ctx;
    public boolean isDrawShadow = true;
    public boolean isLayout = false;
    public float scaleRatio = 1.0f;
    /**
     * Blur width in pixels; zero turns the shadow off. setShadowRadius derives it from a
     * percentage of 6dp.
     */
    public float shadowRadius;
    public Paint shadowpaint;
    public Shader shader;
    public Paint strokePaint;
    /**
     * Offset of the scaled bitmap's top-left corner inside the view. Once a bitmap is fitted, one
     * coordinate is zero because the fit fills one axis.
     */
    public PointF transPoint = new PointF(0.0f, 0.0f);
    public float viewHeight;
    public float viewWidth;


    public HandleBmpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public HandleBmpView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        initView(context);
    }

    public HandleBmpView(Context context) {
        super(context);
        initView(context);
    }

    public Bitmap getSrcBitmap() {
        return this.bitmap;
    }

    public final void initView(Context context) {
        this.ctx = context;
        Paint paint = new Paint();
        this.bitmapPaint = paint;
        paint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.ctx.getResources().getDisplayMetrics();
        this.shadowpaint = new Paint();
        this.shadowRadius = 0.0f;
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.SOLID);
        this.shadowpaint.setMaskFilter(blurMaskFilter);
        this.shadowpaint.setColor(Color.BLACK);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = paint2;
        paint2.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        setOnTouchListener(new DragTouchListener());
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewHeight = (float) (bottom - top);
        this.viewWidth = (float) (right - left);
        // A zero size leaves isLayout false, so renderBitmap returns a blank bitmap until a real
        // layout happens.
        if (!(this.viewHeight == 0.0f || this.viewWidth == 0.0f)) {
            this.isLayout = true;
            float f = this.viewWidth / this.viewHeight;
            if (this.bitmap != null) {
                // A bitmap wider in aspect than the view fits the width and is centred vertically.
                // For a 1000x500 view and a 2000x500 bitmap, scale 0.5 gives height 250 and a y
                // offset of (500 - 250) / 2 = 125.
                if (this.bitmapWidth / this.bitmapHeight >= f) {
                    this.scaleRatio = this.viewWidth / this.bitmapWidth;
                    this.transPoint.x = 0.0f;
                    this.transPoint.y = (this.viewHeight - (this.bitmapHeight * this.scaleRatio)) / 2.0f;
                } else {
                    this.scaleRatio = this.viewHeight / this.bitmapHeight;
                    this.transPoint.y = 0.0f;
                    this.transPoint.x = (this.viewWidth - (this.bitmapWidth * this.scaleRatio)) / 2.0f;
                }
            }
        }
    }

    public final Shader createShader(Bitmap bitmap2) {
        if (bitmap2 == null) {
            return null;
        }
        return new BitmapShader(bitmap2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public void setBorderRadius(float f) {
        this.borderRadius = f;
        updateImage();
    }

    public void setCornerRadius(float f) {
        this.corner = f;
        updateImage();
    }

    public void setShadowRadius(float f) {
        DisplayMetrics displayMetrics = this.ctx.getResources().getDisplayMetrics();
        this.shadowpaint = new Paint();
        // With density 2 and f 50, the radius is 2 * 6 * 50 / 100 = 6 px. An f of 100 gives 6dp.
        this.shadowRadius = ((displayMetrics.density * 6.0f) * f) / 100.0f;
        updateImage();
    }

    public void setSrcBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        // bitmap2 must be non-null, since its size is read before any check.
        this.bitmapHeight = (float) bitmap2.getHeight();
        this.bitmapWidth = (float) bitmap2.getWidth();
        this.viewWidth = (float) getWidth();
        this.viewHeight = (float) getHeight();
        if (!(this.viewHeight == 0.0f || this.viewWidth == 0.0f)) {
            float f = this.viewWidth / this.viewHeight;
            // Each bitmap is fitted anew, so one of another size (a rotated photo) is not cropped.
            if (this.bitmap != null) {
                if (this.bitmapWidth / this.bitmapHeight >= f) {
                    this.scaleRatio = this.viewWidth / this.bitmapWidth;
                    this.transPoint.x = 0.0f;
                    this.transPoint.y = (this.viewHeight - (this.bitmapHeight * this.scaleRatio)) / 2.0f;
                } else {
                    this.scaleRatio = this.viewHeight / this.bitmapHeight;
                    this.transPoint.y = 0.0f;
                    this.transPoint.x = (this.viewWidth - (this.bitmapWidth * this.scaleRatio)) / 2.0f;
                }
            }
        }
        // The new shader replaces the old one. The shown image changes only on the next
        // updateImage, called directly or through a radius setter.
        this.shader = createShader(this.bitmap);
        this.bitmapPaint.setShader(this.shader);
    }

    public void updateImage() {
        // Rendering at viewWidth makes renderBitmap's scale factor 1, so the output matches the
        // view pixel for pixel.
        this.cachedBitmap = renderBitmap((int) this.viewWidth);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImageBitmap(this.cachedBitmap);
    }

    public final Bitmap renderBitmap(int i) {
        try {
            float f = ((float) i) / this.viewWidth;
            // The height keeps the view's aspect. For i 540 and a 1080x720 view, the bitmap is
            // 540x360 and f is 0.5.
            Bitmap createBitmap = Bitmap.createBitmap(i, (int) (((float) i) * this.viewHeight / this.viewWidth), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            if (!this.isLayout || this.bitmap == null || this.bitmap.isRecycled()) {
                return createBitmap;
            }
            Matrix matrix = new Matrix();
            // Order matters: fit scale, then centering offset, then output scale. The shader uses
            // the same transform, so its texture lines up with the rect.
            matrix.postScale(this.scaleRatio, this.scaleRatio);
            matrix.postTranslate(this.transPoint.x, this.transPoint.y);
            matrix.postScale(f, f);
            RectF rectF = new RectF(0.0f, 0.0f, this.bitmapWidth, this.bitmapHeight);
            matrix.mapRect(rectF);
            rectF.inset(this.borderRadius * f, this.borderRadius * f);
            if (this.isDrawShadow && this.shadowRadius > 0.0f) {
                // The shadow inset keeps the outer blur inside the output bitmap. The shadow is
                // drawn first, beneath the image.
                rectF.inset(this.shadowRadius * f, f * this.shadowRadius);
                this.shadowpaint.setMaskFilter(new BlurMaskFilter(this.shadowRadius * f, BlurMaskFilter.Blur.OUTER));
                canvas.drawRoundRect(new RectF(rectF), this.corner * f, f * this.corner, this.shadowpaint);
            }
            this.shader.setLocalMatrix(matrix);
            canvas.drawRoundRect(rectF, this.corner * f, f * this.corner, this.bitmapPaint);
            return createBitmap;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
