/*
 * Resolves the advertising ids, tokens and keys for the package name the app runs under. Most
 * getters first read a field of the AppSettings singleton and return it if isNullOrEmpty says it
 * is set. Otherwise they walk an if-else chain that compares the package name with PackageNames
 * constants, ignoring case, and return the first match's value. A few getters have no override and
 * use only their chain, and getAdmobAppId reads a string resource instead. No getter returns null;
 * "" stands for no value, and getTokens bundles the three token getters into one array.
 */
package unnamed;

import android.content.Context;
import com.belnoren.vintagefilter.R;

/**
 * All getters here are static and keep no state. Each call reads the package name again, and where
 * an override exists it reads the AppSettings singleton again, so a setting changed at runtime
 * takes effect on the next call.
 */
public class AdIds {
    /**
     * Only null and length zero count as empty. Whitespace is not trimmed, so " " counts as
     * non-empty. Every settings override in this class passes through this check, so an override
     * made only of spaces is returned as is.
     */
    public static boolean isNullOrEmpty(String str) {
        // The null test comes first so that length() is never called on null; with the two checks
        // swapped, a null setting would throw NullPointerException.
        if (str == null) return true;
        // For example "" returns true here, while "a" goes on to the last line.
        if (str.length() == 0) return true;
        // Reached for any string of one or more characters. Callers negate the result to mean that
        // the setting should be used.
        return false;
    }

