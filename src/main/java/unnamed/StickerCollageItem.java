package unnamed;

/**
 * A pack of stickers; its items are TieZhiItems.
 */
public class StickerCollageItem extends CollageItem {
}
