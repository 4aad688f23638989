/*
 * A LifecycleOwner whose LifecycleRegistry is created lazily on the first getLifecycle or
 * ensureRegistry call.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder implements LifecycleOwner {
    public LifecycleRegistry registry = null;

    public void ensureRegistry() {
        if (registry == null) {
            registry = new LifecycleRegistry(this);
        }
    }

    public boolean hasRegistry() {
        return registry != null;
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureRegistry();
        return registry;
    }

    /**
     * Uses the registry directly, so ensureRegistry or getLifecycle must run first or this throws
     * a NullPointerException.
     */
    public void addObserver(LifecycleObserver observer) {
        registry.addObserver(observer);
    }

}
