/*
 * Draws and drives a horizontal slider. clamp keeps the value inside the range. xOf turns a value
 * into a pixel position for drawing, and valueAt turns a touch position back into a snapped,
 * clamped value. onTouchEvent passes each gesture position to moveTo, which stores and reports
 * only real changes. Each gesture is framed by started and stopped reports to both kinds of
 * listener. Setters change the value or the look without telling any listener.
 */
package com.camera.com.commonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar over a value range: a base line across the whole width and a second line
 * from the default value to the thumb. Values snap to the step. Listeners get the value and its
 * fraction (0..1) of the range.
 */
public class TwoLineSeekBar extends View {

    /** Reports the value and its fraction of the range. */
    public interface OnSeekChangeListener {
        void onSeekStarted();

        void onSeekChanged(float value, float percent);

        void onSeekStopped(float value, float percent);
    }

    /** The same reports, with the bar that sent them. */
    public interface SeekBarChangeListener {
        void onSeekStarted(TwoLineSeekBar seekBar);

        void onSeekChanged(TwoLineSeekBar seekBar, float value, float percent);

        void onSeekStopped(TwoLineSeekBar seekBar, float value, float percent);
    }

    /**
     * The range may be given high to low; clamp and the fraction math both accept a minimum
     * greater than the maximum.
     */
    private float minValue = 0f;
    private float maxValue = 1f;
    private float defaultValue = 0f;
    private float step = 0.01f;
    private float value = 0f;

    private float lineWidth;
    private float thumbSize;
    private Bitmap thumbBmp;
    private final Paint baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnSeekChangeListener onSeekChangeListener;
    private SeekBarChangeListener seekBarChangeListener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are kept in pixels: a 1 dp line and a 12 dp thumb, for example 3 px and 36 px
        // at density 3.
        lineWidth = dpToPx(1f);
        thumbSize = dpToPx(12f);
        baseLinePaint.setColor(Color.parseColor("#d7d7d7"));
        linePaint.setColor(Color.parseColor("#2c2c2c"));
        thumbPaint.setColor(Color.parseColor("#2c2c2c"));
    }

    protected float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /** Range, default value and step; the value moves to the default. */
    public void setRange(float min, float max, float defaultValue, float step) {
        this.minValue = min;
        this.maxValue = max;
        this.defaultValue = defaultValue;
        this.step = step;
        // The value moves to the default, pulled into range if the default lies outside it; no
        // listener is told.
        this.value = clamp(defaultValue);
        invalidate();
    }

    /** Puts the thumb back on the default value. */
    public void reset() {
        value = clamp(defaultValue);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public float getPercent() {
        // Fraction of the range: value 0 in the range -1..1 gives 0.5. An empty range gives 0
        // instead of dividing by zero.
        return maxValue == minValue ? 0f : (value - minValue) / (maxValue - minValue);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setThumbSize(float thumbSize) {
        this.thumbSize = thumbSize;
        invalidate();
    }

    public void setThumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
        invalidate();
    }

    public void setBaseLineColor(String color) {
        baseLinePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setLineColor(String color) {
        linePaint.setColor(Color.parseColor(color));
        thumbPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.onSeekChangeListener = listener;
    }

    public void setOnSeekChangeListenerNew(SeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    private float clamp(float v) {
        // The bounds are sorted first, so a reversed range still clamps; for example, range 1..0
        // turns 1.5 into 1.
        float lo = Math.min(minValue, maxValue);
        float hi = Math.max(minValue, maxValue);
        return Math.max(lo, Math.min(hi, v));
    }

    private float xOf(float v) {
        // The track is inset by half a thumb at each end so the thumb never draws past the view.
        // Width 200, no padding and a 12 px thumb give a track from 6 to 194, where 0.5 of the
        // range 0..1 sits at x 100.
        float left = getPaddingLeft() + thumbSize / 2f;
        float right = getWidth() - getPaddingRight() - thumbSize / 2f;
        float f = maxValue == minValue ? 0f : (v - minValue) / (maxValue - minValue);
        return left + (right - left) * f;
    }

    private float valueAt(float x) {
        float left = getPaddingLeft() + thumbSize / 2f;
        float right = getWidth() - getPaddingRight() - thumbSize / 2f;
        // A track with no length maps every touch to the start of the range.
        float f = right <= left ? 0f : (x - left) / (right - left);
        float v = minValue + Math.max(0f, Math.min(1f, f)) * (maxValue - minValue);
        if (step > 0f) {
            // Snapping counts whole steps from the minimum. Range 0..1, step 0.25 and fraction 0.6
            // give 2.4 steps, rounded to 2, so 0.5. The final clamp catches a rounded step that
            // overshoots: with step 0.4, the value 1 becomes 1.2 and is clamped back to 1. A step
            // of zero or less turns snapping off.
            v = minValue + Math.round((v - minValue) / step) * step;
        }
        return clamp(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the thumb plus the vertical padding, limited by the parent's spec
        // through resolveSize, and then passed on as an exact height.
        int h = resolveSize((int) (thumbSize + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float half = lineWidth / 2f;
        canvas.drawRect(xOf(minValue), cy - half, xOf(maxValue), cy + half, baseLinePaint);
        // The active line runs between the default and the value, so with a default in mid-range
        // it grows toward whichever side the thumb moves.
        float from = xOf(clamp(defaultValue));
        float to = xOf(value);
        canvas.drawRect(Math.min(from, to), cy - half, Math.max(from, to), cy + half, linePaint);
        if (thumbBmp != null) {
            float r = thumbSize / 2f;
            // A thumb bitmap is scaled into a thumbSize square centered on the value.
            canvas.drawBitmap(thumbBmp, null, new RectF(to - r, cy - r, to + r, cy + r), null);
        } else {
            canvas.drawCircle(to, cy, thumbSize / 2f, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches, so its parent may handle them.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the thumb is being
                // dragged.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (onSeekChangeListener != null) onSeekChangeListener.onSeekStarted();
                if (seekBarChangeListener != null) seekBarChangeListener.onSeekStarted(this);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before the stop report, so that report carries the
                // final value.
                moveTo(event.getX());
                if (onSeekChangeListener != null) onSeekChangeListener.onSeekStopped(value, getPercent());
                if (seekBarChangeListener != null) seekBarChangeListener.onSeekStopped(this, value, getPercent());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        // A move that stays within the same snapped step changes nothing and reports nothing, so
        // listeners see only real changes.
        if (v == value) {
            return;
        }
        value = v;
        invalidate();
        if (onSeekChangeListener != null) onSeekChangeListener.onSeekChanged(value, getPercent());
        if (seekBarChangeListener != null) seekBarChangeListener.onSeekChanged(this, value, getPercent());
    }
}
