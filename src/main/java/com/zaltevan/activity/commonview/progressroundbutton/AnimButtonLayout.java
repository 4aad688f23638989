/*
 * Draws a pill-shaped button whose look depends on state: in DOWNLOADING a light track fills from
 * the left in proportion to progress, and in any other state the whole pill takes the main colour.
 * The setters only store a value and invalidate, so onDraw is the one place that paints.
 */
package com.zaltevan.activity.commonview.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button: state 0 shows its text, state 1 fills with the download progress and
 * shows the progress text, state 2 shows its text on the full colour (done).
 */
public class AnimButtonLayout extends View {
    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    public static final int INSTALLING = 2;

    public int state = NORMAL;
    public float progress = 0;
    public String currentText = "";
    public int backgroundColor = Color.parseColor("#ff487bf9");
    public int backgroundSecondColor = Color.parseColor("#ffd8e3fd");
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // scaledDensity makes the default 14 sp size follow the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(String text) {
        currentText = text;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * progress runs 0..100 and is shown after the text as a percentage.
     */
    public void setProgressText(String text, float progress) {
        // Clamped to 0..100, so 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        // The int cast drops the fraction: "Loading " with 42.7 gives "Loading 42%".
        currentText = text + (int) this.progress + "%";
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // Half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        if (state == DOWNLOADING) {
            backgroundPaint.setColor(backgroundSecondColor);
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
            canvas.save();
            // The full pill in the main colour is clipped to the progress share of the width, so
            // the filled part keeps its rounded left end. E.g. progress 40 on a 200 px button
            // shows the left 80 px.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
            canvas.restore();
        } else {
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
        if (currentText != null) {
            // Centres the text vertically. Ascent is negative, so with ascent -30 and descent 8
            // the baseline sits 11 px below the middle.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(currentText, getWidth() / 2f, y, textPaint);
        }
    }
}
