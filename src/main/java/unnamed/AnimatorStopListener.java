/*
 * It has a single abstract method, so a lambda can implement it.
 */
package unnamed;

/**
 * Told when an animation started by a PropertyAnimatorBuilder has ended.
 */
public interface AnimatorStopListener {
    void onStop();
}
