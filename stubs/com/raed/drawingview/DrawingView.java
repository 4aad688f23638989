// Stand-in for com.raed.drawingview.DrawingView (DrawingView library, not served): a transparent layer that,
// while selected, records finger strokes with the current brush, keeps them for undo and redo, and draws them
// onto another canvas (scaled to that canvas) when the picture is saved.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    public interface OnDrawListener {
        void onDraw();
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final BrushSettings brushSettings = new BrushSettings();
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStack = new ArrayList<>();
    private boolean undoAndRedoEnabled;
    private OnDrawListener onDrawListener;
    private Stroke current;
    private float lastX;
    private float lastY;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enabled) {
        undoAndRedoEnabled = enabled;
        if (!enabled) {
            redoStack.clear();
        }
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public boolean isUndoStackEmpty() {
        return !undoAndRedoEnabled || strokes.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return redoStack.isEmpty();
    }

    public void undo() {
        if (!isUndoStackEmpty()) {
            redoStack.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            strokes.add(redoStack.remove(redoStack.size() - 1));
            invalidate();
        }
    }

    /** Draws the strokes onto canvas, scaled from this view's size to the canvas's width. */
    public void drawOnCanvas(Canvas canvas) {
        if (getWidth() == 0 || strokes.isEmpty()) {
            return;
        }
        float scale = (float) canvas.getWidth() / getWidth();
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        canvas.scale(scale, scale);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private Paint newBrushPaint() {
        float maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        float width = Math.max(1f, brushSettings.getBrushSize() * maxWidth);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(brushSettings.getColor());
        paint.setStrokeWidth(width);
        switch (brushSettings.getBrushType()) {
            case BrushSettings.PENCIL:
                paint.setStrokeWidth(Math.max(1f, width / 3));
                paint.setAlpha(paint.getAlpha() * 3 / 4);
                break;
            case BrushSettings.CALLIGRAPHY:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case BrushSettings.AIR_BRUSH:
                paint.setMaskFilter(new BlurMaskFilter(width / 2, BlurMaskFilter.Blur.NORMAL));
                break;
            case BrushSettings.ERASER:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            default:
                break;
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSelected() || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newBrushPaint());
                current.path.moveTo(x, y);
                current.path.lineTo(x, y);
                strokes.add(current);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    redoStack.clear();
                    invalidate();
                    if (onDrawListener != null) {
                        onDrawListener.onDraw();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