    /**
     * This has no settings override, so the table is the only source. Changing the key for a build
     * means editing these branches.
     */
    public static String getAppKey(Context context) {
        // No branch consults AppSettings, so two runs under the same package name always get the
        // same key, whatever settings are loaded.
        String str = "";
        // The context must be non-null, since getPackageName is called on it before any check.
        String packageName = context.getPackageName();
        // The comparison ignores case, and the first matching branch wins. If two PackageNames
        // constants ever compared equal ignoring case, only the earlier branch could match and the
        // later one would never be reached.
        if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            str = "APP_KEY_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            str = "APP_KEY_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            str = "APP_KEY_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            str = "APP_KEY_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            str = "APP_KEY_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            str = "APP_KEY_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            str = "APP_KEY_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            str = "APP_KEY_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            str = "APP_KEY_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            str = "APP_KEY_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            str = "APP_KEY_11";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            str = "APP_KEY_12";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageSeventeen))
            str = "APP_KEY_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            str = "APP_KEY_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            str = "APP_KEY_15";
        // An unlisted package yields "", never null. Callers must test for the empty string rather
        // than for null.
        return str;
    }

    /**
     * Same pattern as the primary and tertiary token getters: the secondaryToken setting first,
     * then the package table, then "".
     */
    public static String getSecondaryToken(Context context) {
        // Kept when the override is empty and no branch matches. packageTwo, packageThree,
        // packageEleven, packageThirteen and packageNineteen have no branch in this chain and so
        // get "".
        String str = "";
        // The name is read before the override check, so a null context throws even when the
        // secondaryToken setting would have been returned.
        String packageName = context.getPackageName();

        // A non-null, non-empty AppSettings value takes precedence over the per-package table and
        // is returned unchanged. Only null or "" falls through to the table below.
        if (!isNullOrEmpty(AppSettings.getInstance().secondaryToken)) {
            // The override is returned untrimmed and unchecked. A setting of "abc" gives "abc" for
            // every package, and the chain below is skipped entirely.
            return AppSettings.getInstance().secondaryToken;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven)) str = "SECONDARY_TOKEN_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight)) str = "SECONDARY_TOKEN_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine)) str = "SECONDARY_TOKEN_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix)) str = "SECONDARY_TOKEN_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen)) str = "SECONDARY_TOKEN_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive)) str = "SECONDARY_TOKEN_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne)) str = "SECONDARY_TOKEN_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour)) str = "SECONDARY_TOKEN_08";

        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve)) str = "SECONDARY_TOKEN_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen)) str = "SECONDARY_TOKEN_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen)) str = "SECONDARY_TOKEN_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen)) str = "SECONDARY_TOKEN_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen)) str = "SECONDARY_TOKEN_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen)) str = "SECONDARY_TOKEN_14";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty)) str = "SECONDARY_TOKEN_15";
        // Worked case: with secondaryToken null and a package name equal to
        // PackageNames.packageSeven in any letter case, the first branch sets
        // "SECONDARY_TOKEN_01", and that is returned here.
        return str;
    }

    /**
     * Same pattern: the tertiaryToken setting first, then the package table, then "".
     */
    public static String getTertiaryToken(Context context) {
        // Default when the tertiaryToken setting is empty and the package matches none of the
        // fifteen listed constants.
        String str = "";
        // Read before the override test, so the context must be non-null on every path, not only
        // when the table is consulted.
        String packageName = context.getPackageName();
        // A tertiaryToken made only of spaces counts as set here and wins over the table.
        if (!isNullOrEmpty(AppSettings.getInstance().tertiaryToken)) {
            // Returning here skips the whole chain, so the result no longer depends on the package
            // name.
            return AppSettings.getInstance().tertiaryToken;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven)) str = "TERTIARY_TOKEN_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight)) str = "TERTIARY_TOKEN_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine)) str = "TERTIARY_TOKEN_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix)) str = "TERTIARY_TOKEN_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen)) str = "TERTIARY_TOKEN_05";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFour)) str = "TERTIARY_TOKEN_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive)) str = "TERTIARY_TOKEN_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne)) str = "TERTIARY_TOKEN_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve)) str = "TERTIARY_TOKEN_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen)) str = "TERTIARY_TOKEN_10";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen)) str = "TERTIARY_TOKEN_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen)) str = "TERTIARY_TOKEN_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen)) str = "TERTIARY_TOKEN_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen)) str = "TERTIARY_TOKEN_14";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty)) str = "TERTIARY_TOKEN_15";
        // This chain covers the same fifteen package constants as the primary and secondary token
        // chains. With the settings empty, a package therefore gets either all three table tokens
        // or none of them.
        return str;
    }

    /**
     * Each element comes from a separate getter call, so the three AppSettings fields are read
     * independently and the package name is read at least three times. A new array of length three
     * is built on every call, so a caller that changes it affects no other caller.
     */
    public static String[] getTokens(Context context) {
        // The order is primary, tertiary, secondary, which puts the tertiary token at index 1 and
        // the secondary at index 2. Swapping entries changes what callers get by index. No slot is
        // null, but any slot may be "" when neither the setting nor the table supplies a value.
        return new String[] { getPrimaryToken(context), getTertiaryToken(context), getSecondaryToken(context)};
    }

    /**
     * For packageEleven a branch exists but sets "", so that package behaves as if unlisted unless
     * the bannerAdUnitId setting is filled.
     */
    public static String getBannerAdUnitId(Context context) {
        // Default returned when bannerAdUnitId is empty and either no branch matches or the
        // packageEleven branch matches.
        String adKey = "";
        // Unlike the token chains, this one has a branch for every constant from packageOne to
        // packageTwenty. With no override, an empty result therefore comes only from packageEleven
        // or from a name outside PackageNames.
        String packageName = context.getPackageName();
        // A set bannerAdUnitId is returned for every package, including ones missing from the
        // table below.
        if (!isNullOrEmpty(AppSettings.getInstance().bannerAdUnitId)) {
            // Returned unchanged, so a caller cannot tell whether the id came from the settings or
            // from the table.
            return AppSettings.getInstance().bannerAdUnitId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            adKey = "ADMOB_BANNER_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            adKey = "ADMOB_BANNER_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            adKey = "ADMOB_BANNER_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            adKey = "ADMOB_BANNER_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_BANNER_UNIT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEleven)) adKey = "";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            adKey = "ADMOB_BANNER_UNIT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThree))
            adKey = "ADMOB_BANNER_UNIT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_BANNER_UNIT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            adKey = "ADMOB_BANNER_UNIT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwo))
            adKey = "ADMOB_BANNER_UNIT_ID_10";

        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            adKey = "ADMOB_BANNER_UNIT_ID_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThirteen))
            adKey = "ADMOB_BANNER_UNIT_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            adKey = "ADMOB_BANNER_UNIT_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_BANNER_UNIT_ID_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_BANNER_UNIT_ID_15";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            adKey = "ADMOB_BANNER_UNIT_ID_16";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageEighteen))
            adKey = "ADMOB_BANNER_UNIT_ID_17";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageNineteen))
            adKey = "ADMOB_BANNER_UNIT_ID_18";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            adKey = "ADMOB_BANNER_UNIT_ID_19";
        // Example: with no override and a package name equal to packageThirteen, the chain passes
        // the earlier branches, sets "ADMOB_BANNER_UNIT_ID_12", and returns it here.
        return adKey;
    }

    /**
     * The context is used only for its resources here, while every other getter in this class uses
     * it for the package name; it must be non-null in both cases.
     */
    public static String getAdmobAppId(Context context) {
        String adKey = "";
        // This value comes from a string resource, not from a per-package table, so it follows the
        // build's resources rather than the package name. Resources.getString throws
        // Resources.NotFoundException if the id is absent from the package's resources.
        adKey = context.getResources().getString(R.string.ADMOB_APP_ID);
        // A resource value of "A" in any letter case is treated like an empty resource. Callers
        // then see "" for both and need only one emptiness check.
        if (adKey.equalsIgnoreCase("") || adKey.equalsIgnoreCase("A")) adKey = "";
        // The result is the resource text unchanged, or "" when the resource is empty or "A". A
        // resource such as " A" with a leading space does not equal "A" and is returned as it is.
        return adKey;
    }

    /**
     * The interstitial table, like the banner and reward tables, has an entry for all twenty
     * PackageNames constants, each with its own id.
     */
    public static String getInterstitialAdUnitId(Context context) {
        // Kept only when the override is empty and the package name equals none of the twenty
        // constants.
        String adKey = "";
        // Read once up front. The last three branches call context.getPackageName() again and
        // compare that instead, which gives the same name.
        String packageName = context.getPackageName();
        // A set interstitialAdUnitId is returned for every package. Only when it is null or ""
        // does the package table decide.
        if (!isNullOrEmpty(AppSettings.getInstance().interstitialAdUnitId)) {
            // A filled interstitialAdUnitId also applies to packages the table lists, replacing
            // their table ids.
            return AppSettings.getInstance().interstitialAdUnitId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEleven))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_07";

        else if (packageName.equalsIgnoreCase(PackageNames.packageThree))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwo))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_11";

        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThirteen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_15";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_16";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            adKey = "ADMOB_INTERSTITIAL_UNIT_ID_17";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageEighteen)) adKey = "ADMOB_INTERSTITIAL_UNIT_ID_18";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageNineteen)) adKey = "ADMOB_INTERSTITIAL_UNIT_ID_19";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty)) adKey = "ADMOB_INTERSTITIAL_UNIT_ID_20";
        // Worked case: with interstitialAdUnitId "", the override is skipped, and for a package
        // equal to packageFive ignoring case the first branch gives
        // "ADMOB_INTERSTITIAL_UNIT_ID_01".
        return adKey;
    }

    /**
     * Only eight constants have a branch here: packageOne, packageFifteen, packageTen,
     * packageFourteen, packageFour, packageSixteen, packageFive and packageTwenty.
     */
    public static String getAppOpenAdUnitId(Context context) {
        // There is no early return, so every path ends at the single return below with either a
        // table value or this "".
        String adKey = "";
        // Nothing but the package name is read, so two calls with the same context always give the
        // same result, unlike the getters that consult AppSettings.
        String packageName = context.getPackageName();
        // This method has no settings override and covers fewer packages than the banner and
        // interstitial getters. Every package not listed here gets "".
        if (packageName.equalsIgnoreCase(PackageNames.packageOne)) adKey = "ADMOB_APP_OPEN_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen)) adKey = "ADMOB_APP_OPEN_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_APP_OPEN_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_APP_OPEN_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour)) adKey = "ADMOB_APP_OPEN_UNIT_ID_05";

        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_APP_OPEN_UNIT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_APP_OPEN_UNIT_ID_07";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            adKey = "ADMOB_APP_OPEN_UNIT_ID_08";
        // Example: packageNine has banner and interstitial ids but no branch here, so it gets "".
        return adKey;
    }

    /**
     * Twelve constants have a branch here. packageTwo, packageThree, packageSix, packageEight,
     * packageEleven, packageThirteen, packageSeventeen and packageNineteen do not.
     */
    public static String getNativeAdUnitId(Context context) {
        // Stays "" when the name matches none of the twelve branches.
        String adKey = "";
        // The first branch that matches ignoring case wins. Reordering the branches changes a
        // result only if two constants compare equal ignoring case.
        String packageName = context.getPackageName();
        // This method has no settings override, so the native unit id can only change through this
        // table. Unlisted packages get "".
        if (packageName.equalsIgnoreCase(PackageNames.packageOne)) adKey = "ADMOB_NATIVE_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen)) adKey = "ADMOB_NATIVE_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_NATIVE_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            adKey = "ADMOB_NATIVE_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            adKey = "ADMOB_NATIVE_UNIT_ID_05";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_NATIVE_UNIT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            adKey = "ADMOB_NATIVE_UNIT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_NATIVE_UNIT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            adKey = "ADMOB_NATIVE_UNIT_ID_09";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_NATIVE_UNIT_ID_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            adKey = "ADMOB_NATIVE_UNIT_ID_11";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            adKey = "ADMOB_NATIVE_UNIT_ID_12";
        // Example: a package equal to packageTwelve passes eight earlier comparisons and gets
        // "ADMOB_NATIVE_UNIT_ID_09".
        return adKey;
    }

    /**
     * The reward table lists all twenty constants with distinct ids, so with no override only a
     * name outside PackageNames gives "".
     */
    public static String getRewardAdUnitId(Context context) {
        // Default for a package name that none of the twenty branches matches.
        String adKey = "";
        // Read before the override test, so the context is used on every call, even one the
        // override decides.
        String packageName = context.getPackageName();
        // A set rewardAdUnitId replaces the table for every package. Only null or "" falls
        // through.
        if (!isNullOrEmpty(AppSettings.getInstance().rewardAdUnitId)) {
            // This override field is rewardAdUnitId and is read by no other getter here; the
            // Facebook rewarded getters further down use their own setting.
            return AppSettings.getInstance().rewardAdUnitId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_REWARD_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            adKey = "ADMOB_REWARD_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            adKey = "ADMOB_REWARD_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            adKey = "ADMOB_REWARD_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_REWARD_UNIT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEleven))
            adKey = "ADMOB_REWARD_UNIT_ID_06";

        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            adKey = "ADMOB_REWARD_UNIT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            adKey = "ADMOB_REWARD_UNIT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThree))
            adKey = "ADMOB_REWARD_UNIT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            adKey = "ADMOB_REWARD_UNIT_ID_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwo))
            adKey = "ADMOB_REWARD_UNIT_ID_11";

        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            adKey = "ADMOB_REWARD_UNIT_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThirteen))
            adKey = "ADMOB_REWARD_UNIT_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_REWARD_UNIT_ID_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            adKey = "ADMOB_REWARD_UNIT_ID_15";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_REWARD_UNIT_ID_16";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            adKey = "ADMOB_REWARD_UNIT_ID_17";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageEighteen)) adKey = "ADMOB_REWARD_UNIT_ID_18";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageNineteen)) adKey = "ADMOB_REWARD_UNIT_ID_19";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty)) adKey = "ADMOB_REWARD_UNIT_ID_20";
        // Example: with rewardAdUnitId null and a package equal to packageEleven, the sixth branch
        // in the chain gives "ADMOB_REWARD_UNIT_ID_06".
        return adKey;
    }

    /**
     * Whenever facebookBannerPlacementId is unset, a caller gets "" for nineteen of the twenty
     * package constants.
     */
    public static String getFacebookBannerPlacementId(Context context) {
        // Left as "" for every package but packageSixteen when the setting is empty.
        String id = "";
        // Read even when the override is returned, so the context must not be null.
        String packageName = context.getPackageName();
        // When the setting is filled it is returned as is. Otherwise only the packageSixteen
        // branch below can produce a value.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookBannerPlacementId)) {
            // Returned untrimmed, so a value made only of spaces is passed on as a placement id.
            return AppSettings.getInstance().facebookBannerPlacementId;
        }

        else {
            // packageSixteen is the only package with a table entry. Every other package gets ""
            // unless the setting is filled.
            if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
                id = "FACEBOOK_BANNER_PLACEMENT_ID_01";
        }
        // Example: with facebookBannerPlacementId null and a name equal to packageSixteen, the
        // result is "FACEBOOK_BANNER_PLACEMENT_ID_01"; with any other name it is "".
        return id;
    }

    /**
     * Eighteen constants have a branch here. packageNineteen and packageTwenty do not, so they get
     * "" unless facebookInterstitialPlacementId is set.
     */
    public static String getFacebookInterstitialPlacementId(Context context) {
        // Default for those two packages and for any name outside PackageNames.
        String placementId = "";
        // Every branch compares ignoring case, so a package name that differs from a constant only
        // in letter case still matches.
        String packageName = context.getPackageName();
        // A set facebookInterstitialPlacementId takes precedence over the table. Packages outside
        // the table get "" when it is empty.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookInterstitialPlacementId)) {
            // A filled setting replaces the table for every package, including packageNineteen and
            // packageTwenty, which have no table entry.
            return AppSettings.getInstance().facebookInterstitialPlacementId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEleven))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThree))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwo))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThirteen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_15";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_16";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_17";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            placementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_18";
        // Example: with no override and a name equal to packageThree, the seventh branch gives
        // "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_07".
        return placementId;
    }

    /**
     * Covers the same eighteen constants as the Facebook interstitial table, and again
     * packageNineteen and packageTwenty have no entry.
     */
    public static String getFacebookNativePlacementId(Context context) {
        // Returned only when the override is empty and no branch matches.
        String placementId = "";
        // Read once, and every branch below compares this same local value.
        String packageName = context.getPackageName();
        // A set facebookNativePlacementId takes precedence over the table. Otherwise the result is
        // the table entry, or "" for an unlisted package.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookNativePlacementId)) {
            // The override is not matched against the package, so one setting serves every package
            // name.
            return AppSettings.getInstance().facebookNativePlacementId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEleven))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThree))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_10";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwo))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageThirteen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_14";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_15";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_16";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_17";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            placementId = "FACEBOOK_NATIVE_PLACEMENT_ID_18";
        // Example: with no override and a name equal to packageFour, the seventh branch sets
        // "FACEBOOK_NATIVE_PLACEMENT_ID_07".
        return placementId;
    }

    /**
     * Ten constants have a branch: packageFifteen, packageFive, packageTen, packageNine,
     * packageSeven, packageSixteen, packageOne, packageFourteen, packageFour and packageTwenty.
     */
    public static String getNativeBannerAdUnitId(Context context) {
        // Default for the other ten constants when nativeBannerAdUnitId is empty.
        String adKey = "";
        String packageName = context.getPackageName();
        // A set nativeBannerAdUnitId takes precedence over the table. Otherwise the package table
        // decides, with "" for an unlisted package.
        if (!isNullOrEmpty(AppSettings.getInstance().nativeBannerAdUnitId)) {
            // Returned as it is. This override is separate from facebookNativeBannerPlacementId,
            // which the next getter reads.
            return AppSettings.getInstance().nativeBannerAdUnitId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_05";

        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_09";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            adKey = "ADMOB_NATIVE_BANNER_UNIT_ID_10";
        // Example: with nativeBannerAdUnitId "" and a name equal to packageOne, the chain passes
        // six earlier branches and gives "ADMOB_NATIVE_BANNER_UNIT_ID_07".
        return adKey;
    }

    /**
     * The override comes from facebookNativeBannerPlacementId. The table lists nine constants, the
     * same as the native banner unit table except packageTwenty.
     */
    public static String getNativeBannerPlacementId(Context context) {
        // Stays "" for packageTwenty and every other constant outside those nine when the setting
        // is empty.
        String placementId = "";
        String packageName = context.getPackageName();
        // Only null or "" falls through; any other value, spaces included, is taken as the
        // placement id.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookNativeBannerPlacementId)) {
            // Returned before any comparison, so the package name read above is not used on this
            // path.
            return AppSettings.getInstance().facebookNativeBannerPlacementId;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            placementId = "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_08";
        // Example: with no override, a name equal to packageFour reaches the last branch and gives
        // "FACEBOOK_NATIVE_BANNER_PLACEMENT_ID_08".
        return placementId;
    }

    /**
     * The branch order and package set here match getAppKey and getTrackerId: fifteen constants,
     * starting with packageOne and ending with packageSix.
     */
    public static String getShortCode(Context context) {
        // Default for packageTwo, packageThree, packageEleven, packageThirteen and
        // packageNineteen, which have no branch.
        String id = "";
        String packageName = context.getPackageName();
        // This method has no settings override. For packageNine the branch matches but still
        // yields "", so callers cannot tell that package apart from one that is not listed at all.
        if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            id = "SHORT_CODE_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            id = "SHORT_CODE_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            id = "SHORT_CODE_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            id = "";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            id = "SHORT_CODE_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            id = "SHORT_CODE_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            id = "SHORT_CODE_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            id = "SHORT_CODE_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            id = "SHORT_CODE_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            id = "SHORT_CODE_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            id = "SHORT_CODE_10";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            id = "SHORT_CODE_11";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageSeventeen))
            id = "SHORT_CODE_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            id = "SHORT_CODE_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            id = "SHORT_CODE_14";
        // Example: a name equal to packageEight matches the fourteenth branch and returns
        // "SHORT_CODE_13", one below its position because the packageNine branch uses no numbered
        // value.
        return id;
    }

    /**
     * For packageSeven a branch matches but sets "", so that package returns the same result as an
     * unlisted one unless the setting is filled.
     */
    public static String getFacebookRewardedPlacementId(Context context) {
        // Default when the override is empty and the name is packageSeven or matches none of the
        // listed constants.
        String placementId = "";
        // Read before the override test, so even a call that the override decides needs a non-null
        // context.
        String packageName = context.getPackageName();
        // The same facebookRewardedPlacementId setting also overrides
        // getFacebookRewardedVideoPlacementId, so filling it changes both results at once.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookRewardedPlacementId)) {
            // Returning early leaves the chain below unread. Here that chain is a separate if
            // statement rather than an else branch, which behaves the same because of this return.
            return AppSettings.getInstance().facebookRewardedPlacementId;
        }
        // This is reached only when the override is null or "". The chain then runs against the
        // package name.
        if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            placementId = "";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            placementId = "FACEBOOK_REWARDED_PLACEMENT_ID_10";
        // Eleven constants have a branch, but packageSeven's adds no value. Example: a name equal
        // to packageTwelve gives "FACEBOOK_REWARDED_PLACEMENT_ID_09".
        return placementId;
    }

    /**
     * Its table has nine constants. Here packageSeven gets an id, while packageTwelve and
     * packageEighteen have no branch.
     */
    public static String getFacebookRewardedVideoPlacementId(Context context) {
        // Default for names outside the nine branches when the override is empty.
        String placementId = "";
        String packageName = context.getPackageName();
        // The override field is facebookRewardedPlacementId, the one
        // getFacebookRewardedPlacementId also reads, so only the tables of the two getters differ.
        if (!isNullOrEmpty(AppSettings.getInstance().facebookRewardedPlacementId)) {
            // Returned before the table is consulted, so the package name plays no part on this
            // path.
            return AppSettings.getInstance().facebookRewardedPlacementId;
        }
        // Reached only when that setting is null or "", and the first branch that matches ignoring
        // case picks the id.
        if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            placementId = "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_09";
        // Example: a name equal to packageSeven gives "FACEBOOK_REWARDED_VIDEO_PLACEMENT_ID_05",
        // whereas getFacebookRewardedPlacementId returns "" for the same package.
        return placementId;
    }

    /**
     * Same fifteen constants and the same order as getShortCode, and the packageNine branch here
     * also sets "".
     */
    public static String getTrackerId(Context context) {
        // Also the result for packageNine, whose branch keeps the empty value, so callers cannot
        // tell it apart from an unlisted package.
        String id = "";
        String packageName = context.getPackageName();
        // This method has no settings override, so the table is the only source. Unlisted packages
        // get "".
        if (packageName.equalsIgnoreCase(PackageNames.packageOne))
            id = "TRACKER_ID_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            id = "TRACKER_ID_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            id = "TRACKER_ID_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            id = "";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven))
            id = "TRACKER_ID_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            id = "TRACKER_ID_05";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFour))
            id = "TRACKER_ID_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            id = "TRACKER_ID_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            id = "TRACKER_ID_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive))
            id = "TRACKER_ID_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            id = "TRACKER_ID_10";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            id = "TRACKER_ID_11";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageSeventeen))
            id = "TRACKER_ID_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight))
            id = "TRACKER_ID_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix))
            id = "TRACKER_ID_14";
        // Example: a name equal to packageSix reaches the last branch and returns "TRACKER_ID_14".
        return id;
    }

    /**
     * The same override rule applies as for the other tokens: a non-empty primaryToken setting
     * wins for every package, and only null or "" falls through to the table.
     */
    public static String getPrimaryToken(Context context) {
        // Default for the five PackageNames constants that have no branch here when primaryToken
        // is empty.
        String str = "";
        // Read before the override check, so a null context throws even when the setting alone
        // would decide.
        String packageName = context.getPackageName();
        if (!isNullOrEmpty(AppSettings.getInstance().primaryToken)) {
            // getTokens puts this value at index 0 of its array.
            return AppSettings.getInstance().primaryToken;
        }

        else if (packageName.equalsIgnoreCase(PackageNames.packageSeven)) str = "PRIMARY_TOKEN_01";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEight)) str = "PRIMARY_TOKEN_02";
        else if (packageName.equalsIgnoreCase(PackageNames.packageNine))
            str = "PRIMARY_TOKEN_03";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSix)) str = "PRIMARY_TOKEN_04";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTen))
            str = "PRIMARY_TOKEN_05";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFour)) str = "PRIMARY_TOKEN_06";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFive)) str = "PRIMARY_TOKEN_07";
        else if (packageName.equalsIgnoreCase(PackageNames.packageOne)) str = "PRIMARY_TOKEN_08";
        else if (packageName.equalsIgnoreCase(PackageNames.packageTwelve))
            str = "PRIMARY_TOKEN_09";
        else if (packageName.equalsIgnoreCase(PackageNames.packageFourteen))
            str = "PRIMARY_TOKEN_10";

        else if (packageName.equalsIgnoreCase(PackageNames.packageFifteen))
            str = "PRIMARY_TOKEN_11";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSixteen))
            str = "PRIMARY_TOKEN_12";
        else if (packageName.equalsIgnoreCase(PackageNames.packageSeventeen))
            str = "PRIMARY_TOKEN_13";
        else if (packageName.equalsIgnoreCase(PackageNames.packageEighteen))
            str = "PRIMARY_TOKEN_14";
        else if (context.getPackageName().equalsIgnoreCase(PackageNames.packageTwenty))
            str = "PRIMARY_TOKEN_15";
        // Example: with primaryToken null and a name equal to packageFifteen, the chain passes ten
        // earlier branches and gives "PRIMARY_TOKEN_11".
        return str;
    }
}
