// Stand-in for com.lxj.xpopup.animator.PopupAnimator (XPopup, not served): the show and dismiss animation of a
// popup's content view.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    public View targetView;
    public PopupAnimation animationType;

    public PopupAnimator(View targetView, PopupAnimation animationType) {
        this.targetView = targetView;
        this.animationType = animationType;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
