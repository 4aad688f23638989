// Stand-in for com.lxj.xpopup.core.CenterPopupView (XPopup, not served): a popup whose content sits in the
// middle of the window, as wide as getPopupWidth() (or its content, up to getMaxWidth() or 86% of the window).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    protected final FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
    }

    @Override
    protected View getPopupContentView() {
        return centerPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, true);
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int maxWidth = getMaxWidth() > 0 ? getMaxWidth() : (int) (screenWidth * 0.86f);
        int width = getPopupWidth() > 0 ? Math.min(getPopupWidth(), maxWidth) : LayoutParams.WRAP_CONTENT;
        int height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        if (getMaxHeight() > 0 && height > getMaxHeight()) {
            height = getMaxHeight();
        }
        addView(centerPopupContainer, new LayoutParams(width, height, Gravity.CENTER));
        if (width == LayoutParams.WRAP_CONTENT && centerPopupContainer.getChildCount() > 0) {
            View content = centerPopupContainer.getChildAt(0);
            content.setMinimumWidth(0);
            content.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (content.getMeasuredWidth() > maxWidth) {
                centerPopupContainer.getLayoutParams().width = maxWidth;
            }
        }
    }
}
