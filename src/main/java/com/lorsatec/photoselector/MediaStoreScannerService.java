/*
 * Scans the device's external MediaStore image table and fills the ImageManager singleton with
 * folder collections and image items, reporting progress through a weakly held ScanCallback.
 * Clients bind to get the service instance and call startScan(callback) first, which registers the
 * callback and scans all folders. They then call startScan(bucketId) to load one folder's images.
 * Each scan runs as a ScanTask on a static two-thread pool, where its ImageScanner maps image ids
 * to thumbnail ids and turns cursor rows into ImageEntry values, then into ImageCollection or
 * MediaItem objects. Callbacks fire on pool threads, except the cached short-cuts, which post to
 * the caller's looper.
 */
package com.lorsatec.photoselector;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ErrorLogger;
import unnamed.ImageCollection;
import unnamed.ImageManager;
import unnamed.MediaItem;

public class MediaStoreScannerService extends Service {
	/**
	 * Handed to bound clients, whose getService call returns this service so they can call
	 * startScan on it directly.
	 */
	public final IBinder binder = new LocalBinder();
	public final String TAG = MediaStoreScannerService.class.getSimpleName();
	/**
	 * Static, so every service instance shares these two worker threads; at most two scans run at
	 * once and further tasks wait in the pool's queue.
	 */
	public static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(2);

	public class LocalBinder extends Binder {
		public MediaStoreScannerService getService() {
			return MediaStoreScannerService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent if no start is pending.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static interface ScanCallback {
		public void onAllImages(boolean result);

		public void onBucketImages(boolean result);
	}

	/**
	 * Set only by startScan(ScanCallback) with a non-null callback, and ScanTask.run and the
	 * cached short-cuts dereference it, so that call must come first. Being weak, it lets a
	 * finished client be collected; once the referent is gone, tasks return without scanning.
	 */
	public WeakReference<ScanCallback> callbackRef;

	public class ImageEntry {
		public String id;
		public String collectionName;
		public String collectionId;
		public String dateTaken;
		public String data; // original image path
		public Uri uri;
		public String thumbnailPath;
		public Uri thumbnailUri;
		public int orientation;
		/**
		 * Never assigned in this class, so it stays 0 when copied into collections and items.
		 */
		public int type;

		@Override
		public String toString() {
			return String
					.format("id:%s,collectionName:%s,collectionId:%s,dateTaken:%s,data:%s,uri:%s,thumbnailPath:%s,thumbnailUri:%s",
							id, collectionName, collectionId, dateTaken, data,
							uri == null ? "null" : uri.toString(),
							thumbnailPath,
							thumbnailUri == null ? "null" : thumbnailUri
									.toString());
		}
	}

	/**
	 * Counts images added by a running scanBucketImages to pace progress callbacks. It lives on
	 * the service, so scans on both pool threads share it, and each scan resets it to 0 when it
	 * ends.
	 */
	public int scanCount = 0;
	public class ImageScanner {
		/**
		 * Image id to micro-thumbnail row id, filled by loadThumbnailMaps and read by addImage.
		 */
		public HashMap<String, String> microThumbnails = new HashMap<String, String>(
				200);

		HashMap<String, String> collectionThumbnails = new HashMap<String, String>(
				200);
		public HashMap<String, String> miniThumbnails = new HashMap<String, String>(
				200);

		public ImageScanner() {
		}

		/**
		 * Must run before scanning for thumbnails to be attached; it also empties ImageManager, so
		 * the scan starts with no collections or items.
		 */
		public void prepare() {
			loadThumbnailMaps();
			ImageManager.getInstance().clear();
		}

		// Maps image ids to their mini and micro thumbnail ids
		public final void loadThumbnailMaps() {
			String minithumbProjection[] = { MediaStore.Images.Thumbnails.DATA,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails._ID };
			// Only MINI_KIND rows are read; an image with several such rows keeps the id of the
			// last one read.
			Cursor minithumbCursor = getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					minithumbProjection, "kind="
							+ MediaStore.Images.Thumbnails.MINI_KIND, null,
					null);

			if (minithumbCursor != null && minithumbCursor.getCount() > 0) {
				minithumbCursor.moveToFirst();
				while (!minithumbCursor.isAfterLast()) {
					int idColumn = minithumbCursor
							.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
					int imageIdColumn = minithumbCursor
							.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);

					String id = minithumbCursor.getString(idColumn);
					String imageId = minithumbCursor.getString(imageIdColumn);

					miniThumbnails.put(imageId, id);
					minithumbCursor.moveToNext();
				}
			}
			if (minithumbCursor != null) {
				minithumbCursor.close();
			}

			String microthumbProjection[] = { MediaStore.Images.Thumbnails.DATA,
					MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails._ID };
			// Same pass for MICRO_KIND rows, filling microThumbnails.
			Cursor microthumbCursor = getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					microthumbProjection, "kind="
							+ MediaStore.Images.Thumbnails.MICRO_KIND, null,
					null);

