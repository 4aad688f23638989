/*
 * Plain style data for one label. It defaults to centred white text at full opacity (255), with
 * zero spacing and no corner or shadow length.
 */
package unnamed;

import android.graphics.Color;
import android.text.Layout;

/**
 * Look of a text label: its text, alignment, colours (the picked swatch colours), spacing, opacity and
 * the corner and shadow lengths.
 */
public class LabelInfo {
    public String text = "";
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public int textColor = Color.WHITE;
    public int textCornerColor = -1;
    public int textShadowColor = -1;
    public float letterSpacing = 0f;
    public float lineSpacing = 0f;
    public int opacity = 255;
    public int textCornerLength = 0;
    public int textShadowLength = 0;
}
