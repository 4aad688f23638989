/*
 * Single-method callback; show is true when the bar becomes visible.
 */
package unnamed;

/**
 * Told by NavBarObserver when the navigation bar is shown or hidden.
 */
public interface NavBarListener {
    void onNavBarChanged(boolean show);
}
