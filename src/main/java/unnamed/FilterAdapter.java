/*
 * Binds FilterItems into 64dp square cells made of a picture, a label and a lock badge, and tracks
 * one selected position. A tap on a new cell reports the item to the listener together with the
 * pack found by packOf. A tap on the cell that is already selected goes to setCurSliderState
 * instead. Pictures come from bindImage, which renders the shared source bitmap through each
 * item's config and caches the result in GlContextHolder. As a result, setBitmap can re-bind every
 * cell without rendering the same preview twice.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;

/**
 * One filter list of the collage filter panel. With renderPreview and a source bitmap each item
 * shows that bitmap through its own config; otherwise its picture. Locked items carry a lock
 * badge. A tap picks the item; a second tap on the picked item asks for its strength bar.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /**
     * Shared by all adapters; built on the first packOf call and reused after that.
     */
    public static ArrayList<CollageItem> packs;

    public final ArrayList<FilterItem> items;
    public final boolean renderPreview;
    public Bitmap bitmap;
    public FilterEffect selectedEffect;
    /**
     * -1 means nothing is picked, so the first tap has no previous row to refresh.
     */
    public int selectedPosition = -1;
    public FilterSelectListener listener;

    public FilterAdapter(ArrayList<FilterItem> items, boolean renderPreview) {
        this.items = items;
        this.renderPreview = renderPreview;
    }

    public void setItemClickListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        notifyDataSetChanged();
    }

    public void setSelectedEffect(FilterEffect effect) {
        this.selectedEffect = effect;
        notifyDataSetChanged();
    }

    /**
     * The filter pack (of FilterCatalog's packs) that lists the item, or null.
     */
    public static CollageItem packOf(FilterItem item) {
        if (packs == null) {
            packs = FilterCatalog.Companion.createFilterItems();
        }
        for (CollageItem pack : packs) {
            for (MaterialItem packItem : pack.items) {
                // Matches by identity, so the item must be the same object the catalog built, not
                // an equal copy.
                if (packItem == item) return pack;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty strip.
        return items == null ? 0 : items.size();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;
        public final ImageView lock;

        public FilterHolder(FrameLayout cell, ImageView image, TextView label, ImageView lock) {
            super(cell);
            this.image = image;
            this.label = label;
            this.lock = lock;
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64dp converted to pixels, e.g. 192 pixels at density 3; the lock badge is a third of
        // that, here 64 pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, parent.getResources().getDisplayMetrics());
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        label.setTextColor(Color.WHITE);
        // Added after the picture so the label draws over it, pinned to the bottom centre.
        cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView lock = new ImageView(parent.getContext());
        lock.setImageResource(android.R.drawable.ic_lock_lock);
        // Added last, so the badge sits above both picture and label in the top end corner.
        cell.addView(lock, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        return new FilterHolder(cell, image, label, lock);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, final int position) {
        final FilterItem item = items.get(position);
        holder.label.setText(item.getLabel());
        // Only items whose lockState is USE hide the badge; every other state shows it.
        holder.lock.setVisibility(item.lockState == FontUsageState.USE ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(position == selectedPosition);
        bindImage(holder.image, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the highlight.
                if (listener == null) return;
                if (position == selectedPosition) {
                    listener.setCurSliderState(v);
                    return;
                }
                // Both the old and the new row re-bind so the highlight moves; the old row is
                // skipped while nothing was picked.
                int pre = selectedPosition;
                selectedPosition = position;
                if (pre >= 0) notifyItemChanged(pre);
                notifyItemChanged(position);
                listener.onItemSelected(packOf(item), item, position);
            }
        });
    }

    public final void bindImage(ImageView image, FilterItem item) {
        // Renders from the bitmap when previews are on, or when the item has no picture URL to
        // fall back to; in that second case config is empty and the raw bitmap is shown.
        if (bitmap != null && (renderPreview || item.imageUrl.isEmpty())) {
            String config = renderPreview ? item.getFilterConfig() : "";
            // The key is the bitmap's identity plus the config, so a new bitmap object, even with
            // the same pixels, misses the cache and renders again.
            String key = System.identityHashCode(bitmap) + config;
            Bitmap preview = GlContextHolder.getInstance().getPreview(key);
            if (preview == null) {
                // An empty config stores the source bitmap itself under the bare identity key.
                preview = config.isEmpty() ? bitmap : CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1f);
                GlContextHolder.getInstance().putPreview(key, preview);
            }
            image.setImageBitmap(preview);
        } else if (!item.imageUrl.isEmpty()) {
            Glide.with(image).load(item.imageUrl).into(image);
        } else if (item.resourceId != 0) {
            image.setImageResource(item.resourceId);
        } else {
            // Clears the picture that a recycled cell may still hold.
            image.setImageDrawable(null);
        }
    }
}
