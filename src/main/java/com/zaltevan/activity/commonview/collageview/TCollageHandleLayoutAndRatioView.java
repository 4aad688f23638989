/*
 * Hosts the collage layout picker. It shows a horizontal list of puzzle layouts matching the photo
 * count and a ratio list in a panel that slides in and out over the layouts. The constructor
 * inflates the XML, wires the show and back buttons and attaches both adapters to the click
 * listeners declared further down. Frame taps and ratio taps are forwarded to the one
 * FrameSelectListener set through setOnItemClickListener, and each tap also scrolls its list to
 * the tapped position.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollageItemAdapter;
import unnamed.RatioAdapter;
import unnamed.RatioItem;
import unnamed.ViewAnimator;

public class TCollageHandleLayoutAndRatioView extends LinearLayout {

    /**
     * Field initializers run right after super(...) in the three-argument constructor, which the
     * other two constructors delegate to, so this list is filled before the constructor body hands
     * it to ratioAdapter.
     */
    public ArrayList<RatioItem> ratioItems = RatioItem.createRatioList();
    /**
     * Starts empty, so the first setFrameBitmapListCount call always loads layouts.
     */
    public List<PuzzleLayout> frameItems = new ArrayList<>();
    /**
     * Extending RatioClickListener lets a single listener object receive both frame selections and
     * ratio clicks.
     */
    public interface FrameSelectListener extends RatioAdapter.RatioClickListener{
        void onFrameSelected(PuzzleLayout frame, int position);
    }

    public FrameLayout layoutContainer;
    public RecyclerView frameListView;
    public RecyclerView ratioListView;
    public ImageButton ratioShowButton;
    public ImageButton ratioBackButton;
    public FrameLayout ratioViewContainer;
    public CollageItemAdapter frameAdapter;
    public RatioAdapter ratioAdapter;
    public TCollageHandleLayoutAndRatioView(Context context)
    {
        this(context,null);
    }

    public TCollageHandleLayoutAndRatioView(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    //load the view from xml
    public TCollageHandleLayoutAndRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_layout_and_ratio, this, true);
        frameListView = findViewById(R.id.framelistview);
        ratioBackButton = findViewById(R.id.ratiobackbutton);
        ratioListView = findViewById(R.id.ratiolistview);
        ratioShowButton = findViewById(R.id.ratioshowbutton);
        ratioViewContainer = findViewById(R.id.ratioviewcontainer);
        layoutContainer = findViewById(R.id.layoutcontainer);
        ratioBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratio panel animates out over 300 ms. layoutContainer is brought to the
                // front only when the animation ends, so the panel stays drawn on top while it
                // hides.
                ViewAnimator.Animation animation = ViewAnimator.hide(ratioViewContainer);
                animation.target(ratioShowButton);
                animation.duration(300L);
                animation.setEndListener(new ViewAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        layoutContainer.bringToFront();
                    }
                });
                animation.start();
            }
        });

        ratioShowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratio panel is raised before the show animation starts so that it draws
                // above layoutContainer for the whole animation.
                ratioViewContainer.bringToFront();
                ViewAnimator.Animation animation = ViewAnimator.show(ratioViewContainer);
                animation.target(ratioShowButton);
                animation.duration(300L);
                animation.start();
            }
        });

        frameAdapter = new CollageItemAdapter(context);
        frameAdapter.setListener(frameClickListener);
        frameListView.setAdapter(frameAdapter);
        CenterLinearManager layoutManager = new CenterLinearManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        frameListView.setLayoutManager(layoutManager);

        ratioAdapter = new RatioAdapter();
        ratioAdapter.setItems(ratioItems);
        ratioAdapter.setListener(ratioClickListener);
        ratioListView.setAdapter(ratioAdapter);
        CenterLinearManager ratioLayoutManager = new CenterLinearManager
                (getContext(),LinearLayoutManager.HORIZONTAL,false);
        ratioListView.setLayoutManager(ratioLayoutManager);
    }

    /**
     * Rebuilds the frame items only when the photo count changes, which the listed layouts' piece
     * count tells. Calling again with the same count keeps the current items and avoids a full
     * rebind.
     */
    public void setFrameBitmapListCount(int frameNums)
    {
        // Only the first layout's piece count is checked, so the list is treated as holding
        // layouts of one count. For example, a call with 3 loads the three-piece layouts, a second
        // call with 3 does nothing, and a call with 4 replaces the list.
        if(frameAdapter != null && (frameItems.isEmpty() || frameItems.get(0).getPieceCount() != frameNums)) {
            frameItems = PuzzleUtils.getPuzzleLayouts(frameNums);
            frameAdapter.setItems(frameItems);
            frameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stays null until setOnItemClickListener is called. Until then taps still scroll the lists
     * but report nothing.
     */
    public FrameSelectListener itemClickListener = null;

    public void setOnItemClickListener(FrameSelectListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * This listener is a field initializer, so it already exists when the constructor passes it to
     * frameAdapter; if it were assigned later, the adapter would receive null.
     */
    public CollageItemAdapter.OnItemClickListener frameClickListener = new CollageItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PuzzleLayout item, int position) {
            // A null item or a missing listener skips only the callback; the tapped item is still
            // scrolled into view.
            if(itemClickListener != null && item != null)
            {
                itemClickListener.onFrameSelected(item,position);
            }
            frameListView.smoothScrollToPosition(position);
        }
    };

    /**
     * Like frameClickListener, this is initialized before the constructor body runs, so
     * ratioAdapter gets a non-null listener.
     */
    public RatioAdapter.RatioClickListener ratioClickListener = new RatioAdapter.RatioClickListener() {
        @Override
        public void onRatioClick(RatioItem item, int position) {
            // Ratio clicks go to the same itemClickListener through its inherited onRatioClick,
            // and the list scrolls even when nothing is notified.
            if(itemClickListener != null && item != null)
            {
                itemClickListener.onRatioClick(item,position);
            }
            ratioListView.smoothScrollToPosition(position);
        }
    };
}
