/*
 * Lays out a horizontally scrolling row of text buttons, one per string resource in LABELS and in
 * that order. Every button uses this view as its click listener, and onClick passes the pressed
 * button's displayed text to the listener. The editor therefore receives the resolved, localized
 * string, not a resource id, and two labels with the same text could not be told apart.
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

import com.belnoren.vintagefilter.R;
import unnamed.DensityUtil;

/**
 * Bottom bar of the single-photo editor: one button per tool, reporting its label to the
 * listener (the editor matches labels against the same strings).
 */
public class TCollageBottomViewForSingle extends HorizontalScrollView implements View.OnClickListener {

    public interface OnBottomItemClickListener {
        void onBottomItemClicked(String label);
    }

    /**
     * The order here is the on-screen order from left to right.
     */
    public static final int[] LABELS = new int[]{R.string.grid_new, R.string.sticker_new, R.string.text_new,
            R.string.bg_new, R.string.border_new, R.string.filter_new, R.string.edit_new, R.string.LIGHT_LEAK,
            R.string.THREE_D, R.string.DUST, R.string.GRADIENT, R.string.draw_new, R.string.blur_new, R.string.crop};

    public OnBottomItemClickListener listener;
    public LinearLayout buttonRow;

    public TCollageBottomViewForSingle(Context context) {
        this(context, null);
    }

    public TCollageBottomViewForSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so all buttons go into buttonRow, whose
        // width wraps its content so the row can scroll.
        addView(buttonRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 12 dp side padding is converted to pixels once and shared by every button.
        int padding = DensityUtil.dip2px(context, 12);
        for (int label : LABELS) {
            TextView button = new TextView(context);
            button.setText(label);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#2c2c2c"));
            button.setPadding(padding, 0, padding, 0);
            button.setOnClickListener(this);
            buttonRow.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The instanceof check keeps a click from any other view from being cast; with no listener
        // set, taps are dropped.
        if (listener != null && v instanceof TextView) {
            listener.onBottomItemClicked(((TextView) v).getText().toString());
        }
    }
}
