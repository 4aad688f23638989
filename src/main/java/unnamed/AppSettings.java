/*
 * Lazily creates one shared settings object. getInstance is synchronized, so concurrent first
 * calls still get the same instance. All fields are public and mutable, and the config writes them
 * directly.
 */
package unnamed;

/**
 * App-wide switches and ad ids that the remote config may set. Until it does, the popups and
 * the free unlock are off and the ad ids are empty, so the built-in ids apply.
 */
public class AppSettings {
    private static AppSettings instance;

    public boolean popupEnabled = false;
    /**
     * Used until the remote config sets it, as is the threshold of 5 below.
     */
    public int maxOpenAppNum = 10;
    public boolean freeUnlockEnabled = false;
    public int freeUnlockThreshold = 5;
    public boolean isRootDirAccessible = false;

    public String bannerAdUnitId = "";
    public String interstitialAdUnitId = "";
    public String rewardAdUnitId = "";
    public String nativeBannerAdUnitId = "";
    public String facebookBannerPlacementId = "";
    public String facebookInterstitialPlacementId = "";
    public String facebookNativePlacementId = "";
    public String facebookNativeBannerPlacementId = "";
    public String facebookRewardedPlacementId = "";
    public String primaryToken = "";
    public String secondaryToken = "";
    public String tertiaryToken = "";
    /**
     * Stays null until the config supplies it, and getIconAdConfig returns it unchanged, so
     * callers must handle null.
     */
    public IconAdConfig iconAdConfig = null;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public IconAdConfig getIconAdConfig() {
        return iconAdConfig;
    }
}
