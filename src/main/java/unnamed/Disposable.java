/*
 * Contract for releasing held resources; dispose is called once the holder is finished with them.
 */
package unnamed;

/**
 * Something that holds on to resources until it is disposed.
 */
public interface Disposable {
    void dispose();
}
