/*
 * Builds a Matrix for each operation and passes it to transform, which draws the whole source
 * through it with bitmap filtering on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Rotates and flips bitmaps; each call returns a new bitmap and leaves the source as it is.
 */
public class FilterUtils {

    /**
     * createBitmap sizes the result to the bounds of the transformed source, so 90 degrees on a
     * 400x300 bitmap gives a 300x400 bitmap.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return transform(bitmap, matrix);
    }

    public static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        // A null source gives null instead of an exception, and every public method passes it
        // through.
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
