/*
 * Draws a rule-of-thirds grid, two vertical and two horizontal lines, inside the rectangle passed
 * to setDrawBounds, and draws nothing until bounds are set.
 */
package com.camera.com.commonlib.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtil;
import unnamed.DrawBoundsView;

public class GridLines
        extends View
        implements DrawBoundsView {
    public Paint gridPaint = new Paint();
    public RectF drawBounds;

    public GridLines(Context context, AttributeSet attrSet) {
        super(context, attrSet);

        gridPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        // ARGB colour: white with alpha 0x99, about 60% opaque.
        gridPaint.setColor(0x99FFFFFF);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        if (drawBounds != null) {
            // Example: bounds from (0,0) to (300,600) give w=100 and h=200, so i=1 and i=2 draw
            // verticals at x=100 and 200 and horizontals at y=200 and 400, each shifted by
            // left/top.
            float w = drawBounds.width() / 3;
            float h = drawBounds.height() / 3;

            for (int i = 1; i < 3; ++i) {
                canvas.drawLine(i * w + drawBounds.left, drawBounds.top, i * w + drawBounds.left, drawBounds.bottom, gridPaint);
                canvas.drawLine(drawBounds.left, i * h + drawBounds.top, drawBounds.right, i * h + drawBounds.top, gridPaint);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="DrawBoundsView Support">
    public void setDrawBounds(RectF bounds) {
        // Copying keeps later edits to the caller's RectF from moving the grid without a redraw.
        drawBounds = new RectF(bounds);
        invalidate();
    }
    //</editor-fold>
}
