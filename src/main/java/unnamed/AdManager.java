package unnamed;

import android.content.Context;

/**
 * Built once at start with the licence key provider for billing; the screens reach it through
 * getInstance for their banners.
 */
public class AdManager {
    public interface KeyProvider {
        String getPublicKey();
    }

    public static AdManager instance;
    public Context context;
    public KeyProvider keyProvider;

    public AdManager(Context context, KeyProvider keyProvider) {
        this.context = context;
        this.keyProvider = keyProvider;
        instance = this;
    }

    public static AdManager getInstance() {
        return instance;
    }

    public String getPublicKey() {
        return keyProvider.getPublicKey();
    }
}
