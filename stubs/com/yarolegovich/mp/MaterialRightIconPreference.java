// Stand-in for com.yarolegovich.mp.MaterialRightIconPreference (MaterialPreferences library, not served): a
// settings row with a title and an icon (android:src in the layout) at its right end.
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialRightIconPreference extends MaterialStandardPreference {

    public MaterialRightIconPreference(Context context) {
        this(context, null);
    }

    public MaterialRightIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (res != 0) {
                icon.setImageResource(res);
            }
        }
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
