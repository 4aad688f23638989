/*
 * Has only one constant, so every reload count is per day.
 */
package unnamed;

/**
 * The period an AdConfig reload count applies to.
 */
public enum ReloadFrequency {
    PER_DAY
}
