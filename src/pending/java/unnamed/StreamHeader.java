/*
 * Parses a header payload bit by bit into a profile number, presence flags and an order-hint bit
 * count. The constructor requires frame type 1 and copies the payload's remaining bytes through a
 * read-only view, so the caller's buffer keeps its position. It reads the fields in a fixed order
 * in which earlier fields decide which later ones exist. Most values are skipped, or read and
 * dropped.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class StreamHeader {

  public final int profile;
  public final boolean reducedHeader;
  public final boolean timingDetailsPresent;
  public final boolean delayInfoPresent;
  public final boolean frameIdsPresent;
  public final boolean integerMotionVectors;
  public final boolean screenContentTools;
  public final int orderHintBits;

  public StreamHeader(Header frame) {
    Preconditions.checkArgument(frame.type == 1);
    ByteBuffer buffer = frame.payload;
    byte[] arr = new byte[buffer.remaining()];
    buffer.asReadOnlyBuffer().get(arr);

    BitReader bitReader = new BitReader(arr, arr.length);

    this.profile = bitReader.readBits(3);
    bitReader.skipBit();

    // With the reduced flag set, five bits are dropped, both timing flags are false and the
    // operating-point block is absent.
    if (this.reducedHeader = bitReader.readBit()) {
      bitReader.readBits(5);
      this.timingDetailsPresent = false;
      this.delayInfoPresent = false;
    } else {
      // The delay fields' length, read with the decoder model info, sizes each operating point's
      // parameters below.
      int bufferDelayLength = 0;
      if (bitReader.readBit()) {
        bitReader.skipBits(64);
        if (bitReader.readBit()) {
          // Variable-length value: count the leading zero bits, then skip that many bits
          int i = 0;
          while (!bitReader.readBit()) {
            i++;
          }
          // Only counts below 32 lead to a skip. Example: bits 0001 give i = 3, and 3 more bits
          // are skipped.
          if (i < 32) {
            bitReader.skipBits(i);
          }
        }
        if (this.timingDetailsPresent = bitReader.readBit()) {
          // Example: a 5-bit value of 9 gives a length of 10, so each point with its flag set
          // later skips 21 bits.
          bufferDelayLength = bitReader.readBits(5) + 1;
          bitReader.skipBits(42);
        }
      } else {
        this.timingDetailsPresent = false;
      }
      this.delayInfoPresent = bitReader.readBit();
      int presentationVersion = bitReader.readBits(5);
      // The 5-bit count is inclusive: 0 means one pass and 31 means 32.
      for (int i = 0; i <= presentationVersion; i++) {
        bitReader.skipBits(12);
        if (i == 0) {
          // A value above 7 brings one extra bit; point 0 reads it and later points skip it, so
          // every point consumes the same number of bits.
          if (bitReader.readBits(5) > 7) {
            bitReader.readBit();
          }
        } else {
          if (bitReader.readBits(5) > 7) {
            bitReader.skipBit();
          }
        }
        // Short-circuiting matters here: the per-point bit is read only when the matching flag was
        // set above.
        if (this.timingDetailsPresent && bitReader.readBit()) {
          bitReader.skipBits(2 * bufferDelayLength + 1);
        }
        if (this.delayInfoPresent && bitReader.readBit()) {
          if (i == 0) {
            bitReader.readBits(4);
          } else {
            bitReader.skipBits(4);
          }
        }
      }
    }

    // Each 4-bit value is a width minus one. Example: 3 means 4 bits are skipped.
    int vframeRate = bitReader.readBits(4);
    int b_frame_interval = bitReader.readBits(4);
    bitReader.skipBits(vframeRate + 1);
    bitReader.skipBits(b_frame_interval + 1);

    if (!this.reducedHeader) {
      this.frameIdsPresent = bitReader.readBit();
    } else {
      this.frameIdsPresent = false;
    }
    if (this.frameIdsPresent) {
      bitReader.skipBits(4);
      bitReader.skipBits(3);
    }
    bitReader.skipBits(3);

    if (this.reducedHeader) {
      this.integerMotionVectors = true;
      this.screenContentTools = true;
      this.orderHintBits = 0;
    } else {
      bitReader.skipBits(4);
      boolean translation_flag = bitReader.readBit();
      if (translation_flag) {
        bitReader.skipBits(2);
      }
      // A set first bit forces true without a second read; otherwise the second bit decides.
      if (bitReader.readBit()) {
        this.screenContentTools = true;
      } else {
        this.screenContentTools = bitReader.readBit();
      }
      if (this.screenContentTools) {
        if (bitReader.readBit()) {
          this.integerMotionVectors = true;
        } else {
          this.integerMotionVectors = bitReader.readBit();
        }
      } else {
        // Without screen content tools the flag is true and no bit is read.
        this.integerMotionVectors = true;
      }

      if (translation_flag) {
        // Example: a 3-bit value of 6 gives 7.
        this.orderHintBits = bitReader.readBits(3) + 1;
      } else {
        this.orderHintBits = 0;
      }
    }

    bitReader.skipBits(3);
    boolean bSubtitleIsPresent = bitReader.readBit();
    // These bits are read only when the conditions before them hold: the first only for profile 2
    // with the subtitle bit set, the second for any profile other than 1.
    boolean flag = this.profile == 2 && bSubtitleIsPresent && bitReader.readBit();
    boolean bHasExtendedLanguageTag = this.profile != 1 && bitReader.readBit();
    byte language = 0;
    byte region = 0;
    byte classifier = 0;
    // The three bytes stay zero unless this bit is set.
    if (bitReader.readBit()) {
      language = (byte) bitReader.readBits(8);
      region = (byte) bitReader.readBits(8);
      classifier = (byte) bitReader.readBits(8);
    }
    if (bHasExtendedLanguageTag) {
      bitReader.skipBit();
    } else if (!(language == 1 && region == 13 && classifier == 0)) {
      bitReader.skipBit();

      boolean b_assumes_ocpresent = false;
      boolean b_assumes_ocmobile = false;
      // Profile 0 assumes both flags and profile 1 neither. Other profiles read them only when
      // flag is set, and otherwise take present but not mobile.
      if (this.profile == 0) {
        b_assumes_ocpresent = true;
        b_assumes_ocmobile = true;
      } else if (this.profile == 1) {
        b_assumes_ocpresent = false;
        b_assumes_ocmobile = false;
      } else if (flag) {
        b_assumes_ocpresent = bitReader.readBit();
        if (b_assumes_ocpresent) {
          b_assumes_ocmobile = bitReader.readBit();
        } else {
          b_assumes_ocmobile = false;
        }
      } else {
        b_assumes_ocpresent = true;
        b_assumes_ocmobile = false;
      }

      if (b_assumes_ocpresent && b_assumes_ocmobile) {
        bitReader.readBits(2);
      }
    }
    bitReader.skipBit();
  }
}
