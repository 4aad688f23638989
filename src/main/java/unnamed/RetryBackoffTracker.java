/*
 * Decides whether a retry may run now by comparing a caller-supplied nanosecond time with the last
 * attempt time and the delay of the current BackoffState. recordAttempt stamps the time and moves
 * to the next state, and reset goes back to the initial state with a zero timestamp.
 */
package unnamed;

/**
 * 基于回退间隔的重试追踪器
 * retryState 控制"当前需要等待多久"
 * lastAttemptNanos 记录"上次尝试时的时间"
 * nowNanos 由外部传入,自己不读系统时间 
 */
public class RetryBackoffTracker {
    public BackoffState retryState;
    public long lastAttemptNanos;

    public RetryBackoffTracker(BackoffState retryState) {
        if (retryState == null) {
            throw new NullPointerException("retryState must not be null");
        }
        this.retryState = retryState;
    }

    public boolean isDelayElapsed(long nowNanos) {
        long delayNanos = retryState.getDelayMillis() * 1_000_000L; // 毫秒 → 纳秒
        // With a 500 ms delay, delayNanos is 500,000,000, so an attempt at 1,000,000,000 allows
        // the next one from 1,500,000,000 on; before any attempt, the comparison is against time
        // zero.
        return (nowNanos - lastAttemptNanos) >= delayNanos;
    }

    public void recordAttempt(long nowNanos) {
        this.lastAttemptNanos = nowNanos;
        this.retryState = retryState.nextState();
    }

    public void reset() {
        this.lastAttemptNanos = 0L;
        this.retryState = retryState.initialState();
    }
}
