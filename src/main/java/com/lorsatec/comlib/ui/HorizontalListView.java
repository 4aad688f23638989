/*
 * Holds a single horizontal LinearLayout inside the scroll view and fills it with one view per
 * adapter item. There is no recycling: each data change clears the row and asks the adapter for
 * every view again. The observer links adapter changes to rebuild, and setAdapter moves it from
 * the old adapter to the new one.
 */
package com.lorsatec.comlib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways. The row is rebuilt whenever the adapter's data
 * changes; a tap reports the item's view and position.
 */
public class HorizontalListView extends HorizontalScrollView {
    public final LinearLayout row;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row takes its content's width, so it can grow past the screen and scroll, and takes
        // the scroll view's height.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from still rebuilding this row.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void rebuild() {
        row.removeAllViews();
        if (adapter == null) return;
        // No convertView is passed, so getView builds a new view for every position at each
        // rebuild.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent argument is null, so listeners must rely on the view,
                        // position and id; the id is read from the adapter at tap time.
                        itemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(child);
        }
    }

    /**
     * Scrolls so that the item's view sits in the middle of the row.
     */
    public void scrollToItem(int position, View view) {
        // With a null view the position picks the child; a null view and an out-of-range position
        // do nothing.
        if (view == null && position >= 0 && position < row.getChildCount()) {
            view = row.getChildAt(position);
        }
        if (view != null) {
            // Centres the item: in a 400 px wide scroll view, an item at left 500 with width 100
            // scrolls to 500 - 150 = 350, which puts it from 150 to 250 on screen; smoothScrollTo
            // keeps the target within the scroll range.
            smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        }
    }
}
