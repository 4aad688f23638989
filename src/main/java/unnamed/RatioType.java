/*
 * Enum of container shapes, each with a display title and integer width and height parts.
 */
package unnamed;

/**
 * Shape of the single-photo container, as width over height. Ratio_None keeps the photo's own
 * shape.
 */
public enum RatioType {
    Ratio_None("Original", 0, 0),
    Ratio_1_1("1:1", 1, 1),
    Ratio_4_5("4:5", 4, 5),
    Ratio_3_4("3:4", 3, 4),
    Ratio_2_3("2:3", 2, 3),
    Ratio_9_16("9:16", 9, 16),
    Ratio_4_3("4:3", 4, 3),
    Ratio_3_2("3:2", 3, 2),
    Ratio_16_9("16:9", 16, 9);

    public final String title;
    public final int width;
    public final int height;

    RatioType(String title, int width, int height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        // Only Ratio_None has height 0; returning 1.0 here avoids a division by zero.
        if (height == 0) {
            return 1.0f;
        }
        // Float division: Ratio_9_16 gives 0.5625 and Ratio_16_9 about 1.78.
        return (float) width / height;
    }
}
