/*
 * Builds the collage background panel with a linked list of background items and a horizontal
 * color strip, both reporting picks as a BrushPreset through BackgroundListener. It has no close
 * button, and its listener has no close event. loadBackgrounds fills the linked list once and
 * appends a MORE entry that opens the store. It then consumes any selection left in
 * PhotoPickerLauncher.pendingItem, the same static that TCollageHandleBGSingleView reads.
 */
package com.zaltevan.activity.commonview.collageview;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;
import com.camera.com.commonlib.activity.BaseActivity;
import com.zaltevan.activity.activity.store.StoreActivity;
import com.zaltevan.activity.commonview.linkrecylerview.LinkRecylerView;

import java.util.ArrayList;

import unnamed.BackgroundItem;
import unnamed.BrushPreset;
import unnamed.CollageItem;
import unnamed.ColorListAdapter;
import unnamed.ColorManager;
import unnamed.FontUsageState;
import unnamed.LinkItemListener;
import unnamed.MaterialItem;
import unnamed.SourceType;
import unnamed.StickerLoadCallback;
import unnamed.PhotoPickerLauncher;

public class TCollageHandleBGView extends LinearLayout {
    public TCollageHandleBGView(Context context) {
        this(context, null);
    }

    public TCollageHandleBGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkRecylerView linkRecyclerView;

    public BackgroundListener listener;

    public void setListener(BackgroundListener listener) {
        this.listener = listener;
    }

    public RecyclerView colorList;
    public ColorListAdapter colorAdapter;

    public TCollageHandleBGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_bg, this, true);

        linkRecyclerView = findViewById(R.id.collage_bg_recylerview);

        linkRecyclerView.setListener(new LinkItemListener() {
            @Override
            public void onMaterialItemSelected(MaterialItem item) {
                // Casts without an instanceof check, so this path assumes every material item the
                // list delivers is a BrushPreset.
                BrushPreset bpv = (BrushPreset) item;
                TCollageHandleBGView.this.notifySelected(bpv);
            }

            @Override
            public void onCollageItemSelected(CollageItem item) {
                if (item instanceof BackgroundItem)
                {
                    BackgroundItem modelItem = (BackgroundItem) item;
                    // Blur is reported as a newly constructed BrushPreset rather than the
                    // BackgroundItem. Any other background item that is not the store entry
                    // produces no callback.
                    if (modelItem.backgroundType == BackgroundItem.BackgroundType.Blur) {
                        BrushPreset bpv = new BrushPreset();
                        TCollageHandleBGView.this.notifySelected(bpv);
                    } else if (modelItem.resourceId == R.drawable.icon_store_more) {
                        StoreActivity.Companion.start(BaseActivity.currentActivity, 1, 1232);
                    }
                }
            }

            @Override
            public void onViewClicked(View view) {

            }
        });
        colorList = (RecyclerView) findViewById(R.id.colorlistview);
        CenterLinearManager mgr = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(mgr);
        colorAdapter = new ColorListAdapter(getContext());
        colorAdapter.setColorList(ColorManager.getInstance().getColorList());
        colorAdapter.setItemClickListener(new ColorListAdapter.ColorItemClickListener() {
            @Override
            public void onColorItemClick(BrushPreset brushPreset, int position) {
                // The strip scrolls to the tapped position even when no listener is set. The
                // preset goes straight to the listener without passing through notifySelected.
                colorList.smoothScrollToPosition(position);
                if (listener != null)
                    listener.onBackgroundSelected(brushPreset);
            }
        });
        colorList.setAdapter(colorAdapter);

    }

    public void loadBackgrounds(boolean isDialog) {
        ColorManager.getInstance().loadBackgroundList(getContext(), isDialog, new StickerLoadCallback() {
            @Override
            public void onLoaded(ArrayList<CollageItem> items) {
                // hasData guards the fill, so repeated loads keep the first list and add the MORE
                // entry only once.
                if (!TCollageHandleBGView.this.linkRecyclerView.hasData()) {
                    ArrayList<CollageItem> relistItems = new ArrayList<>();
                    relistItems.addAll(items);
                    // trailing "MORE" entry
                    BackgroundItem moreitem = new BackgroundItem();
                    moreitem.description = "MORE";
                    moreitem.name = "MORE";
                    moreitem.sourceType = SourceType.ASSET;
                    moreitem.lockState = FontUsageState.USE;
                    // Must match the icon_store_more check in onCollageItemSelected, or tapping
                    // MORE would produce no action.
                    moreitem.resourceId = R.drawable.icon_store_more;
                    relistItems.add(moreitem);
                    TCollageHandleBGView.this.linkRecyclerView.setCurrentData(relistItems);
                }
                // apply a pending selection once, then clear it
                if (PhotoPickerLauncher.pendingItem != null)
                {
                    // Checked on every load, including when the list was already filled. Because
                    // the static is cleared, whichever panel loads first consumes the selection.
                    TCollageHandleBGView.this.linkRecyclerView.setListInfoClicked(PhotoPickerLauncher.pendingItem);
                    PhotoPickerLauncher.pendingItem = null;
                }
            }
        });
    }

    public final void notifySelected(BrushPreset bs) {
        if (listener != null) {
            listener.onBackgroundSelected(bs);
        }
    }


    /**
     * One callback serves both the linked list and the color strip; in the blur case it receives a
     * newly constructed BrushPreset.
     */
    public interface BackgroundListener {

        void onBackgroundSelected(BrushPreset bp);
    }
}
