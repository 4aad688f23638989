/*
 * An XPopup animator that scales and fades a popup in from nothing and back out, growing from a
 * pivot chosen by the popup animation type. initAnimator hides the view and defers the pivot until
 * after layout. animateShow grows with a slight overshoot and animateDismiss shrinks on a
 * fast-out-slow-in curve, both over XPopup's shared duration.
 */
package unnamed;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class PivotScaleAnimator extends PopupAnimator {
    public PivotScaleAnimator(View targetView, PopupAnimation popupType) {
        super(targetView, popupType);
    }

    @Override
    public void initAnimator() {
        // Starting at scale 0 and alpha 0 keeps the view invisible until animateShow runs.
        targetView.setScaleX(0f);
        targetView.setScaleY(0f);
        targetView.setAlpha(0);
        // the pivot needs the measured size, so it is set after layout
        targetView.post(new Runnable() {
            @Override
            public void run() {
                applyPivot();
            }
        });
    }

    @Override
    public void animateShow() {
        // Tension 1 lets the scale pass 1.0 briefly before settling.
        targetView.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1f)
                .setDuration(XPopup.getAnimationDuration())
                .setInterpolator(new OvershootInterpolator(1.f))
                .start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(0f)
                .scaleY(0f)
                .alpha(0)
                .setDuration(XPopup.getAnimationDuration())
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    /**
     * Places the pivot at the centre or at one corner of the measured view; any other animation
     * type leaves the pivot unchanged. Example: a 300 by 200 view scaling from the centre gets a
     * pivot of 150, 100.
     */
    public final void applyPivot() {
        switch (animationType) {
            case ScaleAlphaFromCenter:
                targetView.setPivotX(targetView.getMeasuredWidth() / 2);
                targetView.setPivotY(targetView.getMeasuredHeight() / 2);
                break;
            case ScaleAlphaFromLeftTop:
                targetView.setPivotX(0);
                targetView.setPivotY(0);
                break;
            case ScaleAlphaFromRightTop:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(0);
                break;
            case ScaleAlphaFromLeftBottom:
                targetView.setPivotX(0);
                targetView.setPivotY(targetView.getMeasuredHeight());
                break;
            case ScaleAlphaFromRightBottom:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(targetView.getMeasuredHeight());
                break;
        }
    }
}
