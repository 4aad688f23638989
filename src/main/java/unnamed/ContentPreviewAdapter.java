/*
 * Lays out each item as a full-width, 64dp-high, centre-cropped ImageView and lets MaterialItem
 * entries load their own image into it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews of the items a locked pack holds, one square image each.
 */
public class ContentPreviewAdapter extends RecyclerView.Adapter<ContentPreviewAdapter.PreviewHolder> {
    /**
     * The wildcard type accepts any list; only MaterialItem entries get an image.
     */
    public List<?> items = new ArrayList<>();

    public void setItems(List<?> items) {
        // Null becomes an empty list, so getItemCount never reads a null.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(parent.getContext(), 64)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PreviewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        Object item = items.get(position);
        // Entries that are not MaterialItem are given no image.
        if (item instanceof MaterialItem) {
            ((MaterialItem) item).loadInto((ImageView) holder.itemView);
        }
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        public PreviewHolder(View itemView) {
            super(itemView);
        }
    }
}
