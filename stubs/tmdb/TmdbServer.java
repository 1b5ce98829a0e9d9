// Stand-in for the TMDB v3 web API (api.themoviedb.org/3: genre lists, trending, film and series
// details, recommendations, a series' cast and seasons, discover, popular and top rated), used by the app's tests. Every answer
// comes from tmdb.json beside this file; requests need one of its api_keys (api_key=... or Bearer).
package tmdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a local HTTP imitation of part of the TMDB v3 API from one JSON data file. handle checks
 * the method, API key and page, then answer matches the path against the route patterns. page,
 * listEntry and details shape the stored titles into TMDB's list and details forms. Unlike TMDB,
 * answers come only from titles in that file.
 */
public final class TmdbServer {
    private static final int PAGE_SIZE = 20;
    private static final Pattern TITLE = Pattern.compile("/3/(movie|tv)/(\\d+)(/recommendations)?");
    private static final Pattern LIST = Pattern.compile("/3/(movie|tv)/(popular|top_rated)");
    private static final Pattern DISCOVER = Pattern.compile("/3/discover/(movie|tv)");
    private static final Pattern GENRES = Pattern.compile("/3/genre/(movie|tv)/list");
    private static final Pattern TRENDING = Pattern.compile("/3/trending/(all|movie|tv)/week");
    private static final Pattern CREDITS = Pattern.compile("/3/tv/(\\d+)/aggregate_credits");
    private static final Pattern SEASON = Pattern.compile("/3/tv/(\\d+)/season/(\\d+)");
    /** Fields of the data that are the stand-in's own, not TMDB's. */
    private static final List<String> OWN_FIELDS = List.of("recommendations", "trending", "providers", "networks", "cast", "season_episodes");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject data;
    private volatile boolean verbose;

