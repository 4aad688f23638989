// Stand-in for com.raed.drawingview.BrushView (DrawingView library, not served): a preview of the brush of the
// DrawingView it is bound to, a dot of the brush's size and colour that redraws when the brush changes.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

public class BrushView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingView drawingView;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingView.getBrushSettings().addChangeListener(this::invalidate);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingView == null) {
            return;
        }
        BrushSettings settings = drawingView.getBrushSettings();
        float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        float radius = Math.min(Math.max(1f, settings.getBrushSize() * maxWidth) / 2, Math.min(getWidth(), getHeight()) / 2f);
        paint.setColor(settings.getBrushType() == BrushSettings.ERASER ? 0xffcccccc : settings.getColor());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
