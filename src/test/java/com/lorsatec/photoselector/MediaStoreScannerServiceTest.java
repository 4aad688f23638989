/*
 * Tests MediaStoreScannerService against a fake media store. MediaProvider is registered under
 * MediaStore.AUTHORITY, so the service's content-resolver queries land in an in-memory SQLite
 * table, and thumbnail queries get empty cursors that are kept for inspection. setUpMediaStore
 * registers the provider and inserts three photos. startScan then runs with a callback whose
 * onBucketImages releases a latch, after which the test reads the folders held by ImageManager.
 */
package com.lorsatec.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ImageCollection;
import unnamed.ImageManager;
import unnamed.MediaItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreScannerServiceTest {
    /** The device's media store: image rows in SQLite; no thumbnails. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Assigned in onCreate, so it is usable only once the provider has been set up.
         */
        public SQLiteDatabase db;
        /**
         * Holds every thumbnail cursor handed out, in order, so the test can check each one was
         * closed.
         */
        public final List<Cursor> thumbnailCursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database that lasts as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            // Columns are named after the MediaStore image columns; a projection or selection
            // naming a column missing here makes the query throw.
            db.execSQL("create table images (_id integer primary key, _data text, bucket_display_name text,"
                    + " mime_type text, bucket_id text, date_added integer, date_modified integer, latitude real,"
                    + " longitude real, datetaken integer, _size integer, orientation integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any uri whose path contains thumbnails gets an empty cursor with the requested
            // columns, so the scan finds no thumbnails.
            if (uri.getPath().contains("thumbnails")) {
                thumbnailCursors.add(new MatrixCursor(projection));
                return thumbnailCursors.get(thumbnailCursors.size() - 1);
            }
            // All other uris read the images table, with projection, selection, arguments and sort
            // passed straight to SQLite.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id, or -1 if the insert failed, is appended to the insert uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts a photo file on disk and its row in the media store. */
    public static Uri insertPhoto(String name, String bucket, long taken, long size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), name);
        // Writes a real 64 by 48 PNG, so the stored path points at a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
        values.put(MediaStore.Images.Media.SIZE, size);
        // This goes through the content resolver, so it reaches MediaProvider only after
        // setUpMediaStore has registered it.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Inserts three rows: old.png taken at 1000 and new.png at 3000 are large, while tiny.png at
     * 2000 is 100 bytes. The later counts of two in All and one in Camera hold only if tiny.png is
     * left out.
     */
    public static MediaProvider setUpMediaStore() throws Exception {
        MediaProvider store = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        insertPhoto("old.png", "Camera", 1000, 50000);
        insertPhoto("tiny.png", "Camera", 2000, 100);
        insertPhoto("new.png", "Screenshots", 3000, 60000);
        return store;
    }

    @Test
    public void scanFillsTheFoldersAndTheirPhotos() throws Exception {
        MediaProvider store = setUpMediaStore();
        // setupService creates the service through its lifecycle before startScan is called.
        MediaStoreScannerService service = Robolectric.setupService(MediaStoreScannerService.class);
        final CountDownLatch done = new CountDownLatch(1);
        MediaStoreScannerService.ScanCallback callback = new MediaStoreScannerService.ScanCallback() {
            @Override
            public void onAllImages(boolean result) {
            }

            @Override
            public void onBucketImages(boolean result) {
                done.countDown();
            }
        };
        service.startScan(callback);
        // Waits up to 10 seconds for onBucketImages from any thread; onAllImages is ignored.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        ArrayList<ImageCollection> folders = ImageManager.getInstance().getFolders();
        // The expected order is the All entry, then Screenshots, then Camera.
        assertEquals(3, folders.size());
        assertEquals("AllImage", folders.get(0).getBucketId());
        // the newest photo is the first row: its folder comes first and it covers "All"
        assertEquals("Screenshots", folders.get(1).getName());
        assertTrue(folders.get(0).getCoverPath().endsWith("new.png"));
        ArrayList<MediaItem> all = folders.get(0).getFiles();
        assertEquals(2, all.size());
        assertEquals(1, folders.get(2).getFiles().size());
        assertTrue(folders.get(2).getFiles().get(0).getPath().endsWith("old.png"));
        // the mini and micro thumbnail lists are read and closed
        assertEquals(2, store.thumbnailCursors.size());
        for (Cursor thumbnails : store.thumbnailCursors) {
            assertTrue(thumbnails.isClosed());
        }
    }
}
