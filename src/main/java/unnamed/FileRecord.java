/*
 * A KeyValueRecord that holds a file, a path, a category and a last update time, built either from
 * two strings or by parsing a cached string. When parsing, each of the file, path and
 * lastUpdateTime keys is copied only if present, and category is never read from the cache.
 */
package unnamed;

public class FileRecord extends KeyValueRecord {
    public String file;
    public String path;
    public String fileKey = "file";
    public String pathKey = "path";
    public String lastUpdateTimeKey = "lastUpdateTime";


    public String category;
    public String lastUpdateTime;

    public String getCategory() {
        return category;
    }

    public String getFile() {
        return file;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPath() {
        return path;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public FileRecord(String filepath, String path) {
        super();
        setFile(filepath);
        setPath(path);
    }

    /**
     * The key fields are instance initializers that run right after super returns, so they are set
     * before hasKey is called here.
     */
    public FileRecord(String dbCache) {
        super(dbCache);
        if (hasKey(fileKey))
            setFile(getValue(fileKey));
        if (hasKey(pathKey))
            setPath(getValue(pathKey));
        if (hasKey(lastUpdateTimeKey))
            setLastUpdateTime(getValue(lastUpdateTimeKey));
    }
}
