/*
 * A list of selectable fonts. It puts a built-in default entry first, followed by every font from
 * FontManager. The adapter shares the same list, so a tapped position indexes the fonts list
 * directly. A tap on a free or unlocked font marks it selected and reports it to the callback; a
 * tap on a locked font opens the unlock dialog instead. refresh and setFontSelected re-render the
 * rows, so each row re-checks its lock state when it is rebound.
 */
package com.zaltevan.activity.commonview.fontview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belnoren.vintagefilter.R;
import java.util.ArrayList;

import unnamed.CollageItem;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.FontData;
import unnamed.FontDialogHelper;
import unnamed.FontManager;
import unnamed.FontUsageState;

public class FontTFontView extends ListView {

    /**
     * fonts holds the default entry at index 0, but fontNames holds only the managed fonts, so it
     * is one shorter and offset by one. setData ignores fontNames.
     */
    public ArrayList<FontData> fonts = new ArrayList<FontData>();
    public ArrayList<String> fontNames = new ArrayList<String>();
    public FontListAdapter adapter;

    public FontSelectListener callback;

    public FontTFontView(Context context, AttributeSet attr) {
        super(context, attr);
        initFonts();
    }

    public void setCallback(FontSelectListener listener) {
        callback = listener;
    }

    /**
     * A linear, case-insensitive search by fontName. A null argument or no match falls back to
     * index 0, the default entry. The list also scrolls to the result.
     */
    public void setFontSelected(FontData fontData) {
        int index = 0;
        for (int i = 0; i < fonts.size(); i++) {
            FontData font = (FontData) fonts.get(i);
            if (fontData != null && fontData.fontName.equalsIgnoreCase(font.fontName)) {
                index = i;
                break;
            }
        }
        adapter.setSelectedIndex(index);
        setSelection(index);
    }

    private void initFonts() {
        ArrayList<CollageItem> list = FontManager.getInstance().getFontList();
        FontData fontdata = new FontData();
        // A placeholder entry with a locale-dependent display name. Its fontName "default" is what
        // setFontSelected matches against.
        fontdata.displayName = DensityUtil.isChinese() ? "默认字体" : "System";
        fontdata.fontName = "default";
        fontdata.useImage = false;
        fonts.add(fontdata);
        for (int i = 0; i < list.size(); i++) {
            // Each CollageItem is cast to FontData, so an element of any other type throws
            // ClassCastException here.
            FontData fd = (FontData) list.get(i);
            fonts.add(fd);
            fontNames.add(fd.fontName);
        }
        setBackgroundColor(getResources().getColor(R.color.solid_white));
        adapter = new FontListAdapter();
        setAdapter(adapter);
        // setData stores this same fonts reference rather than a copy, so adapter positions match
        // the indexes used in the click handler.
        adapter.setData(fontNames, fonts);

        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FontData fontData = (FontData) FontTFontView.this.fonts.get(position);

                if (fontData.lockState == FontUsageState.USE || FileUtils.isUnlocked(FontTFontView.this.getContext(), fontData.getUnlockKey())) {
                    FontTFontView.this.adapter.setSelectedIndex(position);
                    if (FontTFontView.this.callback != null) {
                        FontTFontView.this.callback.onFontSelected(fontData);
                    }
                } else {
                    // The cast requires this view to live in an Activity context.
                    FontDialogHelper.getInstance().showUnlockDialog((Activity) FontTFontView.this.getContext(), fontData);
                }
            }
        });
    }

    /**
     * Redraws the font list.
     */
    public void refresh() {
        // Re-runs getView for the visible rows, which re-evaluates each row's lock icon.
        adapter.refresh();
    }

    public void setLastSelectedFont(FontData fontData) {
    }


    public interface FontSelectListener {
        public void onFontSelected(FontData fontData);
    }

    public class FontListAdapter extends BaseAdapter {

        public ArrayList<FontData> fonts = new ArrayList<FontData>();
        /**
         * Starts at 0, so the default entry is highlighted until something else is selected.
         */
        public int selectedIndex = 0;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null on an empty list instead of calling get(position), which would throw.
            if (fonts.size() == 0) {
                return null;
            } else {
                return fonts.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontData font = fonts.get(position);

            // Recycled rows can be cast safely because this adapter only ever creates FontItemView
            // rows.
            FontItemView fontView = (FontItemView) convertView;
            if (convertView == null) {
                fontView = new FontItemView(getContext(), null);


            }

            fontView.setTextWithFont(font);
            if (selectedIndex == position) {
                fontView.setLabelHighlighted(true);
                Log.e("FontListView", "selected fontName:" + font.fontName);
            } else {
                fontView.setLabelHighlighted(false);
            }
            return fontView;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        public void setData(ArrayList<String> fontNames,
                            ArrayList<FontData> fonts) {
            // Keeps the caller's list reference, so later changes to that list show up after
            // notifyDataSetChanged.
            this.fonts = fonts;
            notifyDataSetChanged();
        }
    }

}
