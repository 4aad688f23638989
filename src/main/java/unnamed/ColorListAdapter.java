/*
 * Shows BrushPreset colours as round swatches, with one selected index. setColorList swaps the
 * list. setSelectedIndex moves the highlight by redrawing only the old and new rows. A tap does
 * the same and then calls the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A strip of colour swatches; a tap selects the swatch and reports its preset.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorHolder> {

    public interface ColorItemClickListener {
        void onColorItemClick(BrushPreset preset, int position);
    }

    public Context context;
    public List<MaterialItem> colorList;
    /**
     * -1 means no swatch is selected.
     */
    public int selectedIndex = -1;
    public ColorItemClickListener listener;

    public ColorListAdapter(Context context) {
        this.context = context;
    }

    public void setColorList(List<MaterialItem> colorList) {
        this.colorList = colorList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ColorItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // Both the old and new positions are refreshed, so exactly one swatch shows the thick
        // stroke; negative values are skipped. For example, moving from 2 to 5 redraws rows 2 and
        // 5.
        int pre = selectedIndex;
        selectedIndex = index;
        if (pre >= 0) notifyItemChanged(pre);
        if (index >= 0) notifyItemChanged(index);
    }

    public int getColorCount() {
        // Returns zero until a list is set, so the adapter can be attached before its data
        // arrives.
        return colorList == null ? 0 : colorList.size();
    }

    @Override
    public int getItemCount() {
        return getColorCount();
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ColorHolder(View view) {
            super(view);
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Swatches are 36dp, with a margin of a sixth of that (6dp) on each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        View view = new View(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(lp);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, final int position) {
        // Every entry must be a BrushPreset, or this cast throws.
        final BrushPreset preset = (BrushPreset) colorList.get(position);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(preset.color);
        // The selected swatch gets a 6px stroke in a fixed highlight colour; the others get a 2px
        // light-grey stroke.
        swatch.setStroke(position == selectedIndex ? 6 : 2, position == selectedIndex ? 0xFF487BF9 : Color.LTGRAY);
        holder.itemView.setBackground(swatch);
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new index.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onColorItemClick(preset, position);
                }
            }
        });
    }
}
