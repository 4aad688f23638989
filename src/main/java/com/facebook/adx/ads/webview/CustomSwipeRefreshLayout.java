/*
 * Hands the pull decision to a callback, which may be set at any time and is asked again on every
 * check, so it can follow the page as it moves.
 */
package com.facebook.adx.ads.webview;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh whose "can the child scroll up" question is answered by a callback (the web
 * page's scroll position), since the page is not its direct scrolling child.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private CanChildScrollUpCallback mCanChildScrollUpCallback;

    public interface CanChildScrollUpCallback {
        boolean canSwipeRefreshChildScrollUp();
    }

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        mCanChildScrollUpCallback = canChildScrollUpCallback;
    }

    @Override
    public boolean canChildScrollUp() {
        // A true answer means the content can still scroll up, so the pull scrolls it instead of
        // starting a refresh. Without a callback, the layout's own check is used.
        if (mCanChildScrollUpCallback != null) {
            return mCanChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }
}
