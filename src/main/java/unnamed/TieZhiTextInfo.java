/*
 * Holds a text label's LabelInfo and FontData, both created with the object so neither starts
 * null. getText and setText read and write the label's text directly.
 */
package unnamed;

/**
 * A text label on a collage's sticker layer: its look and its font.
 */
public class TieZhiTextInfo extends SelectableItem {
    public LabelInfo label = new LabelInfo();
    public FontData fontData = new FontData();

    public String getText() {
        return label.text;
    }

    public void setText(String text) {
        label.text = text;
    }

    public LabelInfo getLabel() {
        return label;
    }

    public FontData getFontData() {
        return fontData;
    }
}
