/*
 * Pack record shared by the store and the editor; getFilePath and getUnlockKey return the resource
 * path and the name used as the unlock key.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A pack of materials (stickers, backgrounds, filters, fonts or layouts) as the store and the
 * editor panels list it. Its lock state is the inherited lockState.
 */
public class CollageItem extends MaterialItem {
    public String id = "";
    public String infoName = "";
    /** Folder or asset path the pack's files are read from. */
    public String resourcePath = "";
    /** Days an ad-watch unlock lasts. */
    public int unlockDays = 1;
    /**
     * The pack's members; ColorManager fills it with tiled BrushPreset patterns for background
     * packs.
     */
    public ArrayList<MaterialItem> items = new ArrayList<>();

    public String getFilePath() {
        return resourcePath;
    }

    /** Key under which the pack's unlock is stored. */
    public String getUnlockKey() {
        return getName();
    }
}
