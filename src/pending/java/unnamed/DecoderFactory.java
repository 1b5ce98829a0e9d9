/*
 * Ignores the format and options and returns a new DefaultDecoder each call.
 */
package unnamed;

public final class DecoderFactory implements DecoderProvider {
    @Override
    public final Decoder create(Format format, DecoderOptions options) {
        return new DefaultDecoder();
    }
}
