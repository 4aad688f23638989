// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup, not served): a popup laid over the current activity's
// window, with a dim background; its content comes from getImplLayoutId(). It closes on back and on a touch
// outside its content when its PopupInfo allows.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;
    private PopupAnimator popupAnimator;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The view whose area counts as "inside" the popup. */
    protected View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** Puts the implementation layout into this popup; subclasses wrap it in their container. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    protected void onCreate() {
        initPopupContent();
    }

    protected void initPopupContent() {
    }

    protected void afterShow() {
    }

    protected void afterDismiss() {
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            addInnerContent();
            created = true;
            onCreate();
        }
        setBackgroundColor(0x7f000000);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        popupAnimator = getPopupAnimator();
        if (popupAnimator != null) {
            popupAnimator.initAnimator();
            popupAnimator.animateShow();
        }
        afterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (popupAnimator != null) {
            popupAnimator.animateDismiss();
        }
        // The popup leaves the window right after animateDismiss() is called, so no dismiss
        // animation is seen, whereas XPopup waits for the animation to end before removing the
        // popup.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        afterDismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            if (popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && showing && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            View contentView = getPopupContentView();
            if (contentView == this || !contentView.getGlobalVisibleRect(content)
                    || !content.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        return true;
    }
}
