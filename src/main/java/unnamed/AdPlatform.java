/*
 * Each constant carries the lowercase string used in the config, which getName returns; name()
 * still gives the constant's own name.
 */
package unnamed;

/**
 * The ad networks an icon ad can come from, by the names the config uses.
 */
public enum AdPlatform {
    Facebook("facebook"), Admob("admob"), None("none");

    public final String name;

    AdPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
