/*
 * Lazily created singleton; refresh asks AppConfig to fill missing keys from its local config,
 * using the application's base context.
 */
package unnamed;

import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.commons.AppConfig;

/**
 * Keeps the app's config filled: keys the server has not given yet come from the local config.
 */
public class ConfigManager {
    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }

    public void refresh() {
        AppConfig.getInstance(BaseApplication.baseContext).initWithLocalConfig();
    }
}
