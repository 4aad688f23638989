/*
 * Hosts the collage edit panel: a title strip with three tabs (layout, border, background), a
 * complete button, and a container that holds the panel for each tab. Each tab's panel is created
 * only the first time its tab is selected, added full-size to collageContainer, and then shown or
 * hidden on each selection. Listeners and the photo count are kept in fields, so a panel created
 * later still receives them; the setters also forward them at once to a panel that already exists.
 * containerListener supplies the PuzzleView whose border values fill the border tab and is told
 * when the complete button closes the panel.
 */
package com.zaltevan.activity.commonview.collageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;

import unnamed.TitleAdapter;
import unnamed.ViewHelper;

public class TCollageHandleTotalContainerView extends FrameLayout implements TitleAdapter.TitleSelectListener{
    public RecyclerView titleListView;
    public ImageButton completeButton;
    public FrameLayout collageContainer;
    public TitleAdapter titleAdapter;

    /**
     * These listeners are held here because the panels may not exist yet; the ensure methods
     * attach them on creation.
     */
    public TCollageHandleBGView.BackgroundListener bgListener;
    public TCollageHandleLayoutAndRatioView.FrameSelectListener layoutRatioListener;
    public TCollageHandleEffectsView.EffectsListener effectsListener;
    /**
     * The next three fields hold the last values read from the PuzzleView and sent to the border
     * panel; each stays 0 until the border tab is opened with a PuzzleView available.
     */
    public float  frameSize = 0;
    public float pieceRadius = 0;
    public float piecePadding = 0;


    public interface ContainerListener {
        void onPanelClosed();
        PuzzleView getPuzzleView();
    }

    public void setListener(ContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    public ContainerListener containerListener;
    /**
     * The photo count that sets which layouts appear. It is applied when the layout panel is
     * created and again each time the layout tab is selected.
     */
    public int smallBmpListCount = 0;

    public TCollageHandleLayoutAndRatioView layoutRatioView;
    public TCollageHandleEffectsView effectsView;
    public TCollageHandleBGView bgView;

    /**
     * Both constructors run the same initViews, and unlike the sibling views there is no
     * three-argument constructor.
     */
    public TCollageHandleTotalContainerView(Context context)
    {
        super(context);
        initViews();
    }

    public TCollageHandleTotalContainerView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        initViews();
    }

    public final void initViews()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_collage_total_handle, this, true);
        titleListView = findViewById(R.id.titlerecylerview);
        collageContainer = findViewById(R.id.collageviewcontainer);
        completeButton = findViewById(R.id.filterconpletebutton);
        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping complete does nothing.
                if(containerListener != null)
                {
                    containerListener.onPanelClosed();
                }
            }
        });

        // The order fixes the tab positions used in onTitleSelected: 0 is layout, 1 is border, 2 is
        // background.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.layout_new));
        titles.add(getResources().getString(R.string.border_new));
        titles.add(getResources().getString(R.string.bg_new));
        CenterLinearManager layoutManager = new CenterLinearManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        titleListView.setLayoutManager(layoutManager);
        titleAdapter = new TitleAdapter(titles);
        titleAdapter.setSelectListener(this);
        titleListView.setAdapter(titleAdapter);
        // With the item animator removed, title items rebind without the default change animation.
        titleListView.setItemAnimator(null);
    }

    public void setBglistener(TCollageHandleBGView.BackgroundListener bgListener) {
        this.bgListener = bgListener;
        // A bgView that does not exist yet picks this listener up in ensureBgView.
        if(bgView != null) bgView.setListener(bgListener);
    }

    public void setEffectValueChangeListener(TCollageHandleEffectsView.EffectsListener editListener) {
        this.effectsListener = editListener;
        if(effectsView != null) effectsView.setListener(editListener);
    }
    public void setLayoutratiolistener(TCollageHandleLayoutAndRatioView.FrameSelectListener layoutRatioListener) {
        this.layoutRatioListener = layoutRatioListener;
        if(layoutRatioView != null) layoutRatioView.setOnItemClickListener(layoutRatioListener);
    }
    public void setSmallBmpListCount(int smallBmpListCount) {
        this.smallBmpListCount = smallBmpListCount;
        // The layout panel rebuilds its list only if this count differs from the one it already
        // shows.
        if(layoutRatioView != null) layoutRatioView.setFrameBitmapListCount(this.smallBmpListCount);
    }

    /**
     * The empty title is fine because onTitleSelected only looks at position.
     */
    public void showTab(int index){
        onTitleSelected("",index);
    }

    @Override
    public void onTitleSelected(String title, int position) {
        // The three checks are independent, so for positions 0 to 2 exactly one panel gets
        // showView and the other two get hideView; for any other position no panel is shown.
        if(position == 0)
        {
            ensureLayoutRatioView();
            // This is called even when the panel already exists, because the photo count may have
            // changed since it was created; when the count is the same, the call changes nothing.
            layoutRatioView.setFrameBitmapListCount(smallBmpListCount);
            ViewHelper.showView(layoutRatioView);
        }else{
            ViewHelper.hideView(layoutRatioView);
        }
        if(position == 1)
        {
            ensureEffectsView();
            // The values are refreshed only when a PuzzleView is available; otherwise the panel
            // keeps whatever values it held before.
            if(effectsView != null && containerListener != null && containerListener.getPuzzleView() != null){
                // The PuzzleView dp values are scaled before they go to the panel. For example, a
                // padding of 20 dp gives 20 / 40f = 0.5, and a frame size of 15 dp gives 15 / 30f
                // = 0.5.
                piecePadding = containerListener.getPuzzleView().getPiecePaddingDp() / 40f;
                frameSize = containerListener.getPuzzleView().getFrameSizeDp() / 30f;
                pieceRadius = containerListener.getPuzzleView().getPieceRadianDp() / 40f;
                effectsView.setProgressValues(piecePadding,frameSize,pieceRadius);
            }
            ViewHelper.showView(effectsView);
        }else
        {
            ViewHelper.hideView(effectsView);
        }
        if(position == 2)
        {
            ensureBgView();
            if(bgView != null) {
                // Backgrounds are loaded with true each time this tab is shown, not only when the
                // panel is first created.
                bgView.loadBackgrounds(true);
                ViewHelper.showView(bgView);
            }
        }else
        {
            ViewHelper.hideView(bgView);
        }
    }

    public final void ensureEffectsView()
    {
        // Creates the panel only once and gives it the stored listener. -1 is MATCH_PARENT, so the
        // panel fills collageContainer.
        if(effectsView == null)
        {
            effectsView = new TCollageHandleEffectsView(getContext());
            effectsView.setListener(effectsListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            collageContainer.addView(effectsView, params);
        }
    }
    public final void ensureLayoutRatioView()
    {
        if(layoutRatioView == null)
        {
            layoutRatioView = new TCollageHandleLayoutAndRatioView(getContext());
            layoutRatioView.setOnItemClickListener(layoutRatioListener);
            // The stored count is applied at creation, so onTitleSelected's repeat call with the
            // same count does not rebuild the list.
            layoutRatioView.setFrameBitmapListCount(smallBmpListCount);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            collageContainer.addView(layoutRatioView, params);
        }
    }
    public final void ensureBgView()
    {
        if(bgView == null)
        {
            bgView = new TCollageHandleBGView(getContext());
            bgView.setListener(bgListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Each panel is added on top of the earlier ones in collageContainer; which one is
            // visible is left to onTitleSelected.
            collageContainer.addView(bgView, params);
        }
    }
}
