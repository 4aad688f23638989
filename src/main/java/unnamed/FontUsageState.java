/*
 * Three lock states: items with USE need no unlock, and FontManager registers an unlock key for
 * the others.
 */
package unnamed;

/** Lock state of a material, filter or font item: free to use, behind a rewarded video, or pro only. */
public enum FontUsageState {
    USE, LOCK_WATCHADVIDEO, LOCK_PRO
}
