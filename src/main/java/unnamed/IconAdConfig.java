/*
 * Plain config bean with a percent and an ordered provider list. Both start unset (0 and null),
 * and the list is held as given.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Which ad networks the icon ads are tried from, in order.
 */
public class IconAdConfig {
    public int percent;
    public ArrayList<AdProvider> providers;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public ArrayList<AdProvider> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<AdProvider> providers) {
        this.providers = providers;
    }
}
