/*
 * Panel that switches between two horizontal lists, one of RatioItem entries and one of puzzle
 * layouts, with a title and a completion button. The names are crossed: layoutItems and
 * layoutAdapter back ratioList, while ratioItems and ratioAdapter back frameList. Clicks go to
 * LayoutRatioListener as onRatioClick for RatioItem entries and onRatioSelected for layouts, and
 * the button sends onApply. setIsRatioView picks which list shows, and loadRatios fills the layout
 * list on demand.
 */
package com.zaltevan.activity.commonview.collageview;

import android.app.Service;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class TCollageHandleLayoutAndRatioSingleView extends LinearLayout
{


    public TCollageHandleLayoutAndRatioSingleView(Context context)
    {
        this(context, null);
    }

    public TCollageHandleLayoutAndRatioSingleView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    /**
     * Field initializers run before the constructor body, so this list is ready when the
     * constructor hands it to layoutAdapter.
     */
    public ArrayList<RatioItem> layoutItems = RatioItem.createRatioList();
    /**
     * Starts empty; loadRatios treats an empty list as not yet loaded.
     */
    public List<PuzzleLayout> ratioItems = new ArrayList<>();

    public RecyclerView frameList;
    public RecyclerView ratioList;
    public TextView titleText;
    public ImageButton completeButton;

    public CollageItemAdapter ratioAdapter;
    public RatioAdapter layoutAdapter;


    /**
     * Shows exactly one of the two lists at a time and sets the title to match.
     */
    public void setIsRatioView(boolean isRatio)
    {
        if (isRatio)
        {
            this.ratioList.setVisibility(VISIBLE);
            this.frameList.setVisibility(GONE);
            titleText.setText(R.string.ratio_new);
        }
        else
        {
            this.ratioList.setVisibility(GONE);
            this.frameList.setVisibility(VISIBLE);
            titleText.setText(R.string.layout_new);
        }
    }


    public LayoutRatioListener listener = null;
    public void setOnItemClickListener(LayoutRatioListener listener)
    {
        this.listener = listener;
    }

    /**
     * Assigned at field initialization, so it is non-null when the constructor registers it. It
     * reads ratioList only at click time, after the constructor has set it. A null item skips the
     * listener but still scrolls.
     */
    public RatioAdapter.RatioClickListener layoutClickListener = new RatioAdapter.RatioClickListener() {
        @Override
        public void onRatioClick(RatioItem ratioItem, int pos) {
            if (listener != null && ratioItem != null)
                listener.onRatioClick(ratioItem, pos);

            ratioList.smoothScrollToPosition(pos);
        }
    };

    /**
     * Layout clicks go to onRatioSelected and scroll frameList; a null model is not reported, but
     * the scroll still runs.
     */
    public CollageItemAdapter.OnItemClickListener ratioClickListener = new CollageItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PuzzleLayout model, int pos) {
            if (listener != null && model != null)
                listener.onRatioSelected(model, pos);

            frameList.smoothScrollToPosition(pos);
        }
    };


    public TCollageHandleLayoutAndRatioSingleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_layout_and_ratio_single,this,true);

        this.frameList = findViewById(R.id.framelistview);
        this.completeButton = findViewById(R.id.filterconpletebutton);


        ratioList = (RecyclerView)findViewById(R.id.ratiolistview);

        titleText = findViewById(R.id.adjustTextView);


        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onApply();
            }
        });


        //load framelists
        ratioAdapter = new CollageItemAdapter(context);
        ratioAdapter.setListener(ratioClickListener);
        frameList.setAdapter(ratioAdapter);
        CenterLinearManager linearLayoutManager = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        frameList.setLayoutManager(linearLayoutManager);

        //load ratiolists
        layoutAdapter = new RatioAdapter();
        layoutAdapter.setItems(layoutItems);
        layoutAdapter.setListener(layoutClickListener);
        ratioList.setAdapter(layoutAdapter);
        CenterLinearManager ratioLayoutManager = new CenterLinearManager(getContext(), RecyclerView.HORIZONTAL, false);
        ratioList.setLayoutManager(ratioLayoutManager);
    }

    /**
     * Loads all puzzle layouts only on the first call and does nothing while the list is
     * non-empty. If the load returns an empty list, the next call tries again.
     */
    public void loadRatios()
    {
        if (ratioAdapter != null && ratioItems.size() == 0)
        {
            ratioItems = PuzzleUtils.getAllPuzzleLayouts();
            ratioAdapter.setItems(ratioItems);
            ratioAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Extends RatioClickListener, so implementers also receive onRatioClick for RatioItem taps
     * alongside these two events.
     */
    public interface LayoutRatioListener extends RatioAdapter.RatioClickListener{
        void onRatioSelected(PuzzleLayout model, int pos);

        void onApply();
    }

}
