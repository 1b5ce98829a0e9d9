package unnamed;

import java.net.HttpURLConnection;

/**
 * Drops the film reserve's stalled connection off the reading thread (BufferedHttpSource), so that
 * the downloader reconnects.
 */
public final class ConnectionReader implements Runnable {
    public final FilmReserveDownloader reserve;
    public final HttpURLConnection connection;
    public final byte kind;

    public ConnectionReader(FilmReserveDownloader reserve, HttpURLConnection connection, byte kind) {
        this.reserve = reserve;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            connection.disconnect();
        } catch (Throwable ignored) {
        }
    }
}
