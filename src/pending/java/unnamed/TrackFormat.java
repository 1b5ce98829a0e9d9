/*
 * Holds a sample's info, reader and pipe, and at construction derives flags from the sample info.
 * It records whether the info's b field is 2 and whether the format's p string is the ITU-T T.35
 * MIME type.
 */
package unnamed;

import java.util.Objects;

public final class TrackFormat {
   public final b33 sampleInfo;
   public final i33 reader;
   public final h33 pipe;
   public final w43 trueHdHandler;
   public ap0 lastFormat;
   public int cursor;
   public final boolean isFormatTwo;
   public final boolean isItutT35;

   public TrackFormat(b33 sampleInfo, i33 reader, h33 pipe) {
      this.sampleInfo = sampleInfo;
      this.reader = reader;
      this.pipe = pipe;
      int formatVersion = sampleInfo.b;
      ap0 format = sampleInfo.g;
      this.isFormatTwo = formatVersion == 2;
      this.isItutT35 = Objects.equals(format.p, "application/x-itut-t35");
      // A w43 handler is created only when the format string is "audio/true-hd"; any other value
      // leaves the field null.
      this.trueHdHandler = "audio/true-hd".equals(format.p) ? new w43() : null;
   }
}
