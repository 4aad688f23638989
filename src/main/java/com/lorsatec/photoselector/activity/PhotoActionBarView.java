/*
 * Builds its three text views in code, left to right, and sends back and accept taps to one
 * OnAcceptListener. The title tap and its arrow suffix both depend on whether the view's context
 * implements CollectionFragment.Callback. title and filesMode are kept as fields so showTitle can
 * redraw the text whenever either changes.
 */
package com.lorsatec.photoselector.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CollectionFragment;

/**
 * The selector's bar: back, the title (a tap toggles the folder list when the activity has one;
 * the arrow tells which list shows) and the accept button.
 */
public class PhotoActionBarView extends LinearLayout {
    public interface OnAcceptListener {
        void onBackClicked();

        void onAcceptClicked();
    }

    public TextView backButton;
    public TextView titleView;
    public TextView nextButton;
    public OnAcceptListener listener;
    /**
     * Starts empty, so a mode change before any title is set shows the arrow alone.
     */
    public String title = "";
    /**
     * True until set otherwise, choosing the first of the two arrow suffixes.
     */
    public boolean filesMode = true;

    public PhotoActionBarView(Context context) {
        this(context, null);
    }

    public PhotoActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for the screen density: 36 px at a density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backButton = new TextView(context);
        backButton.setText("<");
        backButton.setPadding(padding, padding, padding, padding);
        addView(backButton);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the space left after the two buttons.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nextButton = new TextView(context);
        nextButton.setText(android.R.string.ok);
        nextButton.setPadding(padding, padding, padding, padding);
        addView(nextButton);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while no listener is set.
                if (listener != null) listener.onBackClicked();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAcceptClicked();
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext is the context the view was built with; when that is not the activity
                // itself but, for example, a wrapper around it, the check fails and the tap does
                // nothing.
                if (getContext() instanceof CollectionFragment.Callback) {
                    ((CollectionFragment.Callback) getContext()).toggleFolderList();
                }
            }
        });
    }

    public void setOnAcceptListener(OnAcceptListener listener) {
        this.listener = listener;
    }

    public void setActionBarTitle(String title) {
        this.title = title;
        showTitle();
    }

    public void setIsNextButtonShow(boolean show) {
        nextButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFilesMode(boolean filesMode) {
        this.filesMode = filesMode;
        showTitle();
    }

    /**
     * The mode is set before the title, so the single showTitle run inside setActionBarTitle
     * reflects both.
     */
    public void setFilesModeAndTitle(boolean filesMode, String title) {
        this.filesMode = filesMode;
        setActionBarTitle(title);
    }

    public void showTitle() {
        // Adds one arrow suffix in files mode and the other otherwise, and only when the context
        // has the folder-list callback; elsewhere the title shows bare.
        titleView.setText(getContext() instanceof CollectionFragment.Callback
                ? title + (filesMode ? " \u25BE" : " \u25B4") : title);
    }
}
