package unnamed;

/**
 * One sticker picture of a sticker pack.
 */
public class TieZhiItem extends MaterialItem {
}
