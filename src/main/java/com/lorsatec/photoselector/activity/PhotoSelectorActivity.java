/*
 * Runs a multi-photo picker backed by a bound scanner service. onCreate binds
 * MediaStoreScannerService, and once it connects the service scans with this activity as its
 * callback. When the scan reports all photos, a FilesFragment tagged "files" is added for the
 * ALL_PHOTOS key, and later bucket results refresh that fragment from ImageManager. Taps in the
 * grid come back through onFileSelected into onPhotoItemSelected, which enforces maxSelectCount
 * and rebuilds the thumbnail strip in selectedView. The accept button and nextBtnClicked both end
 * in onSelectFinished, which subclasses fill in, as they also fill in onSelectedItemDelete.
 */
package com.lorsatec.photoselector.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.activity.BaseActivity;
import com.lorsatec.photoselector.MediaStoreScannerService;

import java.util.ArrayList;

import unnamed.AlbumItem;
import unnamed.BitmapUtils;
import unnamed.FilesFragment;
import unnamed.ImageManager;
import unnamed.MediaItem;

/**
 * Picks several photos from the device's media store: the photo grid (all photos, filled by
 * MediaStoreScannerService), the picked photos in a row below it (a tap drops one), the title and
 * the next button. Subclasses set the bounds and say what happens on next.
 */
public class PhotoSelectorActivity extends BaseActivity implements MediaStoreScannerService.ScanCallback,
        FilesFragment.Callback, PhotoActionBarView.OnAcceptListener {
    /**
     * Key passed both to FilesFragment.newInstance and to ImageManager.getItems, so the grid and
     * its later refresh read the same list.
     */
    public static final String ALL_PHOTOS = "AllImage";

    /**
     * Picks in tap order; onPhotoItemSelected does not check for duplicates, so the same MediaItem
     * can appear more than once.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * With the default Integer.MAX_VALUE the limit check in onPhotoItemSelected never trips until
     * a subclass lowers it through setMaxSelectCount.
     */
    public int maxSelectCount = Integer.MAX_VALUE;
    public int minSelectCount = 0;
    public String maxSelectTip;
    public int titleColor;
    /**
     * Painted onto the photo_fragment container only when the grid is first added in onAllImages,
     * so a later change is not shown.
     */
    public int backgroundColor;

    public PhotoActionBarView actionBarView;
    public LinearLayout selectedView;
    public MediaStoreScannerService scannerService;
    /**
     * Set right after bindService and cleared on unbind, so onDestroy calls unbindService at most
     * once.
     */
    public boolean serviceBound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The scan starts only once the binder arrives; its results come back through the
            // ScanCallback methods below, which post their work with runOnUiThread.
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            scannerService.startScan(PhotoSelectorActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // serviceBound stays true here, so onDestroy still unbinds.
            scannerService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        actionBarView = findViewById(R.id.actionBarView);
        actionBarView.setIsNextButtonShow(true);
        actionBarView.setOnAcceptListener(this);
        selectedView = findViewById(R.id.selected_photos);
        // BIND_AUTO_CREATE creates the service when needed; the binding lasts until onDestroy.
        bindService(new Intent(this, MediaStoreScannerService.class), serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    public void setTitleText(String title) {
        actionBarView.setActionBarTitle(title);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setMinSelectCount(int count) {
        minSelectCount = count;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public void setMaxSelectTip(String tip) {
        maxSelectTip = tip;
    }

    public ArrayList<Uri> getSelectedUris() {
        // Builds a new list on each call, in pick order; no picks gives an empty list.
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : selectedItems) {
            uris.add(item.getUri());
        }
        return uris;
    }

    /** Adds the photo to the picks, or shows the tip when the maximum is reached. */
    public void onPhotoItemSelected(String folderName, MediaItem item) {
        // Checked before adding: with maxSelectCount 3, the fourth tap finds size 3, shows
        // maxSelectTip and changes nothing.
        if (selectedItems.size() >= maxSelectCount) {
            Toast.makeText(this, maxSelectTip, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedItems.add(item);
        // The item's counter goes up by one per pick, so a photo picked twice has two entries in
        // selectedItems and its count raised by 2.
        item.setSelectedCount(item.getSelectedCount() + 1);
        showSelectedItems();
    }

    /** Drops the pick at the index (an Integer); subclasses do the dropping. */
    public void onSelectedItemDelete(Object index) {
    }

    public void onSelectFinished() {
    }

    public void nextBtnClicked(View next) {
        onSelectFinished();
    }

    public void showSelectedItems() {
        // The strip is rebuilt from scratch on each call, so thumbnail positions always match
        // indexes in selectedItems.
        selectedView.removeAllViews();
        // Each thumbnail is a square a sixth of the screen width, e.g. 180 px on a 1080 px screen,
        // and the same size is the decode target.
        int size = getResources().getDisplayMetrics().widthPixels / 6;
        for (int i = 0; i < selectedItems.size(); i++) {
            // Copy of the loop index, so the click handler gets the position this thumbnail had
            // when the strip was built.
            final int index = i;
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(BitmapUtils.decodeSampledBitmap(selectedItems.get(i).getPath(), size, size));
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left to onSelectedItemDelete; the rebuild afterwards gives the
                    // remaining thumbnails fresh indexes.
                    onSelectedItemDelete(index);
                    showSelectedItems();
                }
            });
            selectedView.addView(thumb, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onAllImages(final boolean result) {
        // Fragment transactions and view changes have to run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The grid is added only after a successful scan, only while the activity is
                // alive, and only once: the "files" tag check stops a repeated callback from
                // stacking a second fragment.
                if (result && !isDestroyed() && getSupportFragmentManager().findFragmentByTag("files") == null) {
                    findViewById(R.id.photo_fragment).setBackgroundColor(backgroundColor);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.photo_fragment, FilesFragment.newInstance(ALL_PHOTOS), "files").commit();
                }
            }
        });
    }

    @Override
    public void onBucketImages(boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until onAllImages has added the fragment; after that it reloads the
                // ALL_PHOTOS list.
                FilesFragment files = (FilesFragment) getSupportFragmentManager().findFragmentByTag("files");
                if (files != null && files.isAdded()) {
                    files.setFiles(getFolderFiles(ALL_PHOTOS));
                }
            }
        });
    }

    @Override
    public ArrayList<? extends AlbumItem> getFolderFiles(String key) {
        return ImageManager.getInstance().getItems(key);
    }

    @Override
    public void onFileSelected(String key, AlbumItem file) {
        // The cast expects MediaItem objects from the fragment; any other AlbumItem throws
        // ClassCastException here.
        onPhotoItemSelected(key, (MediaItem) file);
    }

    @Override
    public void onFileDeselected(String key, AlbumItem file) {
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onAcceptClicked() {
        // Takes the same path as the next button; nextBtnClicked ignores its view argument, so
        // null is passed.
        nextBtnClicked(null);
    }
}
