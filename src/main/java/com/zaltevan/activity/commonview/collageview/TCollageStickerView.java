/*
 * Shows a sticker picker: a horizontal strip of sticker-group titles above a ViewPager with one
 * page per group. The two are kept in step both ways, using selectedIndex to skip redundant
 * updates. loadStickers fills both adapters with the same group list from StickerManager on the
 * first call only, and syncSelection then jumps to the group held in
 * PhotoPickerLauncher.pendingItem and clears that item. The store button opens StoreActivity, and
 * the down button sends a click with no item to stickerListener.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;
import com.camera.com.commonlib.activity.BaseActivity;
import com.zaltevan.activity.activity.store.StoreActivity;

import java.util.ArrayList;

import unnamed.CollageItem;
import unnamed.OnItemClickListener;
import unnamed.PhotoPickerLauncher;
import unnamed.StickerLoadCallback;
import unnamed.StickerManager;
import unnamed.StickerTitleAdapter;
import unnamed.TieZhiPagerAdapter;

public class TCollageStickerView extends LinearLayout {
    public OnItemClickListener stickerListener;
    /**
     * -1 means no group is selected yet. The title listener and the page listener both update this
     * value, and syncSelection compares against it.
     */
    public int selectedIndex = -1;

    public TCollageStickerView(Context context)
    {
        this(context, null);
    }

    public TCollageStickerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RecyclerView titleListView;
    public ViewPager pageScrollView;
    public TieZhiPagerAdapter pagerAdapter;
    public StickerTitleAdapter titleAdapter;
    public ImageButton storeButton;

    public void setTiezhiItemClickListener(OnItemClickListener tiezhiItemClickListener) {
        this.stickerListener = tiezhiItemClickListener;
        if (pagerAdapter != null) {
            // Passed to pagerAdapter, which handles taps on stickers inside the pages.
            this.pagerAdapter.setItemClickListener(tiezhiItemClickListener);
        }
    }

    public TCollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_compose_sticker, this, true);
        titleListView = findViewById(R.id.titlelistview);
        storeButton = findViewById(R.id.storebutton);
        storeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreActivity.Companion.start(BaseActivity.currentActivity, 0, 1232);
            }
        });
        CenterLinearManager layoutManager = new CenterLinearManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        titleListView.setLayoutManager(layoutManager);
        titleListView.setItemAnimator(null);
        titleAdapter = new StickerTitleAdapter();
        titleListView.setAdapter(titleAdapter);

        titleAdapter.setListener(new StickerTitleAdapter.StickerItemListener() {
            @Override
            public void onItemSelected(CollageItem item, int index) {
                // selectedIndex is set before the page moves, so the onPageScrolled call caused by
                // that move sees a matching index and does not update the titles again.
                selectedIndex = index;
                titleListView.smoothScrollToPosition(index);
                // pagerAdapter is assigned later in the constructor, but this runs only on a title
                // tap after construction. The bound check covers a title list that is longer than
                // the page list.
                if(index < pagerAdapter.getCount())
                {
                    pageScrollView.setCurrentItem(index,false);
                }
            }
        });

        pageScrollView = findViewById(R.id.page_scroll_view);
        pagerAdapter = new TieZhiPagerAdapter();
        pageScrollView.setAdapter(pagerAdapter);
        pageScrollView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // While swiping, position is the page at the left edge of the view. The titles
                // follow only when it changes to a new valid index, so this is not repeated for
                // every scroll frame.
                if (selectedIndex != position && position < titleAdapter.getItemCount()) {
                    selectedIndex = position;
                    titleAdapter.setSelectedIndex(position);
                    titleListView.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        findViewById(R.id.down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 stickerListener.onItemClick(null,0);
            }
        });
    }



    /**
     * Looks up the pending group by id; tempIndex stays -1 when there is no pending item or no id
     * matches. The pending item is cleared either way, so it is used only once.
     */
    public final void syncSelection(){
        int tempIndex = -1;
        if(PhotoPickerLauncher.pendingItem != null){
            for (int i = 0; i < titleAdapter.getItems().size(); i++) {
                CollageItem item = titleAdapter.getItems().get(i);
                if(item.id.equals(PhotoPickerLauncher.pendingItem.id)){
                    tempIndex = i;
                    break;
                }
            }
            PhotoPickerLauncher.pendingItem = null;
        }

        // For example, if the pending id matches the third group, tempIndex is 2. The title and
        // the page jump to it without animation, unless 2 is already selected.
        if(tempIndex >=0 && tempIndex < titleAdapter.getItemCount() && tempIndex != selectedIndex){

            titleAdapter.setSelectedIndex(tempIndex);
            titleListView.scrollToPosition(tempIndex);
            pageScrollView.setCurrentItem(tempIndex,false);
        }
    }

    public void loadStickers(){
        // An empty title list means the groups have never been loaded. Both adapters get the same
        // list, and later calls only run syncSelection.
        if(titleAdapter.getItemCount() == 0){
            //first time load
            StickerManager.getInstance().loadStickerGroups(getContext(), new StickerLoadCallback() {
                @Override
                public void onLoaded(ArrayList<CollageItem> items) {

                    titleAdapter.setItems(items);
                    pagerAdapter.setItems(items);
                    pagerAdapter.notifyDataSetChanged();
                    syncSelection();
                }
            });
        }else{
            //title adapter and page scroll adapter have same data
            syncSelection();
        }
    }

}
