/*
 * Shows one sticker collection as a five-column grid, with an overlay that covers it until the
 * collection is unlocked. Construction inflates the layout, binds the overlay and its watch-ad
 * button, then builds the RecyclerView with a PageAdapter and a spacing decoration. setCollection
 * hands items and category to the adapter, then updateLockState decides whether the overlay shows.
 * The page listens on the default EventBus: it registers on construction, on setCollection and on
 * attach, and unregisters on detach. Download-success and ad-finished events for the same
 * collection name can hide the overlay, and item clicks reach the caller only while UnlockManager
 * reports the collection unlocked.
 */
package com.zaltevan.activity.commonview.tiezhiview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.zaltevan.activity.commonview.watchaddialog.WatchVideoHandleButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdWatchEvent;
import unnamed.AdWatchState;
import unnamed.CollageItem;
import unnamed.DensityUtil;
import unnamed.DownloadEvent;
import unnamed.DownloadState;
import unnamed.FileUtils;
import unnamed.FontDialogHelper;
import unnamed.FontUsageState;
import unnamed.GridSpacingItemDecoration;
import unnamed.OnItemClickListener;
import unnamed.PageAdapter;
import unnamed.TieZhiItem;
import unnamed.UnlockManager;

public class TTieZhiCollectionPageRecylerView  extends LinearLayout {

    /**
     * Starts as an empty item, so updateLockState and the event handlers have an object to read
     * before setCollection supplies a real one.
     */
    public CollageItem collection = new CollageItem();
    public PageAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Read only during setupViews, so changing it after construction does not reshape the grid.
     */
    public int columnCount = 5;
    public OnItemClickListener itemClickListener;
    public WatchVideoHandleButton watchAdButton;
    public FrameLayout lockViewContainer;

    public TTieZhiCollectionPageRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }


    public TTieZhiCollectionPageRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    public final void setupViews() {
       LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the inflated children under it, which bindViews and the
        // findViewById calls below depend on, so inflation must come first.
        layoutInflater.inflate(R.layout.tiezhi_collection_page_recyler_view, this, true);
        bindViews();
        recyclerView = (RecyclerView) findViewById(R.id.scroll_pager);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new PageAdapter();
        // The constructor calls this before any setter runs, so itemClickListener is still null
        // here; setItemClickListener forwards a listener set later.
        if(itemClickListener != null) adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // The decoration uses the same column count as the layout manager, and its 10 dp spacing
        // is converted to pixels for the current screen density.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(columnCount, DensityUtil.dip2px(getContext(),10.f), true);
        recyclerView.addItemDecoration(itemDecoration);
    }


    public final void bindViews(){
        lockViewContainer = (FrameLayout) findViewById(R.id.lockviewcontainer);
        watchAdButton =  (WatchVideoHandleButton)findViewById(R.id.watchadhandlebutton1);

        watchAdButton.setListener(new WatchVideoHandleButton.ClickListener() {
            @Override
            public void onAction(CollageItem collection, FontUsageState useType, boolean isLoadBackgroundImage) {

                if (collection != null) {
                    // The cast requires this view to be created with an Activity context; any
                    // other context throws ClassCastException here.
                    FontDialogHelper.getInstance().handleWatchVideo((Activity) getContext(), collection);
                }
            }
        });

        registerEventBus();
    }



    /**
     * A null collection or an empty item list is ignored, leaving the previous collection and
     * adapter contents in place.
     */
    public void setCollection(CollageItem collection, String catogery) {
        if(collection != null) {
            if(collection.items != null && collection.items.size() > 0) {
                this.collection = collection;
                if(adapter != null) {
                    adapter.setItems(this.collection.items);
                    adapter.setCategory(catogery);
                }
                updateLockState();
                registerEventBus();
            }
        }
    }

    public void updateLockState(){
        if(adapter != null) adapter.notifyDataSetChanged();

        // The lock is hidden only when the item is usable and unlocked
        if(collection.lockState == FontUsageState.USE ||
                FileUtils.isAvailable(getContext(), collection.getName())
        ){
            // For example, a collection whose lockState is USE but which UnlockManager does not
            // report as unlocked falls through and keeps the overlay visible.
            boolean isUnlock = UnlockManager.getInstance().isUnlocked(collection.name);
            if (isUnlock) {
                lockViewContainer.setVisibility(GONE);
                return;
            }
        }
        lockViewContainer.setVisibility(VISIBLE);
        // Binding hands the button this collection, which its listener receives back in onAction.
        watchAdButton.bindVideo(collection);
    }

    public final void registerEventBus() {
        // The isRegistered check makes the repeated calls from the constructor, setCollection and
        // attach harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pager may reattach this page without setting its collection again.
        registerEventBus();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the page receives no events until onAttachedToWindow or setCollection
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (collection == null) return;
        if (event.item.name.equals(collection.name)) {
            boolean isDownloadcollection = false;
            if (event.item.downloadState == DownloadState.Download_Success) isDownloadcollection = true;

            if(isDownloadcollection){
                // A successful download hides the overlay without asking UnlockManager. Other
                // download states leave the overlay as it is.
                lockViewContainer.setVisibility(GONE);
            }
        }
    }

    public void setItemClickListener(final OnItemClickListener     listener){
            itemClickListener = listener;
            // The unlock check runs at click time, so a collection unlocked after this call starts
            // passing clicks through without setting the listener again.
            if(adapter != null) adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(TieZhiItem item, int position) {
                    // a locked page hands no sticker until its group is unlocked
                    if (UnlockManager.getInstance().isUnlocked(collection.name)) listener.onItemClick(item, position);
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdWatchEvent event) {
        if (collection != null && event.item.name.equals(collection.name)) {
            if (event.state == AdWatchState.AdWatchFinish) {
                // A finished ad hides the overlay only if UnlockManager already reports the
                // collection unlocked. Otherwise the overlay stays visible.
                if( UnlockManager.getInstance().isUnlocked(collection.name) ) {
                    lockViewContainer.setVisibility(GONE);
                }
            }
        }
    }
}
