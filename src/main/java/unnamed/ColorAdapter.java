/*
 * Draws each entry of colors as a round dot and forwards a tap to OnColorSelectListener. Views are
 * plain Views sized in onCreateViewHolder, and onBindViewHolder gives each one a fresh oval
 * drawable.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Row of colour dots; a tap reports the dot's colour. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.DotHolder> {

    public interface OnColorSelectListener {
        void onColorSelect(int color);
    }

    private final ArrayList<Integer> colors;
    private OnColorSelectListener listener;

    public ColorAdapter(ArrayList<Integer> colors) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        this.colors = colors;
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public DotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dots are 32dp across with a 4dp margin on every side, so each takes 40dp.
        int size = DensityUtil.dip2px(parent.getContext(), 32f);
        int margin = DensityUtil.dip2px(parent.getContext(), 4f);
        View dot = new View(parent.getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        dot.setLayoutParams(lp);
        return new DotHolder(dot);
    }

    @Override
    public void onBindViewHolder(DotHolder holder, int position) {
        int color = colors.get(position);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // Every dot gets a 1px outline in one fixed colour, whatever its fill.
        circle.setStroke(1, 0xFF9A9A9A);
        holder.itemView.setBackground(circle);
        // The listener is read at tap time, so it may be set after binding; the colour is the one
        // captured when the dot was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorSelect(color);
            }
        });
    }

    public static class DotHolder extends RecyclerView.ViewHolder {
        DotHolder(View itemView) {
            super(itemView);
        }
    }
}
