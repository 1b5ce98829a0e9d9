package unnamed;

import java.util.Objects;

/**
Reads MPEG audio frames from elementary stream data and outputs each frame as a sample.
*/
public final class Mp3Reader implements Extractor {

  private static final int STATE_FINDING_HEADER = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  private static final long TIME_UNSET = -9223372036854775807L;
  private static final int MAX_INPUT_BUFFER_SIZE = 4096;
  private static final int TRACK_TYPE_AUDIO = 1;

  public String formatId;
  public byte state;
  public final ParsableBytes headerBuffer;
  public final FrameHeader header;
  public TrackOutput output;

  public int sampleSize;
  public long sampleDurationUs;

  public boolean hasOutputFormat;
  public int bytesRead;

  public long timeUs;
  public boolean lastByteWas0xFF;
  public final int bitrate;
  public final String language;
  public final String trackId;

  /**
   * Byte 0 of headerBuffer is preset to 0xFF because findHeader copies only the second sync byte
   * into byte 1.
   */
  public Mp3Reader(int bitrate, String trackId, String language) {
    this.state = STATE_FINDING_HEADER;
    this.headerBuffer = new ParsableBytes(4);
    headerBuffer.data[0] = (byte) 0xff;
    this.header = new FrameHeader();
    // timeUs stays unset until setTimeUs is called, and readSample requires it to be set before
    // the first sample completes.
    this.timeUs = TIME_UNSET;
    this.language = language;
    this.bitrate = bitrate;
    this.trackId = trackId;
  }

  @Override
  public void reset() {
    state = STATE_FINDING_HEADER;
    bytesRead = 0;
    lastByteWas0xFF = false;
    timeUs = TIME_UNSET;
  }

  @Override
  public void consume(ParsableBytes data) {
    // initTrack must run before consume, because output is null until then.
    Objects.requireNonNull(output);
    // Each step consumes bytes or changes state, so the loop ends when the buffer is empty. A
    // partial header or sample resumes on the next call.
    while (data.bytesLeft() > 0) {
      switch (state) {
          case STATE_FINDING_HEADER:
            findHeader(data);
            break;
          case STATE_READING_HEADER:
            readHeaderRemainder(data);
            break;
          case STATE_READING_SAMPLE:
            readSample(data);
            break;
          default:
            Fail.illegalState();
            return;
      }
    }
  }

  @Override
  public void setTimeUs(int trackIndex, long timeUs) {
    this.timeUs = timeUs;
  }

  @Override
  public void initTrack(TrackFactory extractorOutput, TrackInfo idGenerator) {

    idGenerator.generateNewId();
    idGenerator.checkInitialized();
    formatId = idGenerator.formatId;
    idGenerator.checkInitialized();
    output = extractorOutput.track(idGenerator.trackId, TRACK_TYPE_AUDIO);
  }

  // Internal methods.

  /**
   * Attempts to locate the start of the next frame header.
   *
 * <p>If a frame header is located then the state changes to {@link #STATE_READING_HEADER} and
 * the read position of the data is set to just after the two sync bytes. If a frame header is not
 * located then the read position is set to the limit.
   *
   * @param pesBuffer The buffer to read from.
   */
  private void findHeader(ParsableBytes pesBuffer) {
    byte[] data = pesBuffer.data;
    int startOffset = pesBuffer.position;
    int endOffset = pesBuffer.limit;
    for (int i = startOffset; i < endOffset; i++) {
      // A sync is 0xFF followed by a byte with its top three bits set. lastByteWas0xFF carries the
      // first byte across calls, so a sync split between buffers is still found.
      boolean found = (data[i] & 0xFF) == 0xFF;
      boolean mpegAudioHeader = lastByteWas0xFF && (data[i] & 0xE0) == 0xE0;
      lastByteWas0xFF = found;
      if (mpegAudioHeader) {
        pesBuffer.setPosition(i + 1);
        // Keep the second sync byte; the first one is already 0xFF in the header buffer.
        lastByteWas0xFF = false;
        headerBuffer.data[1] = (data[i]);
        bytesRead = 2;
        state = STATE_READING_HEADER;
        return;
      }
    }
    pesBuffer.setPosition(endOffset);
  }

  /**
   * Attempts to read the remaining bytes of the frame header and, if it is valid, outputs the
 * format (once) and the header, then changes the state to {@link #STATE_READING_SAMPLE}.
 *
 * <p>If more data is required, the read position is advanced by the amount of data read, to
 * allow resuming from the next buffer if the remaining data is not available.
   *
   * @param pesBuffer The buffer to read data from.
   */
  private void readHeaderRemainder(ParsableBytes pesBuffer) {
    int bytesToRead = Math.min(pesBuffer.bytesLeft(), 4 - bytesRead);
    pesBuffer.readBytes(headerBuffer.data, bytesRead, bytesToRead);
    bytesRead += bytesToRead;
    if (bytesRead < 4) {
      // We haven't read the whole header yet.
      return;
    }

    headerBuffer.setPosition(0);
    if (!header.setForHeaderData(headerBuffer.readInt())) {
      // Not a valid header. Reset state and look for the next sync.
      bytesRead = 0;
      state = STATE_FINDING_HEADER;
      return;
    }

    // We've found and read a valid header. Read the sample.
    sampleSize = header.frameSize;
    if (!hasOutputFormat) {
      // This is computed once, from the first valid header. For example, 1152 samples at 44100 Hz
      // gives 26122 us. The division truncates, so timestamps fall behind by under 1 us per frame.
      sampleDurationUs = (1000000L * header.samplesPerFrame) / header.sampleRate;
      FormatBuilder builder  = new FormatBuilder();
      builder.id = formatId;
      builder.containerMimeType = MimeTypeUtil.normalize(language);
      builder.sampleMimeType = MimeTypeUtil.normalize(header.mimeType);
      builder.maxInputSize = MAX_INPUT_BUFFER_SIZE ;
      builder.channelCount = header.channels;
      builder.sampleRate = header.sampleRate;
      builder.language = trackId;
      builder.roleFlags = bitrate;
      Format format = new Format(builder);

      output.format( format);
      hasOutputFormat = true;
    }
    headerBuffer.setPosition(0);
    // The 4 header bytes are sent as the start of the sample.
    output.sampleData(4, headerBuffer);
    state = STATE_READING_SAMPLE;
  }

  /**
   * Attempts to read the remainder of the sample.
   *
 * <p>If the sample is read in its entirety, the output is sent for the sample, the state
 * is changed to {@link #STATE_FINDING_HEADER} and the read position of the data is set to the
 * end of the sample.
 *
 * <p>If more data is required, the read position of the data is set to the limit, allowing
 * resuming from the next buffer.
   */
  @SuppressWarnings("ReferenceEquality")
  private void readSample(ParsableBytes pesBuffer) {
    // bytesRead is still 4 from the header, so the header counts toward sampleSize.
    int bytesToRead = Math.min(pesBuffer.bytesLeft(), sampleSize - bytesRead);
    output.sampleData(bytesToRead, pesBuffer);
    bytesRead += bytesToRead;
    if (bytesRead < sampleSize) {
      // We haven't read the whole sample.
      return;
    }
    Assertions.checkState(timeUs != TIME_UNSET);
    output.sampleMetadata(timeUs, 1, sampleSize, 0, null);
    // This step assumes every frame lasts as long as the first one.
    timeUs += sampleDurationUs;
    // Reset state.
    bytesRead = 0;
    state = STATE_FINDING_HEADER;
  }
}
