/*
 * Decodes in two passes because each pass consumes its own stream. The first pass reads only the
 * bounds. The second decodes with the largest power-of-two sample that keeps the longer side at or
 * above maxSize. An exact scale then brings the result down to maxSize. For example, 4000x3000
 * with maxSize 1500 samples at 2 to give 2000x1500, and a scale of 0.75 gives 1500x1125. With
 * maxSize 1000 it samples at 4 to give 1000x750, which needs no scaling. An empty URI, an
 * unreadable stream or a failed decode returns null, and exceptions are logged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Decodes an image URI (content:, file: or a path) no larger than maxSize on its longer side. */
public class BitmapLoader {

    public static Bitmap loadBitmap(String uri, Context context, int maxSize) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(uri, context)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // Bounds of 0 or less mean the stream was not a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubling stops before the sampled longer side would fall below maxSize, so the final
            // scale only ever shrinks.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = open(uri, context)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Images already at or below maxSize, including small originals, are returned without
            // a second copy.
            if (longer > maxSize) {
                float scale = maxSize / (float) longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static InputStream open(String uri, Context context) throws java.io.IOException {
        Uri u = Uri.parse(uri);
        // A string without a scheme, such as a bare path, is opened as a file; content: and file:
        // URIs go through the ContentResolver.
        if (u.getScheme() == null) {
            return new java.io.FileInputStream(uri);
        }
        return context.getContentResolver().openInputStream(u);
    }
}
