/*
 * Wraps one colour int for a grid cell; getColor returns it.
 */
package unnamed;

/**
 * One cell of the ColorScrollView grid.
 */
public class ColorItem {
    public int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
