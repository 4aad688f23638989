package unnamed;

/**
 * A pack of collage layouts; opening it shows the grid panel's background tab.
 */
public class GridCollageItem extends CollageItem {
}
