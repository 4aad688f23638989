/*
 * Runnable that, each time it runs, builds a message from its fields and posts it to the handler
 * after delayMs; the delay counts from run, not from construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a message with the given what and obj to the handler once the delay has passed.
 */
public class DelayedMessageRunnable implements Runnable {
    public Handler handler;
    public int what;
    public long delayMs;
    public Object obj;

    public DelayedMessageRunnable(Handler handler, int what, long delayMs, Object obj) {
        this.handler = handler;
        this.what = what;
        this.delayMs = delayMs;
        this.obj = obj;
    }

    @Override
    public void run() {
        // Message.obtain takes a message from the shared pool and sets handler as its target.
        Message message = Message.obtain(handler, what, obj);
        handler.sendMessageDelayed(message, delayMs);
    }
}
