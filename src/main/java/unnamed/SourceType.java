/*
 * StickerManager marks every pack it reads from assets as ASSET.
 */
package unnamed;

/**
 * Where a material's picture comes from: an asset bundled with the app or a network address.
 */
public enum SourceType {
    ASSET,
    NETWORK
}
