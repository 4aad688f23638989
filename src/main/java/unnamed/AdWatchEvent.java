/*
 * Pairs the item being unlocked with the outcome of its ad; both fields are set by the
 * constructor.
 */
package unnamed;

/**
 * Posted on EventBus when a rewarded ad watched for item has finished or failed.
 */
public class AdWatchEvent {
    public CollageItem item;
    public AdWatchState state;

    public AdWatchEvent(CollageItem item, AdWatchState state) {
        this.item = item;
        this.state = state;
    }
}
