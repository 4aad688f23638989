/*
 * Binds FilterItems into fixed-width cells built in code: a square image with a "PRO" badge on
 * top, and the item's name underneath. The image source is picked in order: first a thumbnail
 * rendered with the item's effect, once setThumbBitmap has been given a bitmap; else the item's
 * image URL loaded by Glide; else its resource id. Clicks go through onItemClicked, which tracks
 * selectedPosition, refreshes only the old and new cells and calls the listener. A second tap on
 * the selected cell calls onAdjustClicked instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;

/**
 * Horizontal list of filter items. With a thumbnail set, each item shows it with the item's
 * effect applied (cached in ResourceCache); otherwise its image or icon. Tapping an item selects
 * it; tapping the selected item again asks for its adjust controls.
 */
public class ThumbFilterAdapter extends RecyclerView.Adapter<ThumbFilterAdapter.ItemHolder> {

    public final ArrayList<FilterItem> items;
    private OnFilterItemSelectedListener listener;
    private Bitmap thumbBitmap;
    /**
     * -1 means nothing is selected, so the first tap on any item selects it rather than asking for
     * adjust controls.
     */
    private int selectedPosition = -1;

    public ThumbFilterAdapter(ArrayList<FilterItem> items) {
        this.items = items;
    }

    public void setOnItemSelectedListener(OnFilterItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * No notify call here: cells already bound keep their old image until they are rebound.
     */
    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp is both the cell width and the side of the square image.
        int size = DensityUtil.dip2px(parent.getContext(), 64f);
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(parent.getContext());
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView lock = new TextView(parent.getContext());
        lock.setText("PRO");
        lock.setTextSize(9f);
        lock.setTextColor(Color.WHITE);
        // A semi-transparent black backing keeps the badge text readable over the thumbnail.
        lock.setBackgroundColor(0x99000000);
        frame.addView(lock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.addView(frame);
        TextView name = new TextView(parent.getContext());
        name.setTextSize(11f);
        name.setTextColor(0xFFCCCCCC);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return new ItemHolder(cell, image, name, lock);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.name.setText(item.name);
        holder.itemView.setSelected(position == selectedPosition);
        holder.name.setTextColor(position == selectedPosition ? Color.WHITE : 0xFFCCCCCC);
        // Only LOCK_WATCHADVIDEO shows the badge; any other lock state hides it.
        holder.lock.setVisibility(item.lockState == FontUsageState.LOCK_WATCHADVIDEO ? View.VISIBLE : View.GONE);
        // A thumbnail, when set, takes priority over imageUrl and resourceId; when none of the
        // three applies, the ImageView is left untouched.
        if (thumbBitmap != null) {
            holder.image.setImageBitmap(thumbFor(item));
        } else if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            Glide.with(holder.image).load(item.imageUrl).into(holder.image);
        } else if (item.resourceId != 0) {
            holder.image.setImageResource(item.resourceId);
        }
        // The position is read when the click happens rather than captured here, so a click maps
        // to the item's current place. getAdapterPosition gives -1 for a cell being removed, and
        // onItemClicked drops that.
        holder.itemView.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
    }

    private void onItemClicked(int position) {
        // Rejects the -1 from getAdapterPosition and any position past the end of the list.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onAdjustClicked();
            }
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // old is -1 before the first selection, so there is no earlier cell to refresh.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onFilterItemSelected(items.get(position), position);
        }
    }

    /** The thumbnail with the item's own effect at full strength, made once per photo. */
    private Bitmap thumbFor(FilterItem item) {
        // An empty config means the item adds no effect, so the plain thumbnail is returned and
        // nothing is cached.
        String config = configFor(item);
        if (config.isEmpty()) {
            return thumbBitmap;
        }
        // The key is filterTarget and name joined by "/": a target T and name Warm give "T/Warm".
        // Two items with the same target and name share one cached bitmap.
        String key = item.filterTarget + "/" + item.name;
        Bitmap cached = ResourceCache.getInstance().get(key);
        if (cached == null) {
            // Renders the config over the thumbnail at intensity 1, which is full strength; later
            // calls with the same key reuse this result.
            cached = CGENativeLibrary.filterImage_MultipleEffects(thumbBitmap, config, 1f);
            ResourceCache.getInstance().put(key, cached);
        }
        return cached;
    }

    /**
     * Builds a fresh FilterEffect that holds only this item's effect and returns its config
     * string. An item that is none of the three types adds nothing to the effect.
     */
    private static String configFor(FilterItem item) {
        FilterEffect effect = new FilterEffect();
        if (item instanceof LookupFilterInfo) {
            effect.setLookupFilter(((LookupFilterInfo) item).value);
        } else if (item instanceof InstagramFilterInfo) {
            effect.setInstagramFilter(item.getFilterConfig());
        } else if (item instanceof ThreeDFilterInfo) {
            effect.setThreeDFilter((ThreeDFilterInfo) item);
            // The 3D effect's strength is set to 1, so the preview shows it in full whatever
            // strength is stored.
            effect.getParams(FilterTarget.ThreeD_Effect).value = 1f;
        }
        return effect.buildConfig();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView lock;

        ItemHolder(View itemView, ImageView image, TextView name, TextView lock) {
            super(itemView);
            this.image = image;
            this.name = name;
            this.lock = lock;
        }
    }
}
