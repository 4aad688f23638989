// Stand-in for com.yarolegovich.mp.MaterialStandardPreference (MaterialPreferences library, not served): a
// settings row showing a title (android:title in the layout, or setTitle) in the row's android:textColor.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialStandardPreference extends LinearLayout {

    protected final TextView titleView;

    public MaterialStandardPreference(Context context) {
        this(context, null);
    }

    public MaterialStandardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
            titleView.setText(res != 0 ? context.getString(res)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title"));
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        if (a.hasValue(0)) {
            titleView.setTextColor(a.getColorStateList(0));
        }
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
