/*
 * Holds one frame's payload bytes with a version number and a compressed flag. The array is stored
 * as passed.
 */
package unnamed;

public final class EncodedFrame {
    public final byte[] payload;
    public final boolean compressed;
    public final int version;

    public EncodedFrame(int version, boolean compressed, byte[] payload) {
        this.version = version;
        this.payload = payload;
        this.compressed = compressed;
    }
}
