/*
 * Builds a vertical white panel in code: a TwoLineSeekBar for intensity on top, and below it a row
 * of text buttons for rotate, horizontal flip, vertical flip and close. Every control only
 * forwards to the one OnFilterHandleListener, checking it for null first, so the panel keeps no
 * editing state of its own. setVisibility is overridden so that real changes of visibility are
 * reported as shown or hidden events.
 */
package com.zaltevan.activity.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.com.commonlib.TwoLineSeekBar;

import unnamed.DensityUtil;
import unnamed.FilterItem;

/**
 * Photo handle panel: rotate, flip and the filter intensity (0..1).
 * Each action goes to the OnFilterHandleListener; showing and hiding the panel is reported too.
 */
public class MagFilterHandleContainerView extends LinearLayout {

    /**
     * Each callback passes the panel itself, so one listener can serve several panels.
     */
    public interface OnFilterHandleListener {
        void onRotate(MagFilterHandleContainerView sender);

        void onFilterHandleClosed(MagFilterHandleContainerView sender);

        void onFlip(MagFilterHandleContainerView sender, boolean vertical);

        void onFilterSelected(MagFilterHandleContainerView sender, FilterItem item);

        void onFilterHandleShown(MagFilterHandleContainerView sender);

        void onFilterHandleHidden(MagFilterHandleContainerView sender);

        void onFilterIntensityChanged(MagFilterHandleContainerView sender, float value);
    }

    /**
     * May be null; every call site checks it before use.
     */
    public OnFilterHandleListener listener;
    public TwoLineSeekBar intensitySeekBar;

    public MagFilterHandleContainerView(Context context) {
        this(context, null);
    }

    public MagFilterHandleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        intensitySeekBar = new TwoLineSeekBar(context);
        // Minimum 0, maximum 1, default 1, step 0.01, which gives 101 positions; the next line
        // starts the bar at full strength.
        intensitySeekBar.setRange(0, 1, 1, 0.01f);
        intensitySeekBar.setValue(1);
        intensitySeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekStarted() {
            }

            @Override
            public void onSeekChanged(float value, float percent) {
            }

            @Override
            public void onSeekStopped(float value, float percent) {
                // Only the value at release is reported, so dragging does not send an update for
                // every move.
                if (listener != null) listener.onFilterIntensityChanged(MagFilterHandleContainerView.this, value);
            }
        });
        // The intensity bar is 40 dp high, and the button row below it is 48 dp.
        addView(intensitySeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40)));

        LinearLayout buttons = new LinearLayout(context);
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
        addButton(buttons, "Rotate", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRotate(MagFilterHandleContainerView.this);
            }
        });
        addButton(buttons, "Flip H", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFlip(MagFilterHandleContainerView.this, false);
            }
        });
        addButton(buttons, "Flip V", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFlip(MagFilterHandleContainerView.this, true);
            }
        });
        addButton(buttons, "\u2713", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only reports the event; hiding the panel is up to the listener.
                if (listener != null) listener.onFilterHandleClosed(MagFilterHandleContainerView.this);
            }
        });
    }

    public void setListener(OnFilterHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before super changes the visibility, so setting the same value twice sends no
        // event.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && listener != null) {
            // Any value other than VISIBLE counts as hidden, so going from INVISIBLE to GONE also
            // calls onFilterHandleHidden.
            if (visibility == VISIBLE) listener.onFilterHandleShown(this);
            else listener.onFilterHandleHidden(this);
        }
    }

    /**
     * Each button wraps its text with 12 dp of side padding and fills the row's height.
     */
    public final void addButton(LinearLayout row, String title, OnClickListener click) {
        TextView button = new TextView(getContext());
        int padding = DensityUtil.dip2px(getContext(), 12);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setText(title);
        button.setTextColor(Color.parseColor("#2c2c2c"));
        button.setOnClickListener(click);
        row.addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
