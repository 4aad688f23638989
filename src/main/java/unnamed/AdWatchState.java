/*
 * Only two outcomes exist, so a handler needs only these two cases.
 */
package unnamed;

/**
 * Outcome of a rewarded ad watched to unlock an item, carried by AdWatchEvent.
 */
public enum AdWatchState {
    AdWatchFinish,
    AdWatchFailed
}
