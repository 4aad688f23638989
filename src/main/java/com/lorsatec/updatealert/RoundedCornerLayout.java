/*
 * Children are drawn into an offscreen layer, and the area outside a rounded rectangle is then
 * painted over. The rectangle's size comes from the last measure pass, and the radius defaults to
 * 4dp.
 */
package com.lorsatec.updatealert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DensityUtil;

/**
 * A FrameLayout whose children show inside a rounded rectangle over its full size; the corners
 * outside it are cleared and filled in cornerColor.
 */
public class RoundedCornerLayout extends FrameLayout {
    /**
     * Defaults to black. setCornerColor changes it and redraws.
     */
    public int cornerColor;
    public float cornerRadius;
    public Paint maskPaint;
    public float viewH;
    public float viewW;

    public RoundedCornerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet, defStyleAttr);
    }

    public RoundedCornerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn into a layer, so clearing its corners leaves what is behind.
        int layer = canvas.saveLayer(null, null);
        super.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.cornerColor);
        RectF rectF = new RectF(0.0f, 0.0f, this.viewW, this.viewH);
        float f = this.cornerRadius;
        Path corners = new Path();
        corners.addRoundRect(rectF, f, f, Path.Direction.CW);
        // INVERSE_WINDING fills everything outside the rounded rect, so both draws touch only the
        // corners.
        corners.setFillType(Path.FillType.INVERSE_WINDING);
        // The CLEAR paint first wipes the children's pixels in the corners. The second draw then
        // fills those pixels with cornerColor.
        canvas.drawPath(corners, this.maskPaint);
        canvas.drawPath(corners, paint);
        // Restoring composites the layer onto the canvas below.
        canvas.restoreToCount(layer);
    }

    public final void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        context.getResources().getDisplayMetrics();
        this.cornerRadius = DensityUtil.dip2px(getContext(), 4.0f);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.cornerColor = Color.BLACK;
        // ViewGroups are marked to skip drawing by default, which bypasses draw. Turning that off
        // makes the draw override run.
        setWillNotDraw(false);
    }

    public void setCornerColor(int color) {
        this.cornerColor = color;
        invalidate();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure specs rather than getMeasuredWidth. With an AT_MOST or
        // UNSPECIFIED spec, they are the limit passed in, not the final size.
        this.viewW = (float) View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewH = (float) View.MeasureSpec.getSize(heightMeasureSpec);
    }
}
