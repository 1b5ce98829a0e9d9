package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The chunk file of the film reserve that a BufferedHttpSource reads: the 8 MiB file holding an
 * offset, opened when the reading enters it.
 */
public final class Chunk {
    public FilmReserveDownloader reserve;
    public int segmentIndex;
    public Object file;

    /** Reads at most len bytes at offset of the film (within one chunk file). */
    public int read(long offset, byte[] buf, int off, int len) throws IOException {
        int index = (int) (offset / 8388608L);
        if (index != segmentIndex || file == null) {
            if (file != null) {
                ((RandomAccessFile) file).close();
            }
            file = new RandomAccessFile(reserve.fileFor(index), "r");
            segmentIndex = index;
        }
        RandomAccessFile chunkFile = (RandomAccessFile) file;
        chunkFile.seek(offset % 8388608L);
        return chunkFile.read(buf, off, len);
    }
}
