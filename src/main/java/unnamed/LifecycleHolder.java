package unnamed;

public class LifecycleHolder implements ComponentLifecycleOwner {
    public ComponentLifecycleRegistry registry = null;

    public void ensureRegistry() {
        if (registry == null) {
            registry = new ComponentLifecycleRegistry(this);
        }
    }

    public boolean hasRegistry() {
        return registry != null;
    }

    /**
     * The registry is created lazily on first access.
     */
    @Override
    public ComponentLifecycle getLifecycle() {
        ensureRegistry();
        return registry;
    }

    /**
     * registry must already exist, through ensureRegistry or getLifecycle, before observers are
     * added.
     */
    public void addObserver(ComponentLifecycle.Observer observer) {
        registry.addObserver(observer);
    }

}
