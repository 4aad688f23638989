/*
 * saveBitmap makes sure the folder exists, writes a JPEG at quality 95, optionally starts a media
 * scan, and returns the file or null. The listener overload reports the same outcome to a
 * callback. The target is the shared public pictures directory; the context does not choose it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes edited images as JPEG files into the pictures folder and has the media scanner add them. */
public class ImageSaver {

    public interface OnSaveListener {
        void onSaved(boolean success, String path);
    }

    public static File getSaveDir(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Makes sure the pictures folder exists before the first save. */
    public static void init(Context context) {
        File dir = getSaveDir(context);
        // If the folder can't be created, opening the file below throws, and the save returns
        // null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, false, null);
    }

    /**
     * Saves the bitmap under fileName (a time-stamped name when null); scan hands the file to the
     * media scanner. Returns the file, or null when nothing was written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, boolean scan, String fileName) {
        if (bitmap == null) {
            return null;
        }
        init(context);
        // A given fileName that already exists is overwritten, because FileOutputStream truncates
        // it.
        String name = fileName != null ? fileName : "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(getSaveDir(context), name);
        // try-with-resources closes the stream on every path, including the early return when
        // compress fails.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (scan) {
            scanFile(file.getAbsolutePath(), context);
        }
        return file;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, boolean scan, String fileName, OnSaveListener listener) {
        File file = saveBitmap(context, bitmap, scan, fileName);
        if (listener != null) {
            // success is true exactly when a file came back; on failure the path is null.
            listener.onSaved(file != null, file == null ? null : file.getAbsolutePath());
        }
        return file;
    }

    public static void scanFile(String path, Context context) {
        // No MIME types and no callback are passed; the scan runs asynchronously and is not
        // awaited.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
