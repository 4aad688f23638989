/*
 * Builder style: show or hide creates an Animation; target, duration and setEndListener set its
 * options and return it for chaining; start runs it. start first cancels any animation already
 * running on the view, so a hide issued during a show takes over from the current scale and alpha.
 * A show makes the view visible at scale 0 and alpha 0, then animates both to 1. A hide animates
 * to 0, then sets the view GONE and restores scale and alpha to 1.
 */
package unnamed;

import android.view.View;

/**
 * Reveals a panel from an anchor view and hides it back into the anchor: the panel grows from the
 * anchor's centre while fading in, and shrinks towards it while fading out, then goes GONE.
 */
public class ViewAnimator {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static Animation show(View view) {
        return new Animation(view, true);
    }

    public static Animation hide(View view) {
        return new Animation(view, false);
    }

    public static class Animation {
        public final View view;
        public final boolean in;
        public View anchor;
        /**
         * In milliseconds; 300 unless duration() changes it.
         */
        public long duration = 300;
        public AnimationEndListener endListener;

        public Animation(View view, boolean in) {
            this.view = view;
            this.in = in;
        }

        public Animation target(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Animation duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animation setEndListener(AnimationEndListener listener) {
            this.endListener = listener;
            return this;
        }

        public void start() {
            // With a null view, start does nothing and the end listener never fires.
            if (view == null) return;
            // The pivot is the anchor's centre in the panel's own coordinates.
            if (anchor != null) {
                int[] anchorLocation = new int[2];
                int[] viewLocation = new int[2];
                anchor.getLocationInWindow(anchorLocation);
                view.getLocationInWindow(viewLocation);
                // The pivot is the anchor's left, minus the panel's left, plus half the anchor's
                // width. For example, an anchor at x=100 that is 40 wide, with the panel at x=20,
                // gives 100 - 20 + 20 = 100. Without an anchor, the view keeps whatever pivot it
                // already had.
                view.setPivotX(anchorLocation[0] - viewLocation[0] + anchor.getWidth() / 2f);
                view.setPivotY(anchorLocation[1] - viewLocation[1] + anchor.getHeight() / 2f);
            }
            view.animate().cancel();
            if (in) {
                view.setVisibility(View.VISIBLE);
                view.setScaleX(0f);
                view.setScaleY(0f);
                view.setAlpha(0f);
                view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (endListener != null) endListener.onAnimationEnd();
                            }
                        }).start();
            } else {
                view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Scale and alpha return to 1 only after the view is GONE, so the
                                // reset is never visible; the next show sets them to 0 again
                                // itself.
                                view.setVisibility(View.GONE);
                                view.setScaleX(1f);
                                view.setScaleY(1f);
                                view.setAlpha(1f);
                                if (endListener != null) endListener.onAnimationEnd();
                            }
                        }).start();
            }
        }
    }
}
