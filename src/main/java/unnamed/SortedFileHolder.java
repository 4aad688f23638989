/*
 * Holds the caller's TreeSet of files in a final field, assigned without copying.
 */
package unnamed;

import java.io.File;
import java.util.TreeSet;

/**
 * 持有一个有序的文件集合
 */
public class SortedFileHolder {
    public final TreeSet<File> files;

    public SortedFileHolder(TreeSet<File> files) {
        this.files = files;
    }
}
