/*
 * Shows the folder list for one selector key. The arguments set in newInstance are read back in
 * onAttach, where the host activity is also cast to Callback. onCreateView builds a RecyclerView
 * and fills folders from Callback.getAlbumFolders. FolderAdapter binds each folder to a row with a
 * cover and a caption, and sends taps back through onFolderSelected. setSelectedBucket stores the
 * highlighted bucket id and rebinds all rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The folder list of the selector: cover, name and photo count of each folder its activity (the
 * Callback) gives. A tap hands the folder to the activity; the selected folder is shown bold.
 */
public class CollectionFragment extends Fragment {
    public interface Callback {
        ArrayList<? extends AlbumItem> getAlbumFolders(String key);

        void onFolderSelected(String key, Object folderItem);

        /** Shows the folder list over the photos, or hides it again. */
        void toggleFolderList();
    }

    public String key;
    public int backgroundColor;
    public int textColor;
    public String selectedBucket;
    public Callback callback;
    public final ArrayList<AlbumItem> folders = new ArrayList<>();
    public final FolderAdapter adapter = new FolderAdapter();

    /**
     * The values go into the argument bundle, which the system restores when it recreates the
     * fragment; onAttach reads them back.
     */
    public static CollectionFragment newInstance(String key, int backgroundColor, int textColor) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putInt("backgroundColor", backgroundColor);
        args.putInt("textColor", textColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, or this cast throws ClassCastException.
        callback = (Callback) context;
        key = getArguments().getString("key");
        backgroundColor = getArguments().getInt("backgroundColor");
        textColor = getArguments().getInt("textColor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setBackgroundColor(backgroundColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        // The list is cleared first, so a recreated view does not append the folders twice; a null
        // result leaves the list empty.
        folders.clear();
        ArrayList<? extends AlbumItem> list = callback.getAlbumFolders(key);
        if (list != null) {
            folders.addAll(list);
        }
        return recyclerView;
    }

    /**
     * Every row is rebound, so the old bold caption returns to normal and the new one turns bold.
     */
    public void setSelectedBucket(String bucketId) {
        selectedBucket = bucketId;
        adapter.notifyDataSetChanged();
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Row height and cover side are both 72dp converted to pixels.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, parent.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(textColor);
            // The caption's left gap is a quarter of the row size, which is 18dp.
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Items are cast to ImageCollection, so the folders the callback returns must be of
            // that type.
            final ImageCollection folder = (ImageCollection) folders.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // The row height in pixels set in onCreateViewHolder is reused as the decode size for
            // the cover.
            int size = row.getLayoutParams().height;
            ((ImageView) row.getChildAt(0)).setImageBitmap(BitmapUtils.decodeSampledBitmap(folder.getCoverPath(), size, size));
            TextView name = (TextView) row.getChildAt(1);
            // The caption is the folder name followed by its file count in brackets, e.g. "Camera
            // (42)".
            name.setText(folder.getName() + " (" + folder.getFiles().size() + ")");
            // A caption is bold only when the folder's bucket id equals selectedBucket; a folder
            // with a null bucket id is never bold.
            name.setTypeface(null, folder.getBucketId() != null && folder.getBucketId().equals(selectedBucket) ? Typeface.BOLD : Typeface.NORMAL);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the key from the arguments together with the tapped
                    // folder.
                    callback.onFolderSelected(key, folder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
