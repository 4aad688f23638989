/*
 * Lazily created singleton that parses the JSON list once and caches the groups it builds. On the
 * first call, loadStickerGroups reads the list through readAsset and readGroups on the caller's
 * thread; later calls hand the same cached list to every callback. readGroups turns each entry
 * into a StickerCollageItem holding TieZhiItems, and registers locked packs with UnlockManager.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The sticker groups listed in assets/sticker/stickers.json: each entry has an id, a name, a
 * description (its title), a lock state (a FontUsageState name) and the asset paths of its
 * stickers. Groups that are not free have their name registered as locked.
 */
public class StickerManager {
    public static final String LIST_PATH = "sticker/stickers.json";
    public static StickerManager instance;
    /**
     * Null until the first load. After that every caller gets the same list object, so a change
     * made by one caller is seen by all.
     */
    public ArrayList<CollageItem> groups;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public void loadStickerGroups(Context context, StickerLoadCallback callback) {
        if (groups == null) {
            // Whatever readGroups returns, even a partial or empty list after an error, is cached,
            // so later calls never retry the read.
            groups = readGroups(context);
        }
        // The callback runs before this method returns.
        callback.onLoaded(groups);
    }

    /**
     * The text of an asset file.
     */
    public static String readAsset(Context context, String path) throws java.io.IOException {
        InputStream in = context.getAssets().open(path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public final ArrayList<CollageItem> readGroups(Context context) {
        ArrayList<CollageItem> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(readAsset(context, LIST_PATH));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                StickerCollageItem group = new StickerCollageItem();
                // id falls back to name, and name is required: an entry without one throws and
                // ends the whole read.
                group.id = obj.optString("id", obj.getString("name"));
                group.name = obj.getString("name");
                group.description = obj.optString("description", group.name);
                group.title = group.description;
                // A missing lockState means USE, which is free. An unknown value makes valueOf
                // throw, which ends the read.
                group.lockState = FontUsageState.valueOf(obj.optString("lockState", FontUsageState.USE.name()));
                group.sourceType = SourceType.ASSET;
                JSONArray paths = obj.getJSONArray("items");
                for (int j = 0; j < paths.length(); j++) {
                    TieZhiItem item = new TieZhiItem();
                    item.name = paths.getString(j);
                    item.imageUrl = "file:///android_asset/" + item.name;
                    group.items.add(item);
                    if (j == 0) {
                        // The pack's preview is its first sticker.
                        group.imageUrl = item.imageUrl;
                    }
                }
                if (group.lockState != FontUsageState.USE) {
                    // Locked packs are registered by name, not by id.
                    UnlockManager.getInstance().register(group.name);
                }
                result.add(group);
            }
        } catch (Throwable e) {
            // One bad entry ends the loop, but the groups added before it are kept and returned.
            ErrorLogger.log(e);
        }
        return result;
    }
}
