/*
 * Draws one swatch for a BrushPreset: a circle inset from the view's shorter side, filled with the
 * preset's bitmap when it has one and with its colour otherwise, plus an outer ring while
 * selected. setFrameItemInfo and setSelected both call invalidate, so either change repaints the
 * swatch.
 */
package com.zaltevan.activity.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BrushPreset;

/**
 * One swatch of a colour list: a round sample of the preset's colour (or picture), ringed while
 * selected.
 */
public class CollageBgItemView extends View {
    public BrushPreset frameItemInfo;
    /**
     * FILTER_BITMAP_FLAG smooths the preset bitmap while it is scaled into the circle's box.
     */
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageBgItemView(Context context) {
        this(context, null);
    }

    public CollageBgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke of 2 dp, e.g. 6 px at density 3; onDraw derives the inset from this width.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Same colour that TCollageShapeView uses for its selected item.
        ringPaint.setColor(Color.parseColor("#ff487bf9"));
    }

    public void setFrameItemInfo(BrushPreset preset) {
        frameItemInfo = preset;
        invalidate();
    }

    public BrushPreset getFrameItemInfo() {
        return frameItemInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is twice the stroke, so the ring fits between the fill and the edge: with a 6
        // px stroke, a 120 px view gets radius 60 - 12 = 48 and its ring at 54, spanning 51 to 57.
        float inset = ringPaint.getStrokeWidth() * 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        if (frameItemInfo != null && radius > 0) {
            Bitmap bitmap = frameItemInfo.getBitmap();
            if (bitmap != null) {
                float cx = getWidth() / 2f;
                float cy = getHeight() / 2f;
                // The bitmap is scaled to fill the circle's bounding square.
                canvas.drawBitmap(bitmap, null, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), fillPaint);
            } else {
                fillPaint.setColor(frameItemInfo.color);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
            }
        }
        if (isSelected()) {
            // Drawn halfway into the inset, just outside the fill.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius + inset / 2, ringPaint);
        }
    }
}
