/*
 * Builds a vertical screen with a colored toolbar above a three-column grid of apps. Both are
 * created only when initWithStoreOptions runs. The grid's adapter is built from this view's app
 * list, so addApps appends to that list and then notifies the adapter. Callers must set the
 * back-press listener before initializing, because init hands it to the toolbar once. They must
 * also initialize before calling addApps, because the adapter is created in init.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.adx.commons.Convert;

import java.util.ArrayList;
import java.util.List;

public class StoreView extends LinearLayout {
    private OnRefreshListener mOnRefreshListener;
    private GridView mGridView;
    private StoreOptions mStoreOptions;
    private NewToolbar mToolbar;
    private AppAdapter mAdapter;
    /**
     * Read once in init when the grid is configured.
     */
    private int mNumberColumn = 3;

    /**
     * Passed to the adapter in init; addApps appends here before notifying it.
     */
    private List<AppMonster> mAppsMonster = new ArrayList<>();

    private OnBackPress onBackPress;
    /**
     * Used as the toolbar background in init. setColorPrimary updates it and also recolors the
     * toolbar directly once the toolbar exists.
     */
    private int mColorPrimary = Color.GREEN;
    public StoreView(Context context) {
        super(context);
    }

    public StoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithStoreOptions(StoreOptions options) {
        this.mStoreOptions = options;
        init();

    }

    public void setOnBackPress(OnBackPress onBackPress) {
        this.onBackPress = onBackPress;
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mToolbar = new NewToolbar(getContext(), mStoreOptions, onBackPress);
        // The toolbar spans the full width at a fixed height of 46dp.
        mToolbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                Convert.dpToPx(getContext(), 46)));
        mToolbar.setBackgroundColor(mColorPrimary);
        addView(mToolbar);

        mGridView = new GridView(getContext());
        // 10dp of padding on every side. With clipToPadding off, items scroll through the padded
        // area instead of being cut off at its edge.
        mGridView.setPadding(Convert.dpToPx(getContext(), 10),
                Convert.dpToPx(getContext(), 10),
                Convert.dpToPx(getContext(), 10),
                Convert.dpToPx(getContext(), 10));
        mGridView.setClipToPadding(false);
        mGridView.setNumColumns(mNumberColumn);
        mGridView.setHorizontalSpacing(Convert.dpToPx(getContext(), 16));
        mGridView.setVerticalSpacing(Convert.dpToPx(getContext(), 16));

        mGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAdapter = new AppAdapter(mAppsMonster, mStoreOptions);

        mGridView.setAdapter(mAdapter);

        addView(mGridView);
    }

    /**
     * Throws if called before initWithStoreOptions, since mAdapter is still null until then.
     */
    public void addApps(List<AppMonster> apps) {
        mAppsMonster.addAll(apps);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    public void setColorPrimary(int color) {
        mColorPrimary = color;
        if (mToolbar != null) mToolbar.setBackgroundColor(color);
    }

    public NewToolbar getToolbar() {
        return mToolbar;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnBackPress {
        void onClick();
    }
}
