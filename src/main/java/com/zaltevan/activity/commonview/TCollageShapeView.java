/*
 * Lays out a scrolling row with a close item at index 0, followed by one item per RatioType value
 * at index i + 1. Tapping a ratio item highlights it through setSelectedIndex; every tap, close
 * included, is then reported with its RatioType (null for close) and its index. setSelectedIndex
 * keeps selectedIndex and the text colours in step, and callers can also use it to set the
 * highlight in advance.
 */
package com.zaltevan.activity.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtil;
import unnamed.RatioType;

/**
 * Ratio panel of the single-photo editor: item 0 closes the panel, the others are the ratio
 * types. A tap reports the ratio and its item index.
 */
public class TCollageShapeView extends HorizontalScrollView {

    public interface OnRatioClickListener {
        void onRatioSelected(RatioType ratio, int index);
    }

    public OnRatioClickListener listener;
    public LinearLayout itemRow;
    /**
     * -1 means no item is highlighted; otherwise it is an index into itemRow, where ratios start
     * at 1.
     */
    public int selectedIndex = -1;

    public TCollageShapeView(Context context) {
        this(context, null);
    }

    public TCollageShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);
        itemRow = new LinearLayout(context);
        itemRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 80)));
        // The close item carries a null type and index 0, so listeners have to accept a null
        // ratio.
        addItem("\u2713", null, 0);
        RatioType[] types = RatioType.values();
        for (int i = 0; i < types.length; i++) {
            // Shifted by one for the close item, so RatioType.values()[0] becomes item 1.
            addItem(types[i].title, types[i], i + 1);
        }
    }

    public final void addItem(String title, final RatioType type, final int index) {
        final TextView item = new TextView(getContext());
        int padding = DensityUtil.dip2px(getContext(), 14);
        item.setPadding(padding, 0, padding, 0);
        item.setGravity(Gravity.CENTER);
        item.setText(title);
        item.setTextColor(Color.parseColor("#2c2c2c"));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close leaves the highlight alone, so the last ratio stays marked.
                if (index > 0) {
                    setSelectedIndex(index);
                }
                if (listener != null) {
                    listener.onRatioSelected(type, index);
                }
            }
        });
        itemRow.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Every child is recoloured, so -1 or an out-of-range index clears all highlights.
        for (int i = 0; i < itemRow.getChildCount(); i++) {
            ((TextView) itemRow.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#ff487bf9") : Color.parseColor("#2c2c2c"));
        }
    }

    public void setOnItemClickListener(OnRatioClickListener listener) {
        this.listener = listener;
    }
}
