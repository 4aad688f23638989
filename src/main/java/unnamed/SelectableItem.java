/*
 * Base class that holds only a selection flag, false until it is set.
 */
package unnamed;

/**
 * An item of a collage's sticker layer that the user can select: a sticker or a text label.
 */
public class SelectableItem {
    public boolean selected = false;
}