    private TmdbServer(HttpServer http, ExecutorService pool, JSONObject data) {
        this.http = http;
        this.pool = pool;
        this.data = data;
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads dataFile and starts serving. */
    public static TmdbServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        JSONObject data;
        try {
            data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            http.stop(0);
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tmdb-stub");
            t.setDaemon(true);
            return t;
        });
        TmdbServer server = new TmdbServer(http, pool, data);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The API base to give the app (its "tmdbUrl" setting): http://127.0.0.1:PORT/3/ */
    public String apiUrl() { return "http://127.0.0.1:" + port() + "/3/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port (default 8081)] [data file (default stubs/tmdb/tmdb.json)]; serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/tmdb/tmdb.json");
        TmdbServer server = start(port, file);
        server.verbose = true;
        System.out.println("TMDB stub serving " + file + " at " + server.apiUrl() + ", keys " + server.data.optJSONArray("api_keys"));
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : q.get("api_key");
            if (!ex.getRequestMethod().equals("GET")) {
                send(ex, 405, error(3, "Method not allowed."));
            } else if (key == null || !strings(data.optJSONArray("api_keys")).contains(key)) {
                send(ex, 401, error(7, "Invalid API key: You must be granted a valid key."));
            } else {
                int page = parseInt(q.getOrDefault("page", "1"), 0);
                Object answer = page < 1 || page > 500 ? null : answer(ex.getRequestURI().getPath(), q, page);
                if (answer != null) {
                    send(ex, 200, answer);
                } else if (page < 1 || page > 500) {
                    send(ex, 400, error(22, "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer."));
                } else {
                    send(ex, 404, error(34, "The resource you requested could not be found."));
                }
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 500, error(11, "Stub error: " + e));
        } finally {
            ex.close();
        }
    }

    /** The answer to a known path, or null for a path or title the data does not have. */
    private Object answer(String path, Map<String, String> q, int page) throws JSONException {
        Matcher m;
        if ((m = GENRES.matcher(path)).matches()) {
            return new JSONObject().put("genres", data.getJSONObject("genres").getJSONArray(m.group(1)));
        }
        if ((m = TRENDING.matcher(path)).matches()) {
            List<JSONObject> trending = new ArrayList<>();
            // Unlike TMDB, which ranks trending titles from its own activity figures, a title is
            // trending here only when the data marks it trending: true. The list is those titles
            // sorted by popularity, highest first, with films and series merged for all.
            for (String kind : m.group(1).equals("all") ? List.of("movie", "tv") : List.of(m.group(1))) {
                for (JSONObject t : titles(kind)) {
                    if (t.optBoolean("trending")) trending.add(t);
                }
            }
            return page(trending, Comparator.comparingDouble(t -> -t.optDouble("popularity")), page);
        }
        if ((m = LIST.matcher(path)).matches()) {
            String field = m.group(2).equals("popular") ? "popularity" : "vote_average";
            return page(titles(m.group(1)), Comparator.comparingDouble(t -> -t.optDouble(field)), page);
        }
        if ((m = DISCOVER.matcher(path)).matches()) {
            return discover(m.group(1), q, page);
        }
        if ((m = CREDITS.matcher(path)).matches()) {
            JSONObject title = title("tv", m.group(1));
            if (title == null) return null;
            // TMDB's aggregate_credits gives each person an id, roles and more; here each cast
            // entry has only a name and an order taken from the title's cast list.
            JSONArray cast = new JSONArray();
            List<String> names = strings(title.optJSONArray("cast"));
            for (int i = 0; i < names.size(); i++) {
                cast.put(new JSONObject().put("name", names.get(i)).put("order", i));
            }
            return new JSONObject().put("id", title.opt("id")).put("cast", cast);
        }
        if ((m = SEASON.matcher(path)).matches()) {
            JSONObject title = title("tv", m.group(1));
            JSONObject seasons = title == null ? null : title.optJSONObject("season_episodes");
            JSONArray episodes = seasons == null ? null : seasons.optJSONArray(m.group(2));
            if (episodes == null) return null;
            // TMDB's season details also carry the season's id, name, overview and air date; here
            // the answer holds only the season number and the episode array stored in
            // season_episodes under that number, as stored.
            return new JSONObject().put("season_number", Integer.parseInt(m.group(2))).put("episodes", episodes);
        }
        if ((m = TITLE.matcher(path)).matches()) {
            JSONObject title = title(m.group(1), m.group(2));
            if (title == null) return null;
            if (m.group(3) == null) return details(title);
            // TMDB computes recommendations itself; here they are the ids listed in the title's
            // recommendations field, kept in that order and unsorted, with ids not found in the
            // data skipped.
            List<JSONObject> recommended = new ArrayList<>();
            for (String id : strings(title.optJSONArray("recommendations"))) {
                JSONObject other = title(m.group(1), id);
                if (other != null) recommended.add(other);
            }
            return page(recommended, null, page);
        }
        return null;
    }

    // ---------------------------------------------------------------- answers

    /**
     * discover/{movie|tv}: with_genres ("," all of, "|" any of), without_genres, vote_count.gte,
     * vote_average.gte, with_networks (series), with_watch_providers in watch_region (films) and
     * sort_by (popularity, vote_average, vote_count, release date; .asc or .desc).
     */
    private JSONObject discover(String kind, Map<String, String> q, int page) throws JSONException {
        // Only the filters named above are applied. Other discover parameters TMDB accepts, such
        // as a release year or a cast filter, are ignored here, so the answer may hold titles TMDB
        // would leave out.
        List<Predicate<JSONObject>> tests = new ArrayList<>();
        if (q.containsKey("with_genres")) tests.add(t -> matches(q.get("with_genres"), strings(t.optJSONArray("genre_ids"))));
        if (q.containsKey("without_genres")) {
            List<String> without = List.of(q.get("without_genres").split("[,|]"));
            tests.add(t -> strings(t.optJSONArray("genre_ids")).stream().noneMatch(without::contains));
        }
        if (q.containsKey("vote_count.gte")) tests.add(t -> t.optDouble("vote_count", 0) >= Double.parseDouble(q.get("vote_count.gte")));
        if (q.containsKey("vote_average.gte")) tests.add(t -> t.optDouble("vote_average", 0) >= Double.parseDouble(q.get("vote_average.gte")));
        if (q.containsKey("with_networks")) tests.add(t -> matches(q.get("with_networks"), strings(t.optJSONArray("networks"))));
        if (q.containsKey("with_watch_providers")) {
            String region = q.getOrDefault("watch_region", "");
            tests.add(t -> {
                JSONObject providers = t.optJSONObject("providers");
                return matches(q.get("with_watch_providers"), strings(providers == null ? null : providers.optJSONArray(region)));
            });
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : titles(kind)) {
            if (tests.stream().allMatch(test -> test.test(t))) found.add(t);
        }
        String[] sort = q.getOrDefault("sort_by", "popularity.desc").split("\\.");
        String field = sort[0].equals("primary_release_date") ? "release_date" : sort[0];
        Comparator<JSONObject> order = field.endsWith("_date")
                ? Comparator.comparing(t -> t.optString(field))
                : Comparator.comparingDouble(t -> t.optDouble(field, 0));
        return page(found, sort.length > 1 && sort[1].equals("asc") ? order : order.reversed(), page);
    }

    /** "a,b" needs every value, "a|b" any of them. */
    private static boolean matches(String wanted, List<String> values) {
        if (wanted.contains("|")) return List.of(wanted.split("\\|")).stream().anyMatch(values::contains);
        return values.containsAll(List.of(wanted.split(",")));
    }

    /** One page of results in TMDB's list form, sorted when order is given. */
    private JSONObject page(List<JSONObject> all, Comparator<JSONObject> order, int page) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>(all);
        if (order != null) sorted.sort(order);
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sorted.size(), page * PAGE_SIZE); i++) {
            results.put(listEntry(sorted.get(i)));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_pages", Math.max(1, (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE))
                .put("total_results", sorted.size());
    }

    /** A title as lists show it: TMDB's fields, its media_type, no stand-in fields. */
    private JSONObject listEntry(JSONObject title) throws JSONException {
        JSONObject entry = tmdbFields(title);
        entry.put("media_type", kindOf(title));
        return entry;
    }

    /** A title as its details page shows it: genres as {id, name}, no genre_ids. */
    private JSONObject details(JSONObject title) throws JSONException {
        JSONObject entry = tmdbFields(title);
        entry.remove("genre_ids");
        JSONArray genres = new JSONArray();
        JSONArray names = data.getJSONObject("genres").getJSONArray(kindOf(title));
        for (String id : strings(title.optJSONArray("genre_ids"))) {
            for (int i = 0; i < names.length(); i++) {
                if (String.valueOf(names.getJSONObject(i).opt("id")).equals(id)) genres.put(names.getJSONObject(i));
            }
        }
        return entry.put("genres", genres);
    }

    private static JSONObject tmdbFields(JSONObject title) throws JSONException {
        JSONObject entry = new JSONObject(title.toString());
        for (String own : OWN_FIELDS) entry.remove(own);
        return entry;
    }

    // ---------------------------------------------------------------- data

    private List<JSONObject> titles(String kind) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    private JSONObject title(String kind, String id) {
        for (JSONObject t : titles(kind)) {
            if (String.valueOf(t.opt("id")).equals(id)) return t;
        }
        return null;
    }

    /** Films carry a title, series a name. */
    private static String kindOf(JSONObject title) {
        return title.has("title") ? "movie" : "tv";
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(String.valueOf(array.opt(i)));
        return list;
    }

    // ---------------------------------------------------------------- http

    /** TMDB's error body. */
    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("success", false).put("status_code", code).put("status_message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
