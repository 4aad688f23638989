/*
 * Shows packs in a horizontal list where at most one pack is open, with its items listed right
 * after it. rebuild flattens packs and the open pack's items into rows, which RowAdapter reads by
 * position, so every change to packs or openPack has to be followed by rebuild. A tap on a bound
 * cell goes back into onPackClicked for a pack, or straight to the listener for an item.
 */
package com.zaltevan.activity.commonview.linkrecylerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.CollageItem;
import unnamed.LinkItemListener;
import unnamed.MaterialItem;

/**
 * A sideways list of packs. Tapping a pack reports it and opens its items right after it (a
 * second tap closes them); tapping an item of an open pack reports that item.
 */
public class LinkRecylerView extends RecyclerView {
    /**
     * Held by reference: setCurrentData stores the caller's list, not a copy.
     */
    public ArrayList<CollageItem> packs = new ArrayList<>();
    /**
     * Flattened rows: each pack, followed by its items when it is openPack. This is the adapter's
     * only source.
     */
    public final ArrayList<MaterialItem> rows = new ArrayList<>();
    /**
     * Compared by identity, not by name; null means every pack is closed.
     */
    public CollageItem openPack;
    public LinkItemListener listener;

    public LinkRecylerView(Context context) {
        this(context, null);
    }

    public LinkRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new RowAdapter());
    }

    public void setListener(LinkItemListener listener) {
        this.listener = listener;
    }

    public boolean hasData() {
        return !packs.isEmpty();
    }

    public void setCurrentData(ArrayList<CollageItem> items) {
        // A null list becomes empty, and the old open pack is dropped because it may not be in the
        // new list.
        packs = items == null ? new ArrayList<CollageItem>() : items;
        openPack = null;
        rebuild();
    }

    /**
     * Acts as a tap on the listed pack with the same name, if there is one.
     */
    public void setListInfoClicked(CollageItem item) {
        if (item == null) return;
        for (CollageItem pack : packs) {
            // The first pack with an equal name wins, so an item taken from another list still
            // selects the listed instance.
            if (pack.getName().equals(item.getName())) {
                onPackClicked(pack);
                return;
            }
        }
    }

    public final void onPackClicked(CollageItem pack) {
        // Toggles: tapping the open pack closes it, and a pack with no items never opens. E.g.
        // with A open, tapping B opens B, and tapping B again sets null.
        openPack = openPack == pack || pack.items.isEmpty() ? null : pack;
        rebuild();
        // Reported after the rebuild and on every tap, including taps that close a pack.
        if (listener != null) listener.onCollageItemSelected(pack);
    }

    public final void rebuild() {
        rows.clear();
        for (CollageItem pack : packs) {
            rows.add(pack);
            if (pack == openPack) rows.addAll(pack.items);
        }
        // The whole list is refreshed, because opening one pack shifts the position of every row
        // after it.
        getAdapter().notifyDataSetChanged();
    }

    public class RowAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 64 dp converted to pixels for square cells, e.g. 168 px at density 2.625.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
            FrameLayout cell = new FrameLayout(getContext());
            cell.setLayoutParams(new LayoutParams(size, size));
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            // Added after the image so the name draws on top; onBindViewHolder reads the two by
            // child index 0 and 1.
            cell.addView(label, new FrameLayout.LayoutParams(-1, -1));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MaterialItem row = rows.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            // Cleared first so a recycled cell does not keep the previous row's picture.
            image.setImageDrawable(null);
            row.loadInto(image);
            // Only packs show a name; item cells get an empty label.
            label.setText(row instanceof CollageItem ? row.getName() : "");
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Packs are also MaterialItems in rows, so the pack check must come first.
                    if (row instanceof CollageItem) {
                        onPackClicked((CollageItem) row);
                    } else if (listener != null) {
                        listener.onMaterialItemSelected(row);
                    }
                }
            });
        }
    }
}
