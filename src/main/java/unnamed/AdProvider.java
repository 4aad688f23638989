/*
 * A mutable holder for one network's name and share of turns; percent starts at 100, and the
 * setters check no range.
 */
package unnamed;

/**
 * One ad network in the icon ad order, with the percent of turns it gets.
 */
public class AdProvider {
    public String name;
    public int percent = 100;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
