/*
 * Keeps in-memory event counts, created lazily through getInstance, and flush folds them into
 * AppConfig longs. record and flush are both synchronized, so no count changes while a flush is
 * under way. After a flush the map is empty, so each count reaches storage once. For example, two
 * record("click") calls followed by a flush turn a stored ad_stats_click of 3 into 5.
 */
package unnamed;

import com.camera.com.commonlib.BaseApplication;
import com.facebook.adx.commons.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad events while the app runs; flush adds the counts to the stored totals.
 */
public class AdStatsTracker {
    public static AdStatsTracker instance;
    public HashMap<String, Integer> counts = new HashMap<>();

    public static AdStatsTracker getInstance() {
        if (instance == null) instance = new AdStatsTracker();
        return instance;
    }

    public synchronized void record(String event) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
    }

    public synchronized void flush() {
        AppConfig config = AppConfig.getInstance(BaseApplication.baseContext);
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            String key = "ad_stats_" + entry.getKey();
            config.putLong(key, config.getLong(key, 0L) + entry.getValue());
        }
        counts.clear();
    }
}
