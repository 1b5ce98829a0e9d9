/*
 * Holds a ByteBuffer in a final field, as a ComposeUtils subtype.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferPayload extends ComposeUtils {
    public final ByteBuffer buffer;

    public BufferPayload(ByteBuffer buffer) {

        this.buffer = buffer;
    }
}
