/*
 * Compound view that inflates view_type_recylerview into itself and keeps its type button and
 * recycler view; both constructors run the same setup, which also adds a SpacingItemDecoration
 * built from 75dp to the list.
 */
package com.camera.com.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import unnamed.DensityUtil;
import unnamed.SpacingItemDecoration;

public class TypeBtnRecylerView extends FrameLayout {
    public TextView typeButton;
    public RecyclerView recyclerView;

    public TypeBtnRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_type_recylerview, this, true);
        typeButton = view.findViewById(R.id.masktypebutton);
        recyclerView = view.findViewById(R.id.lomomasklistview2);
        // Each initViews call inflates another copy of the layout and adds another decoration, so
        // it runs once, from the constructor.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(getContext(),75)));
    }

    public TypeBtnRecylerView(Context context) {
        super(context);
        initViews();
    }
}
