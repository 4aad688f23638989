/*
 * Holds ad display settings: whether ads are enabled, whether and how often they reload, and
 * whether one shows at start after an interval. The values are usually gathered by the nested
 * Builder, whose chained setters start from defaults and whose build passes all six values to the
 * constructor.
 */
package unnamed;

public class AdConfig {
    public boolean autoReload;
    public boolean enabled;
    public boolean showAtStart;
    public ReloadFrequency frequency;
    public int count;
    public int interval;
    /**
     * The showAds argument is stored as enabled, and the parameters are positional, so build must
     * pass them in this exact order.
     */
    public AdConfig( boolean showAds, boolean autoReload,
                     boolean showAtStart,ReloadFrequency frequency,int count, int interval) {
        this.enabled = showAds;
        this.autoReload = autoReload;
        this.showAtStart = showAtStart;
        this.frequency = frequency;
        this.count = count;
        this.interval = interval;
    }

    public ReloadFrequency getFrequency() {
        return frequency;
    }

    public int getCount() {
        return count;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isAutoReload() {
        return autoReload;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isShowAtStart() {
        return showAtStart;
    }
    public static class Builder {
        public boolean enabled;
        public boolean autoReload;
        public boolean showAtStart;
        public ReloadFrequency frequency;
        public int count;
        public int interval;
        /**
         * The defaults leave ads enabled with everything else off; frequency stays null unless
         * configureReload is called.
         */
        public Builder() {
            enabled = true;
            autoReload = false;
            showAtStart = false;
            frequency = null;
            count = 0;
            interval = 0;
        }
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        public Builder configureReload(boolean autoReload, ReloadFrequency frequency, int count) {
            this.autoReload = autoReload;
            // A null frequency becomes PER_DAY, so only a builder that never calls configureReload
            // yields a null frequency.
            this.frequency = frequency  == null? ReloadFrequency.PER_DAY: frequency;
            this.count = count;
            return this;
        }
        public Builder configureShowAtStart(boolean showAtStart, int interval) {
            this.showAtStart = showAtStart;
            this.interval = interval;
            return this;
        }
        public AdConfig build() {
            return new AdConfig( enabled, autoReload, showAtStart, frequency, count, interval);
        }
    }

}
