/*
 * Loads the font list once from the JSON asset and caches typefaces by file path. getFontList
 * reads through readFonts on its first call using the application context, so that context must be
 * set by then; later calls return the same list. getTypeface fills the typefaces map on demand and
 * stores even the fallback, so a bad file is tried only once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.camera.com.commonlib.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The text fonts listed in assets/fonts/fonts.json: each entry has a name, the asset path of its
 * font file (fontName), a display name and a lock state (a FontUsageState name). Locked fonts have
 * their lock key registered.
 */
public class FontManager {
    public static final String LIST_PATH = "fonts/fonts.json";
    public static FontManager instance;
    public ArrayList<CollageItem> fonts;
    public HashMap<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public ArrayList<CollageItem> getFontList() {
        if (fonts == null) {
            fonts = readFonts(BaseApplication.baseContext);
        }
        return fonts;
    }

    /**
     * The font's typeface, read once from its file; the default typeface for the system entry or
     * a file that can't be read.
     */
    public Typeface getTypeface(FontData fontData) {
        // Null, empty or "default" names return the system default without touching the cache.
        if (fontData == null || fontData.fontName == null || fontData.fontName.length() == 0 || "default".equals(fontData.fontName)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontData.fontName);
        if (typeface == null) {
            try {
                // Unlike FontAdapter, the path is used as given with no fonts/ prefix, so each
                // JSON fontName must be the full asset path.
                typeface = Typeface.createFromAsset(BaseApplication.baseContext.getAssets(), fontData.fontName);
            } catch (Throwable e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontData.fontName, typeface);
        }
        return typeface;
    }

    public final ArrayList<CollageItem> readFonts(Context context) {
        ArrayList<CollageItem> result = new ArrayList<>();
        try {
            // Any failure here ends in the catch below, and the entries read before it are
            // returned. That covers a missing asset, bad JSON, an entry without name or fontName,
            // or an unknown lockState.
            JSONArray array = new JSONArray(StickerManager.readAsset(context, LIST_PATH));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                FontData font = new FontData();
                font.name = obj.getString("name");
                font.fontName = obj.getString("fontName");
                // displayName falls back to name and is then copied into description.
                font.displayName = obj.optString("displayName", font.name);
                font.description = font.displayName;
                font.useImage = false;
                // A missing lockState means USE; a value such as "LOCK_PRO" must match a constant
                // name exactly.
                font.lockState = FontUsageState.valueOf(obj.optString("lockState", FontUsageState.USE.name()));
                if (font.lockState != FontUsageState.USE) {
                    UnlockManager.getInstance().register(font.getUnlockKey());
                }
                result.add(font);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
