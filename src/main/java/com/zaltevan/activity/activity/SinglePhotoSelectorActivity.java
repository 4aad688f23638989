package com.zaltevan.activity.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.activity.BaseActivity;
import com.lorsatec.photoselector.MediaStoreScannerService;
import com.lorsatec.photoselector.activity.PhotoActionBarView;

import java.util.ArrayList;

import unnamed.AlbumItem;
import unnamed.BitmapUtils;
import unnamed.CollectionFragment;
import unnamed.FilesFragment;
import unnamed.ImageCollection;
import unnamed.ImageHolder;
import unnamed.ImageManager;
import unnamed.MediaItem;
import unnamed.SourceMode;
import unnamed.StatusBarUtil;

/**
 * Photo selector activity.
 * This activity manages two fragments, which are FilesFragment and CollectionFragment.
 */
public class SinglePhotoSelectorActivity extends BaseActivity implements
		MediaStoreScannerService.ScanCallback, FilesFragment.Callback, CollectionFragment.Callback, PhotoActionBarView.OnAcceptListener {
	/**
	 * Shared by every instance. Each start overload sets both fields, and a start for a result
	 * clears them, so a selection made after one start cannot use values left by an earlier one.
	 */
	public static int requestCode = -1;
	public static Class<?> targetClass = null;

	public static int getRequestCode() {
		return requestCode;
	}

	public static Class getTargetClass() {
		return targetClass;
	}

	public PhotoActionBarView actionBarView;
	public RelativeLayout bannerContainer;
	public MediaStoreScannerService scannerService;
	public boolean serviceBound = false;

	public SourceMode mode = SourceMode.files;
	public ArrayList<MediaItem> fileList = new ArrayList<MediaItem>(9);

	public ImageCollection selectedFolder;
	public boolean active = true;
	public boolean destroyed = false;

	public void bindScannerService() {
		ComponentName c = new ComponentName(this, MediaStoreScannerService.class);
		Intent i = new Intent();
		i.setComponent(c);
		bindService(i, serviceConnection, BIND_AUTO_CREATE);
		// The flag is set as soon as bindService is called, not when the connection arrives, so
		// scannerService can still be null while it is true.
		serviceBound = true;
	}

	public void unbindScannerService() {
		// The guard makes repeated calls harmless, so unbinding happens at most once per bind.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}


	public ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			scannerService = ((MediaStoreScannerService.LocalBinder)service).getService();
			scannerService.startScan(SinglePhotoSelectorActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			scannerService = null;
		}

	};

	public void backBtnClicked(View view) {
		onBackPressed();
	}

	@Override
	public ArrayList<? extends AlbumItem> getAlbumFolders(String key) {
		// The key is ignored, so every caller gets the same folder list from the ImageManager
		// singleton.
		return ImageManager.getInstance().getFolders();
	}


	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 * Toggle between the folder list and the file grid.
	 */
	@Override
	public void toggleFolderList() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Pop-in animation for showing the collection. The hide branch below replaces it with a
		// pop-out animation.
		transaction.setCustomAnimations(R.anim.fragment_album_pop_in, 0);

		Fragment collectionFragment = (CollectionFragment) getSupportFragmentManager().findFragmentByTag("collection");
		Fragment filesFragment = getSupportFragmentManager().findFragmentByTag("files");
		if (collectionFragment == null) {
			collectionFragment = CollectionFragment.newInstance("collection",
					getResources().getColor(R.color.bgcolor), getResources().getColor(R.color.title_gray));
			transaction.add(R.id.encryptActivityContent, collectionFragment, "collection");
			if (filesFragment != null) {
				transaction.hide(filesFragment);
			}
			mode = SourceMode.folder;
		} else {
			// If the collection fragment is neither hidden nor visible, no show or hide is queued
			// and mode stays as it was. The action bar is still refreshed from that mode.
			if (collectionFragment.isHidden()) {
				transaction.show(collectionFragment);
				if (filesFragment != null) {
					transaction.hide(filesFragment);
				}
				mode = SourceMode.folder;
			}
			else if (collectionFragment.isVisible()) {
				transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
				transaction.hide(collectionFragment);
				if (filesFragment != null) {
					transaction.show(filesFragment);
				}
				mode = SourceMode.files;
			}
		}
		transaction.commit();
		actionBarView.setFilesMode(mode == SourceMode.files);
	}

	/**
	 * Next button is clicked.
	 */
	public void nextBtnClicked(View v) {
		//exit
		this.finish();
	}

	/**
	 * Capture back key pressed.
	 */
	@Override
	public void onBackPressed() {
		// Back presses that arrive after onDestroy are ignored.
		if (destroyed) return;

		FragmentManager fm = getSupportFragmentManager();
		Fragment filesFragment = fm.findFragmentByTag("files");
		Fragment collectionFragment = fm.findFragmentByTag("collection");
		// In folder mode, back returns to the file grid instead of finishing. The activity only
		// finishes when the grid is already showing or one of the fragments was never added.
		if (mode == SourceMode.folder && filesFragment != null && collectionFragment != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
			transaction.show(filesFragment);
			transaction.hide(collectionFragment);
			transaction.commit();
			mode = SourceMode.files;

			// Falls back to the generic title until a folder has been chosen.
			String folderName = getResources().getString(R.string.album_choose);
			if (selectedFolder != null) {
				folderName = selectedFolder.getName();
			}
			actionBarView.setFilesModeAndTitle(mode == SourceMode.files, folderName);

		} else {
			//back to previous activity
			this.finish();
		}
	}

	/**
	 * Initialize the activity.
	 * @param savedInstanceState saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getCallingActivity() != null) { requestCode = -1; targetClass = null; }

		setContentView(R.layout.activity_singlephotoselector);

		try {
			StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.collage_bgcolor));
			StatusBarUtil.setNavigationBarColor(this, getResources().getColor(R.color.collage_bgcolor));
			StatusBarUtil.setLightStatusBar(this, getResources().getBoolean(R.bool.collage_darkfont));
		} catch (Throwable e) {
			e.printStackTrace();
		}


		//Init the action bar.
		actionBarView = (PhotoActionBarView)findViewById(R.id.actionBarView);
		actionBarView.setActionBarTitle(getResources().getString(R.string.album_choose));
		actionBarView.setIsNextButtonShow(false);
		actionBarView.setOnAcceptListener(this);

		bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);
		bannerContainer.setVisibility(View.GONE);

		bindScannerService();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		// Set before super.onDestroy so callbacks that are already queued see the activity as gone
		// and skip fragment transactions.
		destroyed = true;
		super.onDestroy();

		fileList.clear();

		unbindScannerService();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	//back button
	@Override
	public void onBackClicked() {
		this.backBtnClicked(null);
	}

	//Next button
	@Override
	public void onAcceptClicked() {
		//exit
		this.finish();
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = super.onOptionsItemSelected(item);
		return ret;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	/**
	 * Fragments interactive methods defined as following.
	 */

	/**
	 * Notify media lib is loaded.
	 */
	@Override
	public void onAllImages(final boolean loaded) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The work is posted again from the UI thread, so it runs after the messages
				// already in the queue rather than inside this call.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// The progress dialog is dismissed whether or not loading succeeded.
						dismissProgressDialog();

						if (loaded && !destroyed) {
							ArrayList<? extends AlbumItem> folderList = getAlbumFolders(null);
							// The first folder becomes the default selection. An empty list leaves
							// selectedFolder null and the default title in place.
							if (folderList != null && folderList.size() > 0) {
								selectedFolder = (ImageCollection)folderList.get(0);
								actionBarView.setActionBarTitle(selectedFolder.getName());
							}

							FilesFragment  fileFrg = FilesFragment.newInstance("files");

							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							transaction.add(R.id.encryptActivityContent, fileFrg, "files");

							mode = SourceMode.files;

							// The files fragment is added even when no folder was found. It then
							// gets an empty list from getFolderFiles. The scan may end while the
							// screen is in the background, after its state was saved.
							transaction.commitAllowingStateLoss();
						} else {
							Log.e("PhotoSelectorActivity",
									"Load media data failed");
						}
					}
				});
			}
		});
	}

	/**
	 * Media files are changed, refresh the grid view.
	 */
	@Override
	public void onBucketImages(boolean changed) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FragmentManager fm = getSupportFragmentManager();
				FilesFragment filesFragment = (FilesFragment)fm.findFragmentByTag("files");
				// Only a visible grid is refreshed. A hidden grid is refilled in onFolderSelected
				// when its folder is picked.
				if (filesFragment != null && filesFragment.isVisible()) {
					if (selectedFolder != null)
						filesFragment.setFiles(selectedFolder.getFiles());
				}
			}
		});
	}


	/**
	 * Collection fragment interactive method.
	 * @return files of the selected folder
	 */
	@Override
	public ArrayList<? extends AlbumItem> getFolderFiles(String key) {
		ArrayList<? extends AlbumItem> ret;
		if (selectedFolder != null) {
			ret = selectedFolder.getFiles();
		} else {
			// Returns an empty list, never null, when no folder is selected.
			ret = new ArrayList<>();
		}
		return ret;
	}

	/**
	 * Select a folder;
	 * Called when user clicks on a thumbnail image in the Collections page.
	 */
	@Override
	public void onFolderSelected(String key, Object folderItem) {
		// Update selected file list
		if (destroyed) return;

		if (folderItem instanceof ImageCollection) {
			selectedFolder = (ImageCollection) folderItem;

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			CollectionFragment collectionFragment = (CollectionFragment) fm.findFragmentByTag("collection");
			// Assumes the collection fragment exists, which holds when selection comes from that
			// fragment.
			collectionFragment.setSelectedBucket(selectedFolder.getBucketId());
			transaction.setCustomAnimations(0, R.anim.fragment_album_pop_out);
			transaction.hide(collectionFragment);

			FilesFragment filesFragment = (FilesFragment)fm.findFragmentByTag("files");
			// The first selection may happen before any grid exists, so the grid is created here.
			// Otherwise it is reset and refilled with the new folder's files.
			if (filesFragment == null) {
				filesFragment = FilesFragment.newInstance("files");
				transaction.add(R.id.encryptActivityContent, filesFragment, "files");
			} else {
				filesFragment.reset();
				filesFragment.setFiles(selectedFolder.getFiles());
				transaction.show(filesFragment);
			}
			transaction.commit();
			mode = SourceMode.files;
			actionBarView.setActionBarTitle(selectedFolder.getName());
			actionBarView.setFilesMode(mode == SourceMode.files);

			// The service arrives with the connection, after bindService, and leaves on a disconnect.
			if (scannerService != null) {
				this.scannerService.startScan(selectedFolder.getBucketId());
			}
		}
	}

	/**
	 * A file is deselected in the Photos page.
	 */
	@Override
	public void onFileDeselected(String key, AlbumItem file) {
	}


	/**
	 * New selected file.
	 *
	 * This is the final step (destination page) when selecting photos inside a folder.
	 * After user taps on one of the photos, this method is invoked, and finally should return to activity which
	 * pops up the picker page.
	 */
	@Override
	public void onFileSelected(String key, AlbumItem albumItem) {
		if (albumItem instanceof MediaItem) {
			MediaItem item = (MediaItem) albumItem;

			Uri uri = item.getUri();

			// 1212 decodes the bitmap and hands it straight to the editor. 1213 passes only the
			// URI string. Any other code either opens targetClass or returns the URI as this
			// activity's result.
			if (requestCode == 1212) {
				// The decode is bounded by a square of size by size. For example, a size of 2048
				// keeps both sides of the sampled bitmap near or below 2048.
				int size = ImageHolder.getMaxImageSize(SinglePhotoSelectorActivity.this);
				Bitmap bmp = BitmapUtils.decodeSampledBitmap(item.getPath(), size, size);
				CollageComposeSingleActivity.startEditor(SinglePhotoSelectorActivity.this, bmp, null);
			} else if (requestCode == 1213) {
				CollageComposeSingleNewActitivy.startEditor(BaseActivity.currentActivity, null, uri.toString());
			} else {
				if (targetClass != null) {
					int size = ImageHolder.getMaxImageSize(SinglePhotoSelectorActivity.this);
					// The target activity reads the image from this static holder, not from the
					// intent.
					ImageHolder.sourceBitmap = BitmapUtils.decodeSampledBitmap(item.getPath(), size, size);
					Intent i = new Intent(SinglePhotoSelectorActivity.this, targetClass);
					startActivity(i);
				} else {
					//传递媒体库中图片路径
					int size = ImageHolder.getMaxImageSize(SinglePhotoSelectorActivity.this);
					// The bitmap is stored in ImageHolder as well as the URI being returned, so
					// the caller can use either one.
					ImageHolder.bitmap = BitmapUtils.decodeSampledBitmap(item.getPath(), size, size);
					Intent intent = new Intent();
					intent.setData(uri);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			finish();
		}
	}


	/**
	 * Start the photo picker activity.
	 * @param thisActivity
	 * @param klass
	 */
	public static void  start(Activity thisActivity, Class<?> klass) {
		targetClass = klass;
		requestCode = -1;
		openAlbum(thisActivity);
	}

	public static void start(Activity thisActivity, int resultCode) {
		requestCode = resultCode;
		targetClass = null;
		openAlbum(thisActivity);
	}

	/**
	 * Opens this selector's own folder and photo lists; onFileSelected routes the pick by the static
	 * requestCode and targetClass.
	 */
	public static void openAlbum(Activity thisActivity) {
		thisActivity.startActivity(new Intent(thisActivity, SinglePhotoSelectorActivity.class));
	}//end openAlbum
}
