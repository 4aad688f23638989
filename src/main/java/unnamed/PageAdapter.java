/*
 * Binds a list of TieZhiItems to image cells. Each cell is an ImageView built in code, filled by
 * decoding the sticker's asset at half size on the binding thread, and wired to report taps to the
 * listener. The list is typed loosely and cast item by item, so any element that is not a
 * TieZhiItem fails with ClassCastException when it is bound.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of one group as a grid of square thumbnails; a tap hands the sticker to the item
 * click listener.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.StickerHolder> {
    /**
     * Starts empty so getItemCount works before setItems is called. setItems keeps the caller's
     * list object itself rather than a copy.
     */
    public List<?> items = new ArrayList<>();
    public String category;
    public OnItemClickListener itemClickListener;

    public void setItems(List<?> items) {
        this.items = items;
        // Redraws every cell; no diffing is done.
        notifyDataSetChanged();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each cell is 56dp tall and fills its column's width, so the grid's span count decides
        // how wide it is.
        int side = DensityUtil.dip2px(parent.getContext(), 56);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new StickerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        // item.name serves as the asset path that loadThumb opens.
        final TieZhiItem item = (TieZhiItem) items.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        // Decoding runs synchronously on every bind. A missing or unreadable asset gives a null
        // bitmap, which leaves the cell empty.
        imageView.setImageBitmap(loadThumb(imageView, item.name));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    public final Bitmap loadThumb(View view, String path) {
        try {
            InputStream in = view.getContext().getAssets().open(path);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves both width and height, leaving a quarter of the pixels: a
                // 200x200 asset decodes to 100x100.
                options.inSampleSize = 2;
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                // The finally block closes the stream whether decoding succeeds or throws.
                in.close();
            }
        } catch (Throwable e) {
            // Because Throwable is caught, any failure, OutOfMemoryError included, gives null
            // instead of ending the bind with an exception.
            return null;
        }
    }

    /**
     * Plain holder; the ImageView itself is its itemView.
     */
    public static class StickerHolder extends RecyclerView.ViewHolder {
        public StickerHolder(View itemView) {
            super(itemView);
        }
    }
}
