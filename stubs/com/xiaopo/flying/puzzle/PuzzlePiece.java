// Stand-in for com.xiaopo.flying.puzzle.PuzzlePiece (PuzzleView library, not served): one photo of a collage,
// its area, and how the photo is turned, flipped, moved and zoomed inside that area.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class PuzzlePiece {

    private final int index;
    Bitmap bitmap;
    /** The area in view pixels, padding applied. */
    final RectF area = new RectF();
    float rotation;
    boolean flipHorizontal;
    boolean flipVertical;
    float offsetX;
    float offsetY;

    PuzzlePiece(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Scale of the turned photo that just covers the area. */
    private float coverScale() {
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        float w = bitmap.getWidth() * cos + bitmap.getHeight() * sin;
        float h = bitmap.getWidth() * sin + bitmap.getHeight() * cos;
        return Math.max(area.width() / w, area.height() / h);
    }

    /** Keeps the photo covering its area after a move. */
    void clampOffset() {
        double rad = Math.toRadians(rotation);
        float s = coverScale();
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        float w = (bitmap.getWidth() * cos + bitmap.getHeight() * sin) * s;
        float h = (bitmap.getWidth() * sin + bitmap.getHeight() * cos) * s;
        float maxX = Math.max(0, (w - area.width()) / 2);
        float maxY = Math.max(0, (h - area.height()) / 2);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    /** Maps the photo into its area: centred, flipped, turned, scaled to cover, then moved. */
    Matrix getMatrix() {
        Matrix m = new Matrix();
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        m.postRotate(rotation);
        // The scale is always the one that just covers the area, so a piece here can never be
        // zoomed in, whereas the library lets a pinch enlarge a piece.
        float s = coverScale();
        m.postScale(s, s);
        m.postTranslate(area.centerX() + offsetX, area.centerY() + offsetY);
        return m;
    }
}
