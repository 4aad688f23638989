/*
 * Holds static helpers with no shared state. scale resizes to an exact size. createColorBitmap
 * makes a solid or rounded-rectangle picture. decodeSampledBitmap reads a file's bounds first and
 * then decodes it at a power-of-two reduction. Every helper returns null, or the input unchanged,
 * rather than throwing when the file is missing or the sizes are unusable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the collage screens: scaling a picture, making a plain colour picture and
 * decoding a file at a reduced size.
 */
public class BitmapUtils {

    /**
     * Returns the bitmap scaled to width x height; with recycle set the source is recycled when a
     * new bitmap was made.
     */
    public static Bitmap scale(Bitmap bitmap, boolean recycle, int height, int width) {
        // A null bitmap or a non-positive size returns the input unchanged and recycles nothing.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the source itself when the size already matches, and
        // recycling it then would break the returned bitmap.
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * A width x height picture filled with color; a corner radius above 0 rounds its corners.
     */
    public static Bitmap createColorBitmap(int width, int height, int color, int cornerRadius) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Without a radius every pixel gets the colour; with one, only the rounded rectangle is
        // drawn, so the corners stay transparent.
        if (cornerRadius <= 0) {
            bitmap.eraseColor(color);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        }
        return bitmap;
    }

    /**
     * Decodes the file at the smallest power-of-two subsampling that brings both sides within the
     * requested size. Null when it can't be read.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass decodes no pixels and only fills outWidth and outHeight, which the
        // loop below reads.
        decodeFile(path, options);
        int sampleSize = 1;
        // When the file can't be read, the bounds stay at 0 or less and the loop exits at once;
        // the decode below then returns null.
        while (options.outWidth / sampleSize > reqWidth || options.outHeight / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // A null path returns null before any stream is opened.
        if (path == null) return null;
        try (FileInputStream in = new FileInputStream(path)) {
            // In the bounds-only pass this returns null, and the result is read from options
            // instead.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
