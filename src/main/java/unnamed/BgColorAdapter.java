/*
 * Shows a list of BrushPreset swatches in a grid or list view. setItems and setSelectedItem each
 * trigger a full redraw. getView reuses a convertView when it is already a CollageBgItemView,
 * sizes it to a 40 dp square, binds the preset to it, and rings it when its itemKey matches
 * selectedKey.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltevan.activity.commonview.CollageBgItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush colours of the drawing panel, one CollageBgItemView swatch each; the swatch whose
 * preset key is selected shows its ring.
 */
public class BgColorAdapter extends BaseAdapter {
    public Context context;
    /**
     * Starts as an empty list, so getCount is 0 before setItems is called; passing null to
     * setItems would make getCount throw.
     */
    public List<?> items = new ArrayList<>();
    public String selectedKey;

    public BgColorAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedItem(String key) {
        selectedKey = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollageBgItemView view = convertView instanceof CollageBgItemView ? (CollageBgItemView) convertView : new CollageBgItemView(context);
        int side = DensityUtil.dip2px(context, 40);
        view.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        // The list is untyped, so any element that is not a BrushPreset throws a
        // ClassCastException here.
        BrushPreset preset = (BrushPreset) items.get(position);
        view.setFrameItemInfo(preset);
        // A null selectedKey rings no swatch; equal keys on several presets ring them all.
        view.setSelected(selectedKey != null && selectedKey.equals(preset.itemKey));
        return view;
    }
}
