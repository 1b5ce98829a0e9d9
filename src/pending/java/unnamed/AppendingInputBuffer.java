/*
 * Merges successive input buffers into this one, keeping the first buffer's time and flag 1 and
 * recording the last one's timestamp. A merge is refused once maxAppendCount buffers are held or
 * the merged data would pass 3,072,000 bytes.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class AppendingInputBuffer extends InputBuffer {
    public byte maxAppendCount;
    public long lastTimestamp;

    public AppendingInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    @Override
    public final void clear() {
        super.clear();
        // Resetting the count makes the next append count as the first again.
        appendCount = 0;
    }









    public int appendCount;










    public final boolean hasAppended() {
        return appendCount > 0;
    }













    /**
     * Buffers with flag 0x40000000, 0x10000000 or 4 fail the preconditions. The count and size
     * limits apply only once something is held, so the first append always succeeds. Size is the
     * bytes already put, which is position, plus the incoming remaining bytes. On false nothing is
     * copied, and the caller keeps the rejected buffer.
     */
    public final boolean append(InputBuffer timedFormatNulled) {
        Preconditions.checkArgument(!timedFormatNulled.hasFlag(0x40000000));
        Preconditions.checkArgument(!timedFormatNulled.hasFlag(0x10000000));
        Preconditions.checkArgument(!timedFormatNulled.hasFlag(4));
        if (hasAppended()) {
            if (appendCount >= maxAppendCount) {
                return false;
            }
            ByteBuffer otherData = timedFormatNulled.data;
            if (otherData != null && data != null) {
                int thisSize = data.position();
                int otherSize = otherData.remaining();
                int bufferSize = thisSize + otherSize;
                if (bufferSize > 3072000) {
                    return false;
                }
            }
        }
        if (appendCount++ == 0) {
            timeUs = timedFormatNulled.timeUs;
            if (timedFormatNulled.hasFlag(1)) {
                flags = 1;
            }
        }
        ByteBuffer otherData = timedFormatNulled.data;
        if (otherData != null) {
            ensureSpaceForWrite(otherData.remaining());
            data.put(otherData);
        }
        lastTimestamp = timedFormatNulled.timeUs;
        return true;
    }
}
