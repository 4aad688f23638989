/*
 * Lists font file names in a RecyclerView. Each row is a plain TextView built in code that shows
 * the same sample text in its font. Every bind loads the typeface from assets, falls back to the
 * default typeface, and wires a click that reports the name to the listener set through
 * setOnFontSelectListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Row of font samples, each drawn in its font from the assets' fonts folder; a tap reports the font file name. */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    public interface OnFontSelectListener {
        void onFontSelect(String fontName);
    }

    /**
     * Held as given, not copied, so a caller that changes the list must notify the adapter.
     */
    private final ArrayList<String> fontNames;
    private OnFontSelectListener listener;

    public FontAdapter(ArrayList<String> fontNames) {
        this.fontNames = fontNames;
    }

    public void setOnFontSelectListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    /** The font file from the assets' fonts folder, or null when it is missing. */
    public static Typeface loadTypeface(Context context, String fontName) {
        // A missing context or a null or empty name returns null before the assets are touched.
        if (context == null || fontName == null || fontName.isEmpty()) {
            return null;
        }
        try {
            // createFromAsset throws a RuntimeException when the file can't be read; the catch
            // below turns that into null.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(parent.getContext());
        // Padding is 8dp converted to pixels for the device density.
        int pad = DensityUtil.dip2px(parent.getContext(), 8f);
        sample.setPadding(pad, pad, pad, pad);
        sample.setGravity(Gravity.CENTER);
        sample.setTextSize(16f);
        sample.setTextColor(0xFFCCCCCC);
        sample.setText("2024");
        // Wraps the text width and fills the row height, which suits a horizontal list.
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new FontHolder(sample);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        String fontName = fontNames.get(position);
        // The typeface is always set, with the default as fallback, so a recycled row never keeps
        // the previous row's font.
        Typeface typeface = loadTypeface(holder.itemView.getContext(), fontName);
        ((TextView) holder.itemView).setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        // The lambda captures this row's name and reads listener only at click time, so a listener
        // set after binding still gets clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFontSelect(fontName);
            }
        });
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        FontHolder(TextView itemView) {
            super(itemView);
        }
    }
}
