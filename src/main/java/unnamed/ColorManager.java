/*
 * Singleton source of the colour presets and the background packs. getColorList builds and caches
 * one BrushPreset per PALETTE entry. loadBackgroundList puts a blur entry in front of the packs,
 * which readPacks parses once from a JSON asset and decodes into bitmaps. Both caches stay in the
 * singleton's fields for the life of the process.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's colour palette and its collage backgrounds.
 */
public class ColorManager {
    private static final ColorManager INSTANCE = new ColorManager();

    /**
     * The order of this array is the order in which the swatches are listed.
     */
    public static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF607D8B, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548
    };

    public static final String LIST_PATH = "background/backgrounds.json";

    public ArrayList<MaterialItem> colorList;
    public ArrayList<CollageItem> packs;

    public static ColorManager getInstance() {
        return INSTANCE;
    }

    /**
     * One preset per palette colour; as a background its small solid bitmap is tiled.
     */
    public synchronized ArrayList<MaterialItem> getColorList() {
        // The list is built on the first call only; synchronized keeps two threads from each
        // building one.
        if (colorList == null) {
            colorList = new ArrayList<>();
            for (int color : PALETTE) {
                BrushPreset preset = new BrushPreset();
                preset.color = color;
                // The key is the colour as eight uppercase hex digits including alpha, e.g.
                // 0x12345678 gives #12345678.
                preset.itemKey = String.format("#%08X", color);
                preset.name = preset.itemKey;
                preset.tiled = true;
                // An 8x8 solid bitmap is enough because the preset is tiled.
                preset.bitmap = BitmapUtils.createColorBitmap(8, 8, color, 0);
                colorList.add(preset);
            }
        }
        return colorList;
    }

    /**
     * The background packs: the blur of the collage's photos comes first, then the image packs.
     */
    public void loadBackgroundList(Context context, boolean isDialog, StickerLoadCallback callback) {
        // A fresh list is built on each call, so adding the blur entry never changes the cached
        // packs list.
        ArrayList<CollageItem> items = new ArrayList<>();
        BackgroundItem blur = new BackgroundItem();
        blur.backgroundType = BackgroundItem.BackgroundType.Blur;
        blur.name = "Blur";
        blur.description = "Blur";
        blur.sourceType = SourceType.ASSET;
        // The blur entry is always marked USE, whatever the unlock state.
        blur.lockState = FontUsageState.USE;
        items.add(blur);
        // Packs are read from assets on the first call and reused afterwards.
        if (packs == null) {
            packs = readPacks(context);
        }
        items.addAll(packs);
        if (callback != null) {
            // The callback runs synchronously on the calling thread, before this method returns.
            callback.onLoaded(items);
        }
    }

    /**
     * The image packs listed in assets/background/backgrounds.json: each entry has a name and the
     * asset paths of its patterns, each of which tiles as a background.
     */
    public final ArrayList<CollageItem> readPacks(Context context) {
        ArrayList<CollageItem> result = new ArrayList<>();
        try {
            // Any parse or asset failure jumps to the catch and returns the packs read so far,
            // possibly none.
            JSONArray array = new JSONArray(StickerManager.readAsset(context, LIST_PATH));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BackgroundItem pack = new BackgroundItem();
                pack.name = obj.getString("name");
                pack.description = pack.name;
                pack.title = pack.name;
                JSONArray paths = obj.getJSONArray("items");
                for (int j = 0; j < paths.length(); j++) {
                    BrushPreset preset = new BrushPreset();
                    preset.name = paths.getString(j);
                    // imageUrl points into the asset folder for image loaders, while bitmap holds
                    // the decoded pattern.
                    preset.imageUrl = "file:///android_asset/" + preset.name;
                    preset.tiled = true;
                    InputStream in = context.getAssets().open(preset.name);
                    preset.bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    pack.items.add(preset);
                    if (j == 0) {
                        // The pack's preview is its first pattern.
                        pack.imageUrl = preset.imageUrl;
                    }
                }
                result.add(pack);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
