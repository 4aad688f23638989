/*
 * Only two kinds, so code that switches on it covers sticker pictures and text.
 */
package unnamed;

/**
 * Kind of item on the sticker layer of a collage: a sticker picture or a text label.
 */
public enum ItemType {
    Type_TieZhi,
    Type_Text
}
