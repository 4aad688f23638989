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
    public ArrayList<CollageItem> groups;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public void loadStickerGroups(Context context, StickerLoadCallback callback) {
        if (groups == null) {
            groups = readGroups(context);
        }
        callback.onLoaded(groups);
    }

    public final ArrayList<CollageItem> readGroups(Context context) {
        ArrayList<CollageItem> result = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open(LIST_PATH);
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            in.close();
            JSONArray array = new JSONArray(new String(data, 0, read, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                StickerCollageItem group = new StickerCollageItem();
                group.id = obj.optString("id", obj.getString("name"));
                group.name = obj.getString("name");
                group.description = obj.optString("description", group.name);
                group.title = group.description;
                group.lockState = FontUsageState.valueOf(obj.optString("lockState", FontUsageState.USE.name()));
                group.sourceType = SourceType.ASSET;
                JSONArray paths = obj.getJSONArray("items");
                for (int j = 0; j < paths.length(); j++) {
                    TieZhiItem item = new TieZhiItem();
                    item.name = paths.getString(j);
                    item.imageUrl = "file:///android_asset/" + item.name;
                    group.items.add(item);
                }
                if (group.lockState != FontUsageState.USE) {
                    UnlockManager.getInstance().register(group.name);
                }
                result.add(group);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
