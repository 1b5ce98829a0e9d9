// Stand-in for an Xtream Codes IPTV server (player_api.php and the stream URLs), used by the
// app's tests and the README. Every answer comes from xtream.json beside this file; the media
// served for stream URLs (and /images/...) come from the media/ folder next to that data file.
package xtream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a local HTTP imitation of an Xtream Codes IPTV panel from one JSON data file. handle
 * sends player_api.php queries to api, /images/ paths to files under mediaDir, and all other paths
 * to stream, which checks the account before sending media. Unlike a real panel, programme times
 * are built from the current clock, known streams get one of two sample files, and load can
 * replace the catalogue while the server runs.
 */
public final class XtreamServer {
    private static final DateTimeFormatter TEXT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ARCHIVE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile JSONObject data;
    private final Path mediaDir;
    private final ZoneId zone;
    private volatile boolean verbose;

    private XtreamServer(HttpServer http, ExecutorService pool, JSONObject data, Path mediaDir) {
        this.http = http;
        this.pool = pool;
        this.data = data;
        this.mediaDir = mediaDir;
        this.zone = ZoneId.of(section("server_info").optString("timezone", "Europe/Paris"));
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads dataFile and starts serving. */
    public static XtreamServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        JSONObject data;
        try { // "{base}" in the data file stands for this server's URL (images, icons)
            data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8).replace("{base}", base));
        } catch (JSONException e) {
            http.stop(0);
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "xtream-stub");
            t.setDaemon(true);
            return t;
        });
        Path media = dataFile.toAbsolutePath().normalize().getParent().resolve("media");
        XtreamServer server = new XtreamServer(http, pool, data, media);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    /** Serves the data of dataFile from now on, as a provider's catalogue changes (media stay those of the first file). */
    public void load(Path dataFile) throws IOException {
        try {
            data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8).replace("{base}", baseUrl()));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port (default 8080)] [data file (default stubs/xtream/xtream.json)]; serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/xtream/xtream.json");
        XtreamServer server = start(port, file);
        server.verbose = true;
        System.out.println("Xtream stub serving " + file + " at " + server.baseUrl());
        for (JSONObject a : server.list("accounts")) {
            System.out.println("  account " + a.optString("username") + " / " + a.optString("password")
                    + "  status=" + server.statusOf(a) + "  exp_date=" + server.text(a.optLong("exp_date")));
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (verbose) System.out.println(method + " " + ex.getRequestURI());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, "text/plain", "Method not allowed");
            } else if (path.equals("/player_api.php")) {
                Object answer = api(query(ex.getRequestURI().getRawQuery()));
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            } else if (path.startsWith("/images/")) {
                Path img = mediaDir.resolve(path.substring("/images/".length())).normalize();
                if (!img.startsWith(mediaDir) || !Files.isRegularFile(img)) send(ex, 404, "text/plain", "Not found");
                else sendFile(ex, img, img.toString().endsWith(".png") ? "image/png" : "image/jpeg");
            } else {
                stream(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private Object api(Map<String, String> q) {
        JSONObject account = account(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        // Wrong credentials (and, for actions, a non-active account) get what real servers send.
        if (account == null || (!action.isEmpty() && !statusOf(account).equals("Active"))) {
            return obj("user_info", obj("auth", 0));
        }
        String category = q.get("category_id");
        switch (action) {
            case "": return accountInfo(account);
            case "get_live_categories": return array(data, "live_categories");
            case "get_vod_categories": return array(data, "vod_categories");
            case "get_series_categories": return array(data, "series_categories");
            case "get_live_streams": return liveStreams(category);
            case "get_vod_streams": return vodStreams(category);
            case "get_series": return seriesList(category);
            case "get_series_info": return seriesInfo(q.get("series_id"));
            case "get_vod_info": return vodInfo(q.get("vod_id"));
            case "get_short_epg": return epg(q.get("stream_id"), false, parseInt(q.get("limit"), 4));
            case "get_simple_data_table": return epg(q.get("stream_id"), true, Integer.MAX_VALUE);
            default: return new JSONArray();
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject account(String user, String pass) {
        if (user == null || pass == null) return null;
        for (JSONObject a : list("accounts")) {
            if (a.optString("username").equals(user) && a.optString("password").equals(pass)) return a;
        }
        return null;
    }

    /** The data's status, or "Expired" once exp_date (Unix seconds) is past; no exp_date never expires. */
    private String statusOf(JSONObject a) {
        long exp = a.optLong("exp_date", 0);
        return exp > 0 && exp <= now() ? "Expired" : a.optString("status", "Active");
    }

    private JSONObject accountInfo(JSONObject a) {
        JSONObject user = obj("username", a.optString("username"), "password", a.optString("password"),
                "message", "", "auth", 1, "status", statusOf(a),
                "exp_date", a.has("exp_date") ? a.optString("exp_date") : JSONObject.NULL,
                "allowed_output_formats", new JSONArray().put("m3u8").put("ts"));
        strings(a, user, "is_trial", "active_cons", "created_at", "max_connections");
        JSONObject si = section("server_info");
        long now = now();
        JSONObject server = obj("url", si.optString("url", "127.0.0.1"), "port", String.valueOf(port()),
                "server_protocol", si.optString("server_protocol", "http"), "timezone", zone.getId(),
                "timestamp_now", now, "time_now", text(now));
        strings(si, server, "https_port", "rtmp_port");
        return obj("user_info", user, "server_info", server);
    }

    // ---------------------------------------------------------------- catalogue

    /** Items of data[key] (all, or those of one category), numbered by their place in the full list. */
    private List<JSONObject> inCategory(String key, String category, List<Integer> nums) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = list(key);
        for (int i = 0; i < all.size(); i++) {
            if (category != null && !category.equals(all.get(i).optString("category_id"))) continue;
            out.add(all.get(i));
            nums.add(i + 1);
        }
        return out;
    }

    private JSONArray liveStreams(String category) {
        JSONArray out = new JSONArray();
        List<Integer> nums = new ArrayList<>();
        List<JSONObject> items = inCategory("live_streams", category, nums);
        for (int i = 0; i < items.size(); i++) {
            JSONObject s = items.get(i);
            JSONObject o = obj("num", nums.get(i), "name", s.optString("name"), "stream_type", "live",
                    "stream_id", s.optInt("stream_id"),
                    "tv_archive", s.optInt("tv_archive"), "tv_archive_duration", s.optInt("tv_archive_duration"),
                    "custom_sid", "", "direct_source", "");
            out.put(strings(s, o, "stream_icon", "epg_channel_id", "added", "category_id"));
        }
        return out;
    }

    private JSONArray vodStreams(String category) {
        JSONArray out = new JSONArray();
        List<Integer> nums = new ArrayList<>();
        List<JSONObject> items = inCategory("vod_streams", category, nums);
        for (int i = 0; i < items.size(); i++) {
            JSONObject v = items.get(i);
            JSONObject o = obj("num", nums.get(i), "name", v.optString("name"), "stream_type", "movie",
                    "stream_id", v.optInt("stream_id"),
                    "rating_5based", fiveBased(v), "container_extension", v.optString("container_extension", "mp4"),
                    "custom_sid", "", "direct_source", "");
            out.put(strings(v, o, "stream_icon", "rating", "year", "added", "category_id", "tmdb"));
        }
        return out;
    }

    private JSONObject vodInfo(String id) {
        JSONObject v = find("vod_streams", "stream_id", id);
        if (v == null) return obj("info", new JSONArray(), "movie_data", new JSONArray());
        int secs = v.optInt("duration_secs");
        JSONObject info = strings(v, new JSONObject(), "name", "plot", "cast", "director", "genre", "releasedate",
                "year", "rating");
        set(info, "duration_secs", secs);
        set(info, "duration", hms(secs));
        set(info, "backdrop_path", array(v, "backdrop_path"));
        set(info, "tmdb_id", v.optString("tmdb"));
        set(info, "movie_image", v.optString("stream_icon"));
        JSONObject movie = obj("stream_id", v.optInt("stream_id"), "name", v.optString("name"),
                "container_extension", v.optString("container_extension", "mp4"),
                "custom_sid", "", "direct_source", "");
        strings(v, movie, "added", "category_id");
        return obj("info", info, "movie_data", movie);
    }

    private JSONArray seriesList(String category) {
        JSONArray out = new JSONArray();
        List<Integer> nums = new ArrayList<>();
        List<JSONObject> items = inCategory("series", category, nums);
        for (int i = 0; i < items.size(); i++) {
            JSONObject o = seriesFields(items.get(i));
            set(o, "num", nums.get(i));
            set(o, "series_id", items.get(i).optInt("series_id"));
            out.put(o);
        }
        return out;
    }

    private JSONObject seriesFields(JSONObject s) {
        JSONObject o = strings(s, new JSONObject(), "name", "cover", "plot", "cast", "director", "genre",
                "releaseDate", "last_modified", "rating", "episode_run_time", "tmdb", "category_id");
        set(o, "rating_5based", fiveBased(s));
        set(o, "backdrop_path", array(s, "backdrop_path"));
        set(o, "youtube_trailer", "");
        return o;
    }

    private JSONObject seriesInfo(String id) {
        JSONObject s = find("series", "series_id", id);
        if (s == null) return obj("seasons", new JSONArray(), "info", new JSONArray(), "episodes", new JSONArray());
        JSONArray seasons = new JSONArray();
        JSONObject episodes = new JSONObject();
        JSONArray dataSeasons = array(s, "seasons");
        for (int i = 0; i < dataSeasons.length(); i++) {
            JSONObject season = dataSeasons.optJSONObject(i);
            int number = season.optInt("season_number", i + 1);
            JSONArray eps = array(season, "episodes");
            seasons.put(obj("id", number, "season_number", number, "name", season.optString("name", "Saison " + number),
                    "air_date", season.optString("air_date"), "episode_count", eps.length(), "overview", "",
                    "cover", s.optString("cover"), "cover_big", s.optString("cover")));
            JSONArray list = new JSONArray();
            for (int j = 0; j < eps.length(); j++) {
                JSONObject e = eps.optJSONObject(j);
                int secs = e.optInt("duration_secs");
                JSONObject info = obj("movie_image", e.optString("movie_image", s.optString("cover")),
                        "duration_secs", secs, "duration", hms(secs));
                list.put(obj("id", e.optString("id"), "episode_num", e.optInt("episode_num", j + 1),
                        "title", e.optString("title"), "container_extension", e.optString("container_extension", "mp4"),
                        "info", strings(e, info, "plot", "releasedate"), "custom_sid", "",
                        "added", s.optString("last_modified"), "season", number, "direct_source", ""));
            }
            set(episodes, String.valueOf(number), list);
        }
        return obj("seasons", seasons, "info", seriesFields(s), "episodes", episodes);
    }

    // ---------------------------------------------------------------- EPG

    /**
     * Programmes of a channel; the data gives "start" (minutes from the current half hour) and "minutes".
     * Short EPG: those not yet ended, from the current one on; data table: all, with now_playing/has_archive.
     */
    private JSONObject epg(String streamId, boolean all, int limit) {
        JSONObject channel = find("live_streams", "stream_id", streamId);
        String epgId = channel == null ? "" : channel.optString("epg_channel_id");
        JSONArray progs = epgId.isEmpty() ? new JSONArray() : array(section("epg"), epgId);
        long now = now();
        long halfHour = now - Math.floorMod(now, 1800L);
        boolean archive = channel != null && channel.optInt("tv_archive") == 1;
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < progs.length(); i++) {
            JSONObject p = progs.optJSONObject(i);
            // A real panel's EPG comes from a broadcast schedule; here programme times are made up
            // on each call as minute offsets from the current half hour. With now at 20:47, a
            // programme with start 0 and minutes 30 runs 20:30 to 21:00, and one with start -30
            // ends at 20:30.
            long start = halfHour + p.optLong("start") * 60;
            long stop = start + p.optLong("minutes", 30) * 60;
            if (!all && stop <= now) continue;
            // Values a real panel takes from its EPG source are fixed here: lang is fr and epg_id
            // is 1. The id is the stream id times 1000 plus the programme's place in the data.
            JSONObject o = obj("id", String.valueOf(channel.optInt("stream_id") * 1000 + i + 1), "epg_id", "1",
                    "title", b64(p.optString("title")), "lang", "fr", "start", text(start), "end", text(stop),
                    "description", b64(p.optString("description")), "channel_id", epgId,
                    "start_timestamp", String.valueOf(start), "stop_timestamp", String.valueOf(stop));
            if (all) {
                set(o, "now_playing", start <= now && now < stop ? 1 : 0);
                set(o, "has_archive", archive && stop <= now ? 1 : 0);
            }
            found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> o.optLong("start_timestamp")));
        return obj("epg_listings", new JSONArray(found.subList(0, Math.min(limit, found.size()))));
    }

    // ---------------------------------------------------------------- streams

    /** /live|movie|series/U/P/ID.EXT and /timeshift/U/P/MINUTES/YYYY-MM-DD:HH-MM/ID.ts */
    private void stream(HttpExchange ex, String path) throws IOException {
        String[] p = path.substring(1).split("/");
        String kind = p[0];
        int parts = kind.equals("timeshift") ? 6 : 4;
        if (!List.of("live", "movie", "series", "timeshift").contains(kind) || p.length != parts) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        JSONObject account = account(p[1], p[2]);
        if (account == null) { send(ex, 401, "text/plain", "Unauthorized"); return; }
        String status = statusOf(account);
        if (!status.equals("Active")) { send(ex, 403, "text/plain", "Account " + status); return; }
        String file = p[p.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "" : file.substring(dot + 1);
        boolean known;
        switch (kind) {
            case "movie": known = find("vod_streams", "stream_id", id) != null; break;
            case "series": known = episodeExists(id); break;
            // A real panel plays the archived programme from the given start for the given
            // minutes. Here the request only decides between a 404 and sample.ts, which is sent
            // from its beginning.
            case "timeshift": known = archiveAvailable(id, p[3], p[4]); break;
            default: known = find("live_streams", "stream_id", id) != null;
        }
        // A real panel relays each channel's or title's own stream. Here every known stream gets
        // sample.ts for .ts and sample.mp4 for .mp4, so a live channel is a finite file rather
        // than an endless stream. A .m3u8 request, a format accountInfo lists as allowed, gets a
        // 404 here.
        if (!known) send(ex, 404, "text/plain", "Unknown stream");
        else if (ext.equals("ts")) sendFile(ex, mediaDir.resolve("sample.ts"), "video/mp2t");
        else if (ext.equals("mp4")) sendFile(ex, mediaDir.resolve("sample.mp4"), "video/mp4");
        else send(ex, 404, "text/plain", "Unsupported extension");
    }

    private boolean episodeExists(String id) {
        for (JSONObject s : list("series")) {
            JSONArray seasons = array(s, "seasons");
            for (int i = 0; i < seasons.length(); i++) {
                JSONArray eps = array(seasons.optJSONObject(i), "episodes");
                for (int j = 0; j < eps.length(); j++) if (eps.optJSONObject(j).optString("id").equals(id)) return true;
            }
        }
        return false;
    }

    /** The channel has tv_archive, the duration is > 0 and the start (server time zone) is within the archive days. */
    private boolean archiveAvailable(String id, String minutes, String startText) {
        JSONObject channel = find("live_streams", "stream_id", id);
        if (channel == null || channel.optInt("tv_archive") != 1 || parseInt(minutes, 0) <= 0) return false;
        long start;
        try {
            start = LocalDateTime.parse(startText, ARCHIVE_TIME).atZone(zone).toEpochSecond();
        } catch (RuntimeException e) {
            return false;
        }
        long now = now();
        return start <= now && start >= now - channel.optLong("tv_archive_duration") * 86400L;
    }

    /**
     * Sends a file, honouring one "Range: bytes=a-b | a- | -n" (206, or 416) and HEAD, at most at the data's
     * "stream_rate" (bytes per second, as a provider's limited bandwidth; absent or 0: at full speed).
     */
    private void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        long size = Files.size(file);
        long from = 0, to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String r = range.substring(6).split(",")[0].trim();
            int dash = r.indexOf('-');
            try {
                if (dash == 0) {
                    long n = Long.parseLong(r.substring(1)); // last n bytes
                    from = n == 0 ? size : Math.max(0, size - n);
                } else {
                    from = Long.parseLong(r.substring(0, dash));
                    if (dash < r.length() - 1) to = Math.min(to, Long.parseLong(r.substring(dash + 1)));
                }
            } catch (RuntimeException e) {
                from = size; // malformed: answered as unsatisfiable
            }
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(ex, 416, "text/plain", "Range not satisfiable");
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long length = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[16384];
            long rate = data.optLong("stream_rate"), start = System.nanoTime(), sent = 0;
            for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) > 0; length -= n) {
                out.write(buf, 0, n);
                sent += n;
                long ahead = rate > 0 ? sent * 1000 / rate - (System.nanoTime() - start) / 1_000_000 : 0;
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A JSONObject from key, value pairs (Android's org.json declares a checked JSONException). */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void set(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Copies the given fields of from into to, as strings ("" when absent); returns to. */
    private static JSONObject strings(JSONObject from, JSONObject to, String... keys) {
        for (String k : keys) set(to, k, from.optString(k));
        return to;
    }

    private JSONObject section(String key) {
        JSONObject o = data.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = array(data, key);
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private JSONObject find(String key, String idField, String id) {
        for (JSONObject o : list(key)) if (id != null && o.optString(idField).equals(id)) return o;
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long now() { return Instant.now().getEpochSecond(); }

    /** Unix seconds as "yyyy-MM-dd HH:mm:ss" in the server's time zone. */
    private String text(long epochSeconds) {
        return TEXT_TIME.format(Instant.ofEpochSecond(epochSeconds).atZone(zone));
    }

    private static String hms(int secs) {
        return String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    /** rating (out of 10) halved, to two decimals. */
    private static double fiveBased(JSONObject item) { return Math.round(item.optDouble("rating", 0) * 50) / 100.0; }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
