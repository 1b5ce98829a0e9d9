/*
 * Collects three support flags and turns them into a wg. build rejects secondary flags without the
 * primary one: in that case it passes a message to sd0.m and returns null.
 */
package unnamed;

public final class FormatSupportBuilder {
    public boolean formatSupported;
    public boolean firstSecondaryAttribute;
    public boolean secondSecondaryAttribute;

    public final wg build() {
        if (!this.formatSupported && (this.firstSecondaryAttribute || this.secondSecondaryAttribute)) {
            sd0.m("Secondary offload attribute fields are true but primary isFormatSupported is false");
            return null;
        }
        return new wg(this);
    }
}
