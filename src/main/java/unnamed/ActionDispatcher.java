package unnamed;

import androidx.media3.datasource.DataSource;

/**
 * The app's DataSource.Factory over the film reserve (PlaybackLoader.downloadFrom): each source it
 * makes reads the reserve through a BufferedHttpSource. The media3 internals merged into this class
 * wait under src/pending.
 */
public final class ActionDispatcher implements DataSource.Factory {
    public final byte kind;
    public final Object payload;

    public ActionDispatcher(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final DataSource createDataSource() {
        return getExtractor();
    }

    public final DataSource getExtractor() {
        byte kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            default:
                FilmReserveDownloader producer = (FilmReserveDownloader) payload;
                return new BufferedHttpSource(producer);
        }
    }
}
