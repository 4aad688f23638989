/*
 * Shows the files the hosting activity returns for one key as a three-column grid of square
 * thumbnails, and reports taps back to that activity. newInstance stores the key in the arguments.
 * onAttach reads the key back and takes the activity as the Callback, so both are set before
 * onCreateView asks the callback for the list. The fragment's files list is the adapter's only
 * data source, and setFiles and reset refresh the grid after changing it. Each tap hands the bound
 * item and the key to onFileSelected.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The photo grid of the selector: the files its activity (the Callback) gives for its key. A tap
 * hands the photo to the activity.
 */
public class FilesFragment extends Fragment {
    /**
     * Grid span, also used to divide the screen width when sizing each cell.
     */
    public static final int COLUMNS = 3;

    public interface Callback {
        ArrayList<? extends AlbumItem> getFolderFiles(String key);

        void onFileSelected(String key, AlbumItem file);

        void onFileDeselected(String key, AlbumItem file);
    }

    public String key;
    public Callback callback;
    public final ArrayList<AlbumItem> files = new ArrayList<>();
    public final FileAdapter adapter = new FileAdapter();

    /**
     * The key travels in the arguments Bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static FilesFragment newInstance(String key) {
        FilesFragment fragment = new FilesFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with a ClassCastException when the hosting activity does not implement Callback.
        callback = (Callback) context;
        // Needs the arguments set by newInstance; a fragment built any other way has none to read.
        key = getArguments().getString("key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        recyclerView.setAdapter(adapter);
        // Fills the grid on every view creation, so a recreated view shows the callback's current
        // list.
        setFiles(callback.getFolderFiles(key));
        return recyclerView;
    }

    public void setFiles(ArrayList<? extends AlbumItem> list) {
        files.clear();
        // A null list leaves the grid empty instead of failing.
        if (list != null) {
            files.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void reset() {
        files.clear();
        adapter.notifyDataSetChanged();
    }

    public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // The square side comes from the full screen width: on a screen 1080 pixels wide each
            // cell is 360 pixels.
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AlbumItem file = files.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // Decodes at the cell's pixel size, so a large photo is sampled down to what a
            // 360-pixel cell shows; items that are not MediaItems get no image, which also clears
            // a recycled view.
            int size = imageView.getLayoutParams().width;
            imageView.setImageBitmap(file instanceof MediaItem
                    ? BitmapUtils.decodeSampledBitmap(((MediaItem) file).getPath(), size, size) : null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind, so a recycled view reports the file
                    // now bound to it.
                    callback.onFileSelected(key, file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
