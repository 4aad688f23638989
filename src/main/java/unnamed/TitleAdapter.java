/*
 * Turns a list of strings into padded, centred TextViews that are sized to their text and fill the
 * strip's height. The title at selectedPosition is marked selected and coloured with one colour
 * resource; the rest use another. A tap moves the selection, refreshes just the previous and the
 * new rows, then hands the title and its position to the listener if one is set. A null list shows
 * no titles.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import java.util.List;

/**
 * Horizontal tab titles of a panel. A tap marks the title as selected and reports it with its
 * position.
 */
public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleHolder> {

    public interface TitleSelectListener {
        void onTitleSelected(String title, int position);
    }

    public List<String> titles;
    /**
     * Starts at 0, so the first title is selected before any tap.
     */
    public int selectedPosition = 0;
    public TitleSelectListener listener;

    public TitleAdapter(List<String> titles) {
        this.titles = titles;
    }

    public void setSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    public List<String> getTitles() {
        return titles;
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(TextView view) {
            super(view);
        }
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 12 dp converted to pixels with the display's density, used as left and right padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TitleHolder(tv);
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, final int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(titles.get(position));
        // setSelected sets the view's selected state, which state-list drawables on the view
        // follow.
        tv.setSelected(position == selectedPosition);
        tv.setTextColor(tv.getResources().getColor(position == selectedPosition ? R.color.bgcolor : R.color.collage_textcolor));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title that is already selected notifies the same row twice and still
                // calls the listener.
                int pre = selectedPosition;
                selectedPosition = position;
                // Only the two changed rows are rebound, not the whole list.
                notifyItemChanged(pre);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onTitleSelected(titles.get(position), position);
                }
            }
        });
    }
}
