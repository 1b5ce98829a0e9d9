/*
 * Reads EXIF data as a DataInput over any InputStream. position counts the bytes consumed, and
 * byteOrder, big-endian by default and public so callers can switch it, controls how multi-byte
 * integers are put together. length holds the total size when it is known. readShort,
 * readUnsignedShort, readInt and readLong assemble the bytes themselves, and readFloat and
 * readDouble build on them. Other reads go through an inner DataInputStream, so they ignore
 * byteOrder. mark, reset, skipBytes and readLine are not supported, and skipFully is the way to
 * skip ahead.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ExifByteStream extends InputStream implements DataInput {
    /**
     * Affects only the methods that assemble bytes themselves; readChar and readUTF still decode
     * big-endian through DataInputStream.
     */
    public ByteOrder byteOrder;
    /**
     * -1 when unknown; known when built from a byte array or from another ExifByteStream.
     */
    public int length;
    /**
     * Most reads advance this before reading, so it still grows when the read then throws
     * EOFException.
     */
    public int position;
    /**
     * Created on first need in skipFully and reused afterwards.
     */
    public byte[] skipBuffer;
    public final DataInputStream stream;

    public ExifByteStream(byte[] bArr) {
        this(new ByteArrayInputStream(bArr), 0);
        // The delegating constructor sets -1 because a ByteArrayInputStream is not an
        // ExifByteStream; the array size then replaces it.
        this.length = bArr.length;
    }

    public ExifByteStream(InputStream inputStream) {
        this(inputStream, 0);
    }

    public ExifByteStream(InputStream inputStream, int i) {
        int iAvailable;
        this.stream = new DataInputStream(inputStream);
        this.stream.mark(0);
        this.position = 0;
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        if (inputStream instanceof ExifByteStream) {
            // Takes the size from a wrapped ExifByteStream.
            iAvailable = ((ExifByteStream) inputStream).length;
        } else {
            iAvailable = -1;
        }
        this.length = iAvailable;
    }

    /**
     * Skips exactly count bytes or throws EOFException. position is advanced only at the end, so
     * it does not change when EOF is reached.
     */
    public final void skipFully(int count) throws IOException {
        int skipped;
        int step;
        for (skipped = 0; skipped < count; skipped += step) {
            int remaining = count - skipped;
            DataInputStream dataStream = this.stream;
            step = (int) dataStream.skip(remaining);
            // When skip makes no progress, reads up to 8192 bytes at a time into the scratch
            // buffer. For example, 10000 bytes take a read of 8192 and then one of 1808.
            if (step <= 0) {
                // Fall back to reading when skip makes no progress.
                if (this.skipBuffer == null) {
                    this.skipBuffer = new byte[8192];
                }
                int min = Math.min(8192, remaining);
                step = dataStream.read(this.skipBuffer, 0, min);
                if (step == -1) {
                    throw new EOFException(ts1.e(count, "Reached EOF while skipping ", " bytes."));
                }
            }
        }
        this.position += skipped;
    }

    @Override
    public final String readLine() {
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final boolean readBoolean() throws IOException {
        int i = this.position + 1;
        this.position = i;
        return this.stream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        this.position++;
        int iRead = this.stream.read();
        if (iRead < 0) {
            throw new EOFException();
        }
        return (byte) iRead;
    }

    @Override
    public final char readChar() throws IOException {
        int i = this.position + 2;
        this.position = i;
        return this.stream.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        // Reads 8 bytes in the current byteOrder and reinterprets them as IEEE double bits.
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] bArr) throws IOException {
        int length = this.position + bArr.length;
        this.position = length;
        this.stream.readFully(bArr);
    }

    @Override
    public final int readInt() throws IOException {
        int i = this.position + 4;
        this.position = i;
        InputStream inputStream = this.stream;
        int iRead = inputStream.read();
        int iRead2 = inputStream.read();
        int iRead3 = inputStream.read();
        int iRead4 = inputStream.read();
        // Each read returns 0..255, or -1 at end of stream, so the OR is negative exactly when any
        // read hit the end.
        if ((iRead | iRead2 | iRead3 | iRead4) < 0) {
            throw new EOFException();
        }
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // For bytes 01 02 03 04, little-endian gives 0x04030201 and big-endian gives
            // 0x01020304.
            return (iRead4 << 24) + (iRead3 << 16) + (iRead2 << 8) + iRead;
        }
        if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            return (iRead << 24) + (iRead2 << 16) + (iRead3 << 8) + iRead4;
        }
        // Any other byteOrder value goes to jl0.i with this message, and 0 is returned if that
        // call comes back.
        jl0.i(this.byteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final long readLong() throws IOException {
        int i = this.position + 8;
        this.position = i;
        InputStream inputStream = this.stream;
        int iRead = inputStream.read();
        int iRead2 = inputStream.read();
        int iRead3 = inputStream.read();
        int iRead4 = inputStream.read();
        int iRead5 = inputStream.read();
        int iRead6 = inputStream.read();
        int iRead7 = inputStream.read();
        int iRead8 = inputStream.read();
        if ((iRead | iRead2 | iRead3 | iRead4 | iRead5 | iRead6 | iRead7 | iRead8) < 0) {
            throw new EOFException();
        }
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // Each byte is widened to long before shifting, so shifts of 32 bits or more keep
            // their high bits.
            return ((long) iRead8 << 56) + ((long) iRead7 << 48) + ((long) iRead6 << 40) + ((long) iRead5 << 32)
                    + ((long) iRead4 << 24) + ((long) iRead3 << 16) + ((long) iRead2 << 8) + iRead;
        }
        if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            return ((long) iRead << 56) + ((long) iRead2 << 48) + ((long) iRead3 << 40) + ((long) iRead4 << 32)
                    + ((long) iRead5 << 24) + ((long) iRead6 << 16) + ((long) iRead7 << 8) + iRead8;
        }
        jl0.i(this.byteOrder, "Invalid byte order: ");
        return 0L;
    }

    @Override
    public final short readShort() throws IOException {
        int i = this.position + 2;
        this.position = i;
        InputStream inputStream = this.stream;
        int iRead = inputStream.read();
        int iRead2 = inputStream.read();
        if ((iRead | iRead2) < 0) {
            throw new EOFException();
        }
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // The short cast keeps the sign: bytes FF FF give -1 here, while readUnsignedShort
            // gives 65535 for the same bytes.
            return (short) ((iRead2 << 8) + iRead);
        }
        if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            return (short) ((iRead << 8) + iRead2);
        }
        jl0.i(this.byteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final String readUTF() throws IOException {
        int i = this.position + 2;
        this.position = i;
        return this.stream.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        int i = this.position + 1;
        this.position = i;
        return this.stream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        int i = this.position + 2;
        this.position = i;
        InputStream inputStream = this.stream;
        int iRead = inputStream.read();
        int iRead2 = inputStream.read();
        if ((iRead | iRead2) < 0) {
            throw new EOFException();
        }
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            return (iRead2 << 8) + iRead;
        }
        if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            return (iRead << 8) + iRead2;
        }
        jl0.i(this.byteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final void mark(int i) {
        // Always throws; this stream never supports mark, whatever the wrapped stream offers.
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        // position grows even when the end of stream is reached and -1 is returned.
        this.position++;
        return this.stream.read();
    }

    @Override
    public final int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int i) {
        // Always throws; skipFully is the supported way to skip.
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    @Override
    public final void readFully(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.position + i2;
        this.position = i3;
        this.stream.readFully(bArr, i, i2);
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.stream.read(bArr, i, i2);
        // Only positive counts are added, so a -1 at end of stream leaves position unchanged.
        if (i3 > 0) {
            this.position += i3;
        }
        return i3;
    }
}
