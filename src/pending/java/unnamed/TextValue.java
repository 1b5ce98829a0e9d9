/*
 * Wraps one immutable string as a ComposeUtils value.
 */
package unnamed;

public final class TextValue extends ComposeUtils {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
