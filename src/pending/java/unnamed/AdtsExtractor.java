/*
 * Reads an ADTS audio stream. sniff checks that the input starts, after any ID3 tags, with a run
 * of valid frame headers; init registers one track; read feeds the stream to a FrameReader in
 * chunks of up to 2048 bytes. The first read may scan up to 1000 frame headers to get an average
 * frame size, then sends a bitrate seek map once the reader knows the frame duration, or an
 * unseekable map otherwise. seek resets the reader and stores the time given to the next chunk.
 * init must run before read.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class AdtsExtractor implements MediaExtractor {
    /**
     * Reads bits from headerBuffer's array, so it sees whatever bytes the latest peek put there.
     */
    public final BitReader bitArray;
    public final int flags;
    public final ParsableBytes headerBuffer;
    public final ParsableBytes readBuffer;
    public final FrameReader reader;
    public ExtractorOutput output;

    public boolean outputFormatSent;
    public boolean scanned;
    public long startOffset;
    public int avgFrameSize;
    /**
     * Holds the ID3 bytes counted by the first skipId3Header call, or -1 before it.
     */
    public long id3Length;

    public boolean outputStarted;

    @Override
    public final void release() {
    }

    @Override
    public final boolean sniff(InputSource source) throws IOException {
        StreamInput input = (StreamInput) source;
        int position;
        int startPosition = position = skipId3Header(input);
        int validFrames = 0;
        int totalSize = 0;
        do {
            ParsableBytes headerBuffer = this.headerBuffer;
            input.peekFully(headerBuffer.data, 0, 2, false);
            headerBuffer.setPosition(0);
            // The mask keeps the 12-bit ADTS sync word and the two layer bits while ignoring the
            // version and protection bits.
            if ((headerBuffer.readUnsignedShort() & 0xFFF6) == 0xFFF0) {
                // Succeeds at the fourth header in a row once the frames before it total more than
                // 188 bytes. For example, three frames of 100 bytes give 300 and pass at the
                // fourth header.
                if (++validFrames >= 4 && totalSize > 188) {
                    return true;
                }
                input.peekFully(headerBuffer.data, 0, 4, false);
                BitReader bitArray = this.bitArray;
                // The second peek continues after the two bytes already peeked, so bit 14 here is
                // bit 30 of the header, where the 13-bit frame length starts.
                bitArray.setPosition(14);
                int frameLength = bitArray.readBits(13);
                if (frameLength > 6) {
                    // The length includes the six bytes already peeked, so a length of 371
                    // advances 365 bytes to the next header.
                    input.advancePeek(frameLength - 6, false);
                    totalSize += frameLength;
                    continue;
                }
                // A length of six or less cannot hold a frame. Like a bad sync word, it restarts
                // the search one byte further on with the counts cleared.
                position++;
                input.peekPosition = 0;
                input.advancePeek(position, false);
            } else {
                position++;
                input.peekPosition = 0;
                input.advancePeek(position, false);
            }
            validFrames = 0;
            totalSize = 0;
        } while (position - startPosition < 8192);
        return false;
    }

    @Override
    public final void seek(long j, long j2) {
        this.outputStarted = false;
        this.reader.seek();
        this.startOffset = j2;
    }

    @Override
    public final int read(InputSource source, SeekPosition seekPosition) throws IOException {
        this.output.getClass();
        long length = ((StreamInput) source).length;
        int flags = this.flags;
        int seekAlways = flags & 2;
        // The scan runs if the flag with value 2 is set, or if the flag with value 1 is set and
        // the length is known. It runs at most once, since scanned is never cleared.
        if (seekAlways != 0 || (flags & 1) != 0 && length != -1L) {
            BitReader bitArray = this.bitArray;
            ParsableBytes headerBuffer = this.headerBuffer;
            if (!this.scanned) {
                this.avgFrameSize = -1;
                StreamInput input = (StreamInput) source;
                input.peekPosition = 0;
                long position = input.position;
                long totalSize = 0L;
                if (position == 0L) {
                    skipId3Header(input);
                }
                int frames = 0;
                try {
                    while (true) {
                        if (!input.peekFully(headerBuffer.data, 0, 2, true)) {
                            break;
                        }
                        headerBuffer.setPosition(0);
                        // A bad sync word sets frames to 0, so the average stays -1 and bitrate
                        // seeking is not offered.
                        if ((headerBuffer.readUnsignedShort() & 0xFFF6) != 0xFFF0) {
                            frames = 0;
                            break;
                        }
                        if (!input.peekFully(headerBuffer.data, 0, 4, true)) {
                            break;
                        }
                        bitArray.setPosition(14);
                        int frameLength = bitArray.readBits(13);
                        if (frameLength <= 6) {
                            this.scanned = true;
                            throw ParseFailure.malformed("Malformed ADTS stream", null);
                        }
                        totalSize += (long) frameLength;
                        // Stops after 1000 frames or at end of input. An EOFException while
                        // peeking also ends the scan, keeping the frames counted so far.
                        if (++frames != 1000) {
                            frameLength -= 6;
                            if (input.advancePeek(frameLength, true)) {
                                continue;
                            }
                        }
                        break;
                    }
                } catch (EOFException e) {
                    // Reaching the end of input ends the scan early
                }
                input.peekPosition = 0;
                if (frames > 0) {
                    // For example, 1000 frames totalling 418000 bytes give an average of 418.
                    this.avgFrameSize = (int) (totalSize / frames);
                } else {
                    this.avgFrameSize = -1;
                }
                this.scanned = true;
            }
        }
        ParsableBytes readBuffer = this.readBuffer;
        int read = ((StreamInput) source).read(readBuffer.data, 0, 2048);
        boolean endOfInput = read == -1;
        FrameReader reader = this.reader;
        if (!this.outputFormatSent) {
            boolean useBitrate = (flags & 1) != 0 && this.avgFrameSize > 0;
            // When bitrate seeking is possible, the seek map waits until the reader knows the
            // frame duration or the input ends. Otherwise it is sent on this first read.
            if (!useBitrate || reader.sampleDurationUs != -9223372036854775807L || endOfInput) {
                long durationUs;
                if (useBitrate && (durationUs = reader.sampleDurationUs) != -9223372036854775807L) {
                    ExtractorOutput output = this.output;
                    boolean allowUnknownLength = seekAlways != 0;
                    int frameSize = this.avgFrameSize;
                    // Frame bits per frame duration: 418 bytes and 23219 us give 3344 * 1000000 /
                    // 23219 = 144019 bits per second.
                    int bitrate = (int) (((long) frameSize << 3) * 1000000L / durationUs);
                    output.seekMap(new BitrateSeekMap(length, id3Length, bitrate, frameSize, allowUnknownLength, true));
                } else {
                    this.output.seekMap(new UnseekableMap(-9223372036854775807L));
                }
                this.outputFormatSent = true;
            }
        }
        if (endOfInput) {
            return -1;
        }
        readBuffer.setPosition(0);
        readBuffer.setLimit(read);
        // The offset stored by seek (0 before any seek) applies only to the first chunk after init
        // or a seek.
        if (!outputStarted) {
            reader.timeUs = this.startOffset;
            outputStarted = true;
        }
        reader.consume(readBuffer);
        return 0;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;

        TrackInfo trackOutput = new TrackInfo(0, 1);
        reader.createTracks(output, trackOutput);
        output.endTracks();
    }

    /**
     * Walks consecutive ID3v2 tags at the start of the input, each with a 10-byte header ending in
     * a synchsafe size. The result sums size plus 10 per tag, so one tag of size 1000 gives 1010.
     */
    public final int skipId3Header(StreamInput input) throws IOException {
        int counter = 0;

        do {
            input.peekFully(headerBuffer.data, 0, 10, false);
            headerBuffer.setPosition(0);
            // 4801587 is the "ID3" tag
            if (headerBuffer.readUnsignedInt24() != 4801587) {
                break;
            }
            headerBuffer.skipBytes(3);
            int tagSize = headerBuffer.readSynchSafeInt();
            counter += tagSize + 10;
            input.advancePeek(tagSize, false);
        } while (true);

        // Restarts the peek from the input position and leaves it just past the tags, where sniff
        // begins its search.
        input.peekPosition = 0;
        input.advancePeek(counter, false);
        if (id3Length == -1) {
            id3Length = counter;
        }
        return counter;
    }

    public AdtsExtractor(int flags) {
        this.flags = flags;
        this.reader = new FrameReader(0, null, "audio/mp4a-latm", true);
        ParsableBytes readBuffer = new ParsableBytes(2048);
        this.readBuffer = readBuffer;
        this.avgFrameSize = -1;
        this.id3Length = -1;
        ParsableBytes headerBuffer = new ParsableBytes(10);
        this.headerBuffer = headerBuffer;
        BitReader bitReader = new BitReader(headerBuffer.data, headerBuffer.data.length);
        this.bitArray = bitReader;
    }
}
