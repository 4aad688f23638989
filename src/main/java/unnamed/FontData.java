/*
 * Plain data for one font entry; its name, description and lock state are inherited fields that
 * FontManager fills.
 */
package unnamed;

/**
 * A font for text labels: its file name, the name shown, and an optional picture shown instead of
 * a sample in the font list.
 */
public class FontData extends CollageItem {
    public String fontName = "";
    public String displayName = "";
    public String sampleText = "";
    public boolean useImage = false;
    public int imageResId = 0;
}
