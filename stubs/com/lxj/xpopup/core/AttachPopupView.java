// Stand-in for com.lxj.xpopup.core.AttachPopupView (XPopup, not served): a popup whose content opens next to
// the anchor view (PopupInfo.atView), above it for PopupPosition.Top and below it otherwise.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {

    protected final FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
    }

    @Override
    protected View getPopupContentView() {
        return attachPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, true);
        }
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor == null) {
            return;
        }
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        int[] own = new int[2];
        getLocationOnScreen(own);
        int w = attachPopupContainer.getMeasuredWidth();
        int h = attachPopupContainer.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchorRect.left - own[0], getWidth() - w));
        // Without PopupPosition.Top the content always opens below the anchor and is only clamped
        // into the window, whereas XPopup, with no position set, picks above or below by the room
        // available.
        int y = popupInfo.popupPosition == PopupPosition.Top
                ? anchorRect.top - own[1] - h : anchorRect.bottom - own[1];
        y = Math.max(0, Math.min(y, getHeight() - h));
        attachPopupContainer.layout(x, y, x + w, y + h);
    }
}
