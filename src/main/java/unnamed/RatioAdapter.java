/*
 * Builds each cell in code as a vertical LinearLayout, 56dp wide, with an icon above a name, and
 * binds it from a list of RatioItems. selectedIndex marks one cell: binding chooses the selected
 * or normal icon and sets the view's selected state. A tap moves selectedIndex, redraws every cell
 * and then reports the item and its position.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A row of ratio buttons (icon over name). A tap selects the ratio and tells the listener.
 */
public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface RatioClickListener {
        void onRatioClick(RatioItem item, int position);
    }

    public ArrayList<RatioItem> items = new ArrayList<>();
    public RatioClickListener listener;
    /**
     * Index into items. 0 marks the first ratio as selected before any tap, and setItems does not
     * reset it.
     */
    public int selectedIndex = 0;

    public void setItems(ArrayList<RatioItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(RatioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 56dp converted to pixels for the current density; at density 2.0 that is 112px, and the
        // icon gets half of it, 56px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getResources().getDisplayMetrics());
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        // The icon is child 0 and the name is child 1. onBindViewHolder finds them by these
        // indexes, so the order must stay.
        cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size / 2, size / 2));
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RatioItem item = items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        boolean selected = position == selectedIndex;
        ((ImageView) cell.getChildAt(0)).setImageResource(selected ? item.selectedIconResId : item.iconResId);
        ((TextView) cell.getChildAt(1)).setText(item.name);
        cell.setSelected(selected);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not the one captured
                // at bind, so it stays correct after items move.
                int index = holder.getAdapterPosition();
                selectedIndex = index;
                // A full refresh, so the cell that was selected before also redraws with its
                // normal icon.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onRatioClick(item, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
