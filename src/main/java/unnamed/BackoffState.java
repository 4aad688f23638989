/*
 * Implementations chain steps through nextState, and initialState returns the first step so a
 * sequence can restart.
 */
package unnamed;

/**
 * One step of a retry backoff: how long to wait now, the step after it, and the step it starts
 * from.
 */
public interface BackoffState {
    long getDelayMillis();

    BackoffState nextState();

    BackoffState initialState();
}
