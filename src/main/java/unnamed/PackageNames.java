/*
 * Twenty package-name constants, one for each build of the app. Elsewhere the running app's
 * package name is compared against them to choose that build's tables.
 */
package unnamed;

/**
 * Package names of the apps built from this code; the key and ad tables are chosen by them.
 */
public class PackageNames {
    /**
     * Values are compared as exact strings, so changing one changes which entry, if any, a build
     * matches, and therefore which tables it gets.
     */
    public static final String packageOne = "com.belnoren.vintagefilter";
    public static final String packageTwo = "com.example.app02";
    public static final String packageThree = "com.example.app03";
    public static final String packageFour = "com.example.app04";
    public static final String packageFive = "com.example.app05";
    public static final String packageSix = "com.example.app06";
    public static final String packageSeven = "com.example.app07";
    public static final String packageEight = "com.example.app08";
    public static final String packageNine = "com.example.app09";
    public static final String packageTen = "com.example.app10";
    public static final String packageEleven = "com.example.app11";
    public static final String packageTwelve = "com.example.app12";
    public static final String packageThirteen = "com.example.app13";
    public static final String packageFourteen = "com.example.app14";
    public static final String packageFifteen = "com.example.app15";
    public static final String packageSixteen = "com.example.app16";
    public static final String packageSeventeen = "com.example.app17";
    public static final String packageEighteen = "com.example.app18";
    public static final String packageNineteen = "com.example.app19";
    public static final String packageTwenty = "com.example.app20";
}
