/*
 * Draws a rule-of-thirds grid inside a rectangle: setDrawBounds stores a copy of the bounds and
 * invalidates, and onDraw splits that rectangle into three equal columns and rows with partly
 * transparent white lines. Until bounds are set, onDraw draws nothing beyond the base View.
 */
package com.belnoren.vintagefilter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtil;
import unnamed.DrawBoundsView;

public class GridLines extends View implements DrawBoundsView {
    public RectF drawBounds;
    public Paint paint = new Paint();

    public GridLines(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setStrokeWidth(DensityUtil.toPixels(getContext(), 1.0F));
        // ARGB value with alpha 0x99 over white.
        paint.setColor(0x99ffffff);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawBounds != null) {
            // For bounds 300 wide starting at left 0, segmentWidth is 100, so the vertical lines
            // fall at x 100 and x 200.
            float segmentWidth = drawBounds.width() / 3f;
            float segmentHeight = drawBounds.height() / 3f;

            // Two vertical and two horizontal lines split the bounds into thirds
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(drawBounds.left + (segmentWidth * i),
                        drawBounds.top,
                        drawBounds.left + (segmentWidth * i),
                        drawBounds.bottom,
                        paint);
                canvas.drawLine(drawBounds.left,
                        drawBounds.top + (segmentHeight * i),
                        drawBounds.right,
                        drawBounds.top + (segmentHeight * i),
                        paint);
            }
        }
    }

    public void setDrawBounds(RectF bounds) {
        // Copied so that later edits to the caller's RectF do not move the grid without a redraw.
        drawBounds = new RectF(bounds);
        invalidate();
    }
}
