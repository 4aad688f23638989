/*
 * Single-method callback; position is the index of the sticker in its adapter.
 */
package unnamed;

/**
 * Reports a tapped sticker; a null item means the sticker panel was closed.
 */
public interface OnItemClickListener {
    void onItemClick(TieZhiItem item, int position);
}
