/*
 * A checked exception that carries only a message, which it passes up to Exception.
 */
package unnamed;

public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }
}
