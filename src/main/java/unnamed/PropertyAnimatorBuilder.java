/*
 * Fluent builder in which each instance holds ObjectAnimators for its own views and shares one
 * chain list with the builders made from it. Property methods add one animator per view. duration,
 * interpolator and onStop set options for that builder only. start gathers every animator in the
 * chain, applies each builder's options and plays them all together in one AnimatorSet, whose end
 * calls each stop listener in chain order.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The property animations of some views. andAnimate adds more views with their own animations;
 * start runs every builder of the chain together, and the stop listeners hear when all have ended.
 * setValues and setFloatValues animate the alpha.
 */
public class PropertyAnimatorBuilder {
    public View[] views;
    /**
     * Shared list: the constructor appends this builder to it, so callers must pass a mutable
     * list, and every builder made through andAnimate adds itself to the same list.
     */
    public List<PropertyAnimatorBuilder> chain;
    public List<Animator> animators = new ArrayList<>();
    /**
     * In milliseconds; stays 300 unless duration is called.
     */
    public long duration = 300;
    public Interpolator interpolator;
    public AnimatorStopListener stopListener;

    public PropertyAnimatorBuilder(View[] views, List<PropertyAnimatorBuilder> chain) {
        this.views = views;
        this.chain = chain;
        chain.add(this);
    }

    public PropertyAnimatorBuilder property(String name, float... values) {
        for (View view : views) {
            // One animator per view per property, so scale on two views adds four animators.
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public PropertyAnimatorBuilder scale(float... values) {
        // Both axes get the same values, so scale(0f, 1f) grows the views evenly from nothing.
        property("scaleX", values);
        return property("scaleY", values);
    }

    public PropertyAnimatorBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public PropertyAnimatorBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public PropertyAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public PropertyAnimatorBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public PropertyAnimatorBuilder onStop(AnimatorStopListener stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public PropertyAnimatorBuilder andAnimate(View... views) {
        // The new builder starts with the default duration and no interpolator; it takes none of
        // this builder's options.
        return new PropertyAnimatorBuilder(views, chain);
    }

    public void start() {
        List<Animator> all = new ArrayList<>();
        for (PropertyAnimatorBuilder builder : chain) {
            for (Animator animator : builder.animators) {
                // Options are applied only here at start, so calling duration after adding
                // properties still affects those animators.
                animator.setDuration(builder.duration);
                // Without an interpolator, the animator keeps its own default one.
                if (builder.interpolator != null) animator.setInterpolator(builder.interpolator);
                all.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        // The set keeps each animator's own duration and runs them in parallel, ending when the
        // longest one ends.
        set.playTogether(all);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (PropertyAnimatorBuilder builder : chain) {
                    // Runs once for the whole set, so every builder's listener fires only after
                    // all animations in the chain have ended.
                    if (builder.stopListener != null) builder.stopListener.onStop();
                }
            }
        });
        set.start();
    }
}
