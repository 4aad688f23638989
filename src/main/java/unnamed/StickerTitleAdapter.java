/*
 * Shows CollageItem descriptions as a horizontal strip of plain TextViews built in code. The title
 * at selectedIndex gets the accent colour and every other title gets dark grey. A tap goes through
 * setSelectedIndex, which redraws the whole strip, and then reports the item and its position to
 * the listener if one is set. setItems and getItems share one list with the caller, since the list
 * is kept as passed. selectedIndex is never checked against the list's size.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of sticker group titles; the selected one is highlighted.
 */
public class StickerTitleAdapter extends RecyclerView.Adapter<StickerTitleAdapter.TitleHolder> {

    public interface StickerItemListener {
        void onItemSelected(CollageItem item, int index);
    }

    /**
     * Starts empty, so the strip shows nothing until setItems is called.
     */
    public ArrayList<CollageItem> items = new ArrayList<>();
    /**
     * Position of the highlighted title; 0 highlights the first title from the start.
     */
    public int selectedIndex = 0;
    public StickerItemListener listener;

    public void setListener(StickerItemListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<CollageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<CollageItem> getItems() {
        return items;
    }

    /**
     * notifyDataSetChanged rebinds every row, because the old index is not kept and so the two
     * changed rows can't be refreshed alone.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 12 dp of side padding, converted to pixels for this screen's density.
        int padding = DensityUtil.dip2px(parent.getContext(), 12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        // Width follows the text and height fills the strip, so titles of different lengths sit
        // side by side.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TitleHolder(textView);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, final int position) {
        final CollageItem item = items.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.description);
        // The colour is chosen again on every bind, so the rebind that follows a selection change
        // repaints both the old and the new title.
        textView.setTextColor(position == selectedIndex ? Color.parseColor("#ff487bf9") : Color.parseColor("#2c2c2c"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes before the listener runs, so a listener that reads
                // selectedIndex already sees the new position.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onItemSelected(item, position);
                }
            }
        });
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);
        }
    }
}
