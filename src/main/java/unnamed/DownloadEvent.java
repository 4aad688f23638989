/*
 * Event object that carries the CollageItem whose download changed.
 */
package unnamed;

/**
 * Posted on EventBus when the download state or progress of item changes.
 */
public class DownloadEvent {
    public CollageItem item;

    public DownloadEvent(CollageItem item) {
        this.item = item;
    }
}