			if (microthumbCursor != null && microthumbCursor.getCount() > 0) {
				microthumbCursor.moveToFirst();
				while (!microthumbCursor.isAfterLast()) {
					int idColumn = microthumbCursor
							.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
					int imageIdColumn = microthumbCursor
							.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);

					String id = microthumbCursor.getString(idColumn);
					String imageId = microthumbCursor.getString(imageIdColumn);

					microThumbnails.put(imageId, id);
					microthumbCursor.moveToNext();
				}
			}
			if (microthumbCursor != null) {
				microthumbCursor.close();
			}
		}

		/**
		 * Builds the folder list. Each accepted image, newest DATE_TAKEN first, yields one
		 * ImageCollection for its bucket with that image as cover, and a final AllImage collection
		 * takes the first accepted image as its cover. Returns false if reading throws, and true
		 * otherwise, including when the query returns null.
		 */
		public boolean scanAllImages() {
			Log.d(TAG, TAG + "LYH doInBackground start:"+System.currentTimeMillis());
			Cursor cursor = null;
			try {
				ContentResolver resolver = getContentResolver();

				String[] contentUriDefaultMediaInfoProjection = {
						ImageColumns._ID, ImageColumns.DATA,
						ImageColumns.BUCKET_DISPLAY_NAME,
						ImageColumns.DATE_TAKEN, ImageColumns.BUCKET_ID,
						ImageColumns.ORIENTATION, ImageColumns.SIZE,
						ImageColumns.DATE_ADDED,
						ImageColumns.DATE_MODIFIED,
						"count(*) pcount" };
				
				String projection[] = {
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.MIME_TYPE,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.DATE_ADDED,
						MediaStore.Images.Media.LATITUDE,
						MediaStore.Images.Media.LONGITUDE,
						MediaStore.Images.Media.DATE_TAKEN,
						MediaStore.Images.Media.SIZE };

				cursor = resolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null,
						null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
				if (cursor != null) {
					int bucketNameColumn = cursor
							.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
					int bucketIdColumn = cursor
							.getColumnIndex(Images.Media.BUCKET_ID);
					int idColumn = cursor.getColumnIndexOrThrow(Images.Media._ID);
					int dataColumn = cursor
							.getColumnIndexOrThrow(Images.Media.DATA);
					int sizeColumn = cursor
							.getColumnIndexOrThrow(Images.Media.SIZE);

					// Synthetic entry for the all-images folder, added after the loop. Its uri
					// stays null until an image is accepted, so with no accepted images it is
					// added with a null cover path.
					ImageEntry entryAll = new ImageEntry();
					entryAll.id = "AllImage";
					entryAll.collectionId ="AllImage";
					entryAll.collectionName = "All";
					entryAll.dateTaken = "9999";

					try{
						// Rewinds to before the first row so the moveToNext loop also reads row 0;
						// a failure here is only logged.
						cursor.moveToPosition(-1);
					} catch (Throwable e) {
						ErrorLogger.log(e);
					}
					while (cursor.moveToNext()) {
						String path = cursor
								.getString(dataColumn);
						if (!isImageFile(path) || isExcluded(path)) {
							continue;
						}
						if (isTooSmall(cursor, sizeColumn)) {
							continue;
						}

						ImageEntry entry = new ImageEntry();
						entry.id = cursor.getString(idColumn);
						entry.collectionId = cursor.getString(bucketIdColumn);
						entry.collectionName = cursor
								.getString(bucketNameColumn);
						entry.dateTaken = "9999";
						entry.data = cursor.getString(dataColumn);
						entry.uri = ContentUris.withAppendedId(
								Images.Media.EXTERNAL_CONTENT_URI,
								Long.parseLong(entry.id));

						// Rows are sorted by DATE_TAKEN descending, so the first accepted image,
						// the newest, becomes the All cover.
						if(entryAll.uri == null){
							entryAll.uri = entry.uri;
							entryAll.data = entry.data;
						}
						// Called once per image, not once per bucket; how repeated bucket ids are
						// merged is left to putCollection.
						saveCollection(entry);
					}
					addCollection(entryAll);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Read images db failed" + e.getMessage());
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			Log.d(TAG, TAG + "LYH doInBackground end:"+System.currentTimeMillis());
			return true;
		}

		public void saveCollection(ImageEntry entry) {
			ImageCollection collection = new ImageCollection();
			collection.setType(entry.type);
			collection.setCollectionId(entry.collectionId);
			collection.setCollectionName(entry.collectionName);
			collection.setCoverPath(entry.data);
			ImageManager.getInstance().putCollection(collection);
		}

		public boolean isExcluded(String path) {
			return false;
		}

		/**
		 * Case-insensitive suffix test: a path ending in IMG_1.JPG passes, while .gif or .webp
		 * files and a null path fail.
		 */
		public boolean isImageFile(String path) {
			if(path == null) {
				return false;
			}
			String name = path.toLowerCase();
			return name.endsWith(".jpeg") ||
					name.endsWith(".jpg") ||
					name.endsWith(".png") ||
					name.endsWith(".bmp");
		}

		/**
		 * 30 * 1024 = 30720 bytes; files at or below this size are skipped.
		 */
		public int sizeLimit = 30 * 1024;
		/**
		 * Reads SIZE as text, so 30720 returns true and 30721 returns false. A null or non-numeric
		 * value makes Integer.valueOf throw, which counts as too small, so the row is skipped.
		 */
		public boolean isTooSmall(Cursor cursor, int sizeColumn) {
			try {
				String size = cursor.getString(sizeColumn);
				return Integer.valueOf(size) <= sizeLimit;
			} catch (Exception e) {
				return true;
			}
		}

		public void addCollection(ImageEntry entry) {
			ImageCollection collection = new ImageCollection();
			collection.setType(entry.type);
			collection.setCollectionId(entry.collectionId);
			collection.setCollectionName(entry.collectionName);
			collection.setCoverPath(entry.data);
			ImageManager.getInstance().addCollection(collection);
		}

		/**
		 * Loads one bucket's images, newest DATE_ADDED first, into ImageManager through addImage;
		 * the id AllImage in any letter case drops the filter and loads every image. Applies the
		 * same path and size filters as scanAllImages, returns false on any exception, and resets
		 * scanCount whatever the outcome.
		 */
		public boolean scanBucketImages(String bucketId) {
			Log.d(TAG, TAG + "LYH scan Images doInBackground start");
			long timeStart = System.currentTimeMillis();
			Cursor cursor = null;
			try {
				ContentResolver resolver = getContentResolver();
				String projection[] = { ImageColumns._ID,
						ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME,
						ImageColumns.BUCKET_ID, ImageColumns.DATE_TAKEN,
						ImageColumns.BUCKET_ID, ImageColumns.ORIENTATION,
						ImageColumns.SIZE, ImageColumns.DATE_ADDED,
						ImageColumns.DATE_MODIFIED };
				String[] args = new String[] { bucketId };
				String where = ImageColumns.BUCKET_ID + "=?";
				String sort = ImageColumns.DATE_ADDED + " DESC";
				if (bucketId.equalsIgnoreCase("allimage")) {
					where = null;
					args = null;
				}

				cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projection,
						where, args, sort);
				// An empty result skips the loop and still returns true.
				if (cursor.moveToFirst()) {
					int bucketNameColumn = cursor
							.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
					int bucketIdColumn = cursor
							.getColumnIndex(ImageColumns.BUCKET_ID);
					int dateColumn = cursor.getColumnIndex(ImageColumns.DATE_TAKEN);
					int idColumn = cursor.getColumnIndexOrThrow(ImageColumns._ID);
					int dataColumn = cursor
							.getColumnIndexOrThrow(ImageColumns.DATA);
					int sizeColumn = cursor
							.getColumnIndexOrThrow(ImageColumns.SIZE);
					int dateAddColumn = cursor
							.getColumnIndexOrThrow(ImageColumns.DATE_ADDED);
					int dateAdd2Column = cursor
							.getColumnIndexOrThrow(ImageColumns.DATE_ADDED);
					int orientationColumn = cursor
							.getColumnIndexOrThrow(ImageColumns.ORIENTATION);
					// In a do-while, continue jumps to the moveToNext condition, so filtered rows
					// still advance the cursor.
					do {
						String path = cursor.getString(dataColumn);
						if (!isImageFile(path) || isExcluded(path)) {
							continue;
						}
						if(isTooSmall(cursor, sizeColumn)) {
							continue;
						}

						ImageEntry entry = new ImageEntry();
						entry.id = cursor.getString(idColumn);
						entry.collectionId = cursor.getString(bucketIdColumn);
						entry.collectionName = cursor.getString(bucketNameColumn);
						String dateTaken = cursor.getString(dateColumn);
						// Date fallback order: DATE_TAKEN, then DATE_ADDED, then the placeholder
						// 99999.
						if (dateTaken == null) {
							dateTaken = cursor.getString(dateAdd2Column);
						}
						if (dateTaken == null) {
							dateTaken = cursor.getString(dateAddColumn);
						}
						if (dateTaken == null) {
							dateTaken = "99999";
						}
						entry.dateTaken = dateTaken;
						entry.data = cursor.getString(dataColumn);
						// A missing or non-numeric orientation is recorded as -1.
						try {
							int orientation = Integer.parseInt(cursor
									.getString(orientationColumn));
							entry.orientation = orientation;
						} catch (Exception ignore) {
							entry.orientation = -1;
						}
						entry.uri = ContentUris.withAppendedId(
								Images.Media.EXTERNAL_CONTENT_URI,
								Long.parseLong(entry.id));

						addImage(entry);
						scanCount ++;
						// After every 500th added image the callback gets onBucketImages(true) so
						// partial results can be shown; the final call comes from ScanTask.run.
						if(scanCount%500 == 0 && callbackRef != null &&  callbackRef.get()!=null){
							callbackRef.get().onBucketImages(true);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Read images db failed" + e.getMessage());
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				scanCount = 0;
			}
			long timeEnd = System.currentTimeMillis();
			Log.d(TAG, TAG + "LYH scanImages doInBackground duration:"
					+ (timeEnd - timeStart));
			return true;
		}

		/**
		 * Thumbnail URI precedence: the entry's own thumbnailUri is set first and is replaced by a
		 * micro-thumbnail URI when loadThumbnailMaps found one, while the mini-thumbnail goes to
		 * its own field.
		 */
		public void addImage(ImageEntry entry) {
			MediaItem item = new MediaItem();
			item.setCollectionId(entry.collectionId);
			item.setCollectionName(entry.collectionName);
			item.setId(entry.id);
			item.setUri(entry.uri);
			item.setOrientation(entry.orientation);
			item.setDateTaken(entry.dateTaken);
			item.setPath(entry.data);
			item.setType(entry.type);
			String thumbPath = entry.thumbnailPath;
			if(thumbPath != null) {
				item.setThumbnailPath(thumbPath);
			}
			Uri thumbUri = entry.thumbnailUri;
			if(thumbUri != null) {
				item.setThumbnailUri(thumbUri);
			}
			String microThumbId = microThumbnails.get(entry.id);
			if(microThumbId != null) {
				item.setThumbnailUri(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, microThumbId));
			}
			String miniThumbId = miniThumbnails.get(entry.id);
			if(miniThumbId != null) {
				item.setMiniThumbnailUri(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, miniThumbId));
			}
			ImageManager.getInstance().addItem(item);
			// The same MediaItem instance is re-tagged and added again so the image is also listed
			// under AllImage.
			item.setCollectionId("AllImage");
			ImageManager.getInstance().addItem(item);
		}
	}

	/**
	 * Runs one scan on a pool thread. With bucketId null it scans all folders and then loads the
	 * first folder returned by getFolders; otherwise it loads only that bucket.
	 */
	public class ScanTask implements Runnable {
		public String bucketId;
		public ImageScanner scanner = new ImageScanner();

		public void setBucketId(String id) {
			bucketId = id;
		}

		public void run() {
			ScanCallback callback = callbackRef.get();
			// If the callback has already been collected, nothing is scanned.
			if(callback == null) {
				return;
			}

			if (bucketId != null) {
				boolean result = scanner.scanBucketImages(bucketId);
				if (result) {
					callback.onBucketImages(true);
				} else {
					callback.onBucketImages(false);
				}
			} else {
				boolean result = scanner.scanAllImages();
				if (result) {
					callback.onAllImages(true);
					ArrayList<ImageCollection> items = ImageManager.getInstance().getFolders();
					if (items != null && items.size() > 0) {
						// onBucketImages is reported here only on success; a failure of this
						// follow-up scan sends no callback.
						if (scanner.scanBucketImages(items.get(0).getBucketId())) {
							callback.onBucketImages(true);
						}
					}
				} else {
					callback.onAllImages(false);
				}
			}
		}

		public void prepare() {
			scanner.prepare();
		}
	}

	/**
	 * Clears ImageManager, registers the callback, and then either reports existing items after
	 * 100 ms or queues a full scan. new Handler() binds to the calling thread's Looper, so this
	 * must be called from a thread that has one, such as the main thread.
	 */
	public void startScan(ScanCallback callback) {
		ImageManager im = ImageManager.getInstance();
		im.clear();
		try {
			if(callback != null) {
				callbackRef = new WeakReference<ScanCallback>(callback);
			}
		} catch (ClassCastException e) {
			Log.e(TAG, e.getMessage());
		}
		if (ImageManager.getInstance().getItems().size() > 0) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					ScanCallback callback = callbackRef.get();
					if(callback != null) {
						callback.onAllImages(true);
					}
				}
			}, 100);
			return;
		}
		// prepare runs on the caller's thread, so the thumbnail queries and the ImageManager clear
		// finish before the task is queued.
		ScanTask task = new ScanTask();
		task.prepare();
		executor.execute(task);
	}

	/**
	 * Loads one bucket, or reports it after 100 ms if ImageManager already caches it. No prepare
	 * call is made here, so this task's scanner has empty thumbnail maps and its items get no
	 * micro or mini thumbnail URIs from them. Requires callbackRef set by startScan(ScanCallback)
	 * and a Looper on the calling thread.
	 */
	public void startScan(String bucketId) {
		if (ImageManager.getInstance().isCached(bucketId)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					ScanCallback callback = callbackRef.get();
					if(callback != null) {
						callback.onBucketImages(true);
					}
				}
			}, 100);
			return;
		}
		ScanTask task = new ScanTask();
		task.setBucketId(bucketId);
		executor.execute(task);
	}
}
