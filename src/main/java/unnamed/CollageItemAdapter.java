/*
 * Shows a list of PuzzleLayout collage layouts as ImageCollageItemView cells and tracks one
 * selected row. Each bound cell draws its layout with a shared white placeholder bitmap and is
 * marked selected when its position equals selectedPosition. A click moves the selection, redraws
 * the old and new rows, then tells the listener which layout and position were chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.zaltevan.activity.commonview.collageview.ImageCollageItemView;

import java.util.List;

public class CollageItemAdapter extends RecyclerView.Adapter<CollageItemAdapter.CollageItemHolder> {
    /**
     * Index of the highlighted row; setItems resets it to 0.
     */
    public int selectedPosition = 0;
    public Bitmap placeholderBitmap;
    public OnItemClickListener listener;
    public interface OnItemClickListener {
        public void onItemClick(PuzzleLayout item,int position);
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public Context context;

    public CollageItemAdapter(Context context) {
        super();
        this.context = context;
        // A 5x5 white bitmap created once and handed to every cell as its placeholder.
        this.placeholderBitmap = BitmapUtils.createColorBitmap(5,5,Color.WHITE,0);
    }

    public List<PuzzleLayout> items;

    public void setItems(List<PuzzleLayout> items) {
        this.items = items;
        selectedPosition = 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }
    public class CollageItemHolder extends RecyclerView.ViewHolder {
        public CollageItemHolder(ImageCollageItemView view) {
            super(view);
        }
    }
    @Override
    public CollageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollageItemHolder(new ImageCollageItemView(context));
    }

    @Override
    public void onBindViewHolder(CollageItemHolder holder, final int position) {
        final PuzzleLayout item = items.get(position);
        ((ImageCollageItemView)holder.itemView).setFrame(item,placeholderBitmap);
        ((ImageCollageItemView)holder.itemView).setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the previous and new rows are refreshed so the old highlight clears
                        // and the new one is drawn; clicking the selected row refreshes that row
                        // twice.
                        final int prePosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(prePosition);
                        notifyItemChanged(selectedPosition);
                        // The listener is optional; the selection still changes without one.
                        if (listener != null)
                            listener.onItemClick(item,position);
                    }
                }
        );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
