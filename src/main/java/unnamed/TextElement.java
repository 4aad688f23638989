/*
 * Base type for a piece of text that subclasses expose through getText.
 */
package unnamed;

public abstract class TextElement {
    public final CharSequence text;

    public TextElement(final CharSequence text, final float size) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
