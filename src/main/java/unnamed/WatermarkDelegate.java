/*
 * Text colour, font name, text scale and date text each have their own setter, separate from the
 * redraw request.
 */
package unnamed;

/** Receives the date watermark panel's edits; updateWatermark asks for a redraw with them. */
public interface WatermarkDelegate {
    void setTextColor(int color);

    void setFontName(String fontName);

    void setTextScale(float scale);

    void setDateText(String text);

    void updateWatermark();
}
