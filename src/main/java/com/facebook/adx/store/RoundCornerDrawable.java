/*
 * Paints the bitmap through a shader instead of drawing it directly, so filling a rounded
 * rectangle clips it. onBoundsChange fits the shader's matrix to the inset rectangle and draw
 * fills that rectangle, so the bounds must be set before anything shows: rect stays empty until
 * then.
 */
package com.facebook.adx.store;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn with rounded corners, inset by a margin, scaled to fill the bounds (centerCrop).
 */
public class RoundCornerDrawable extends Drawable {
    public enum Type {
        centerCrop
    }

    private final Bitmap bitmap;
    private final int radius;
    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundCornerDrawable(Bitmap bitmap, int radius, int margin, Type type) {
        this.bitmap = bitmap;
        this.radius = radius;
        this.margin = margin;
        // CLAMP repeats the edge pixels past the bitmap, but the cover scaling keeps them out of
        // the filled rectangle.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // rect is local to the bounds and inset by the margin on every side; draw moves the canvas
        // to the bounds' origin.
        rect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
        float scaleX = rect.width() / bitmap.getWidth();
        float scaleY = rect.height() / bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The larger scale covers the rectangle: for a 100x100 rect and a 200x100 bitmap, scaleX
        // is 0.5 and scaleY is 1, so the scale is 1 and the width overflows.
        float scale = Math.max(scaleX, scaleY);
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on rect, which starts at the margin: in the case above x is
        // margin + (100 - 200) / 2, margin - 50, cropping 50 px from each side.
        matrix.postTranslate(margin + (rect.width() - bitmap.getWidth() * scale) / 2,
                margin + (rect.height() - bitmap.getHeight() * scale) / 2);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // radius is used in pixels for both corner axes.
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the rounded rectangle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
