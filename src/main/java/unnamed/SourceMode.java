/*
 * Two constants with lower-case names, so their name() strings are exactly files and folder.
 */
package unnamed;

/**
 * What the photo selector shows: the photos of one folder, or the folder list.
 */
public enum SourceMode {
    files, folder
}
