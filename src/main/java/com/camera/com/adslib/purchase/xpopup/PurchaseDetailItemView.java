/*
 * A card-style row with an image, a text and an optional horizontal strip of filter thumbnails.
 * initViews inflates the layout, builds the adapter and a slower smooth-scrolling layout manager,
 * then hides the strip. The XML constructors then apply styled attributes that set the image,
 * text, colour and whether the strip shows. Callers later replace the text with setDataContent and
 * the thumbnails with setDataList, which hands the list to FilterAdapter for Glide to load.
 */
package com.camera.com.adslib.purchase.xpopup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class PurchaseDetailItemView extends ConstraintLayout {
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    public ImageView imageView;
    public TextView textView;

    /**
     * Code-built instances skip applyAttributes, so the image and text stay as the layout defines
     * them and the thumbnail strip stays hidden.
     */
    public PurchaseDetailItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Must run after initViews because it writes into imageView, textView and recyclerView.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.PurchaseDetailItemView);
        int imageResourceId = attributes.getResourceId(R.styleable.PurchaseDetailItemView_purchaseImage, 0);
        String purchaseText = attributes.getString(R.styleable.PurchaseDetailItemView_purchaseText);
        int purchaseTextId = attributes.getResourceId(R.styleable.PurchaseDetailItemView_purchaseTextId, 0);
        int textColor = attributes.getColor(R.styleable.PurchaseDetailItemView_purchaseTextColor, 0xffffffff);
        boolean isShowFilter = attributes.getBoolean(R.styleable.PurchaseDetailItemView_purchaseIsFilter, false);
        attributes.recycle();

        // A resource id of 0 means the attribute was absent, so the current image or text is kept.
        if (imageResourceId > 0) imageView.setImageResource(imageResourceId);
        // A text resource id wins over the literal purchaseText when both are given.
        if (purchaseTextId > 0) textView.setText(purchaseTextId);
        else if (purchaseText != null) textView.setText(purchaseText);
        // Always applied; without the attribute the text becomes opaque white (0xffffffff).
        textView.setTextColor(textColor);

        if (isShowFilter) {
            recyclerView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    public PurchaseDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    public void setDataContent(String content) {
        textView.setText(content);
    }

    /**
     * Hands the adapter this same list object, not a copy; a null list would make getItemCount
     * throw.
     */
    public void setDataList(ArrayList<String> dataList) {
        adapter.setItems(dataList);
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_purchasedetail_item, this, true);

        imageView = view.findViewById(R.id.purchaseimageview);
        textView = view.findViewById(R.id.purchasetextview);
        CardView cardView = view.findViewById(R.id.purchasecardview);
        recyclerView = view.findViewById(R.id.filterdetaillistview);
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);

        // Horizontal list whose smooth scrolls run at a custom speed.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: 150 divided by the screen dpi. At 480 dpi this
                        // is 0.3125 ms/px, so a 1000-pixel scroll takes about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Hidden until applyAttributes finds purchaseIsFilter set to true.
        recyclerView.setVisibility(GONE);
    }

    public void setDataContent(int contentId) {
        textView.setText(contentId);
    }

    /**
     * Binds each string in items to one thumbnail; the list starts empty, so the strip renders
     * nothing until setItems.
     */
    public class FilterAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        public ArrayList<String> items = new ArrayList<>();

        public void setItems(ArrayList<String> items) {
            this.items = items;
            // Rebinds every row, because no finer change information is passed.
            notifyDataSetChanged();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_purchasedetail_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Each string is handed to Glide as the image source, loaded with the enclosing view's
            // context.
            Glide.with(getContext()).load(items.get(position)).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageview);
        }
    }
}
