// Stand-in for the dashboard ("tableau de bord") the app's agent reports to (AgentSync): it registers
// TVs (/agent/inscription), takes their reports and hands them their queued orders (/agent/signal),
// records the orders' results (/agent/fait), keeps each household's shared settings (/agent/synchro)
// and serves the app's update for a branch (/agent/apk/<branche>). It is also the licence server,
// and it always refuses the licence. Everything comes from dashboard.json (or the file given), which
// it writes back after each change and reads again when it is edited, e.g. to queue an order.
package dashboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private String loaded;
    private volatile boolean verbose;

    private DashboardServer(HttpServer http, ExecutorService pool, Path dataFile) {
        this.http = http;
        this.pool = pool;
        this.dataFile = dataFile;
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads dataFile and starts serving. */
    public static DashboardServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dashboard-stub");
            t.setDaemon(true);
            return t;
        });
        DashboardServer server = new DashboardServer(http, pool, dataFile);
        try {
            server.data();
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The address to give the app (its "tdbUrl" setting): http://127.0.0.1:PORT */
    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port (default 8082)] [data file (default target/tableau/dashboard.json, a copy)]; serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        Path file = Paths.get(args.length > 1 ? args[1] : "target/tableau/dashboard.json");
        DashboardServer server = start(port, file);
        server.verbose = true;
        System.out.println("Dashboard stub serving " + file + " at " + server.url());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (verbose) System.out.println(ex.getRequestMethod() + " " + path);
            synchronized (this) {
                JSONObject data = data();
                if (path.equals("/agent/inscription") && ex.getRequestMethod().equals("POST")) {
                    send(ex, 200, register(data, body(ex)));
                } else if (!path.startsWith("/agent/")) {
                    send(ex, 404, error("inconnu"));
                } else {
                    JSONObject tele = find(data.getJSONArray("teles"), "id", ex.getRequestHeaders().getFirst("X-Tele"));
                    if (tele == null || !tele.optString("secret").equals(ex.getRequestHeaders().getFirst("X-Secret"))) {
                        send(ex, 401, error("télé inconnue"));
                    } else if (path.startsWith("/agent/apk/") && ex.getRequestMethod().equals("GET")) {
                        apk(ex, data, path.substring("/agent/apk/".length()));
                    } else if (!ex.getRequestMethod().equals("POST")) {
                        send(ex, 405, error("méthode"));
                    } else if (path.equals("/agent/signal")) {
                        send(ex, 200, signal(data, tele, body(ex)));
                    } else if (path.equals("/agent/fait")) {
                        send(ex, 200, done(tele, body(ex)));
                    } else if (path.equals("/agent/synchro")) {
                        send(ex, 200, synchro(data, tele, body(ex)));
                    } else {
                        send(ex, 404, error("inconnu"));
                    }
                }
                save(data);
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 500, error("stub : " + e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- answers

    /** A new TV: its id and secret, and the licence (refused). */
    private JSONObject register(JSONObject data, JSONObject request) throws JSONException {
        JSONArray teles = data.getJSONArray("teles");
        int n = teles.length() + 1;
        while (find(teles, "id", "tele-" + n) != null) n++;
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        JSONObject tele = new JSONObject().put("id", "tele-" + n).put("secret", HexFormat.of().formatHex(secret))
                .put("inscription", request).put("inscrite", System.currentTimeMillis())
                .put("ordres", new JSONArray()).put("faits", new JSONArray());
        teles.put(tele);
        return new JSONObject().put("id", tele.get("id")).put("secret", tele.get("secret")).put("licence", licence(data));
    }

    /**
     * The report (the TV's state under "etat", its errors and log lines) is kept. The answer: the
     * licence (refused), the report interval, the TV's household (or none), the version of its branch
     * and the orders not yet done.
     */
    private JSONObject signal(JSONObject data, JSONObject tele, JSONObject report) throws JSONException {
        tele.put("rapport", report).put("vu", System.currentTimeMillis()).put("famille", family(report));
        String branch = tele.getJSONObject("inscription").optString("branche");
        JSONObject version = data.getJSONObject("versions").optJSONObject(branch);
        JSONObject household = household(data, tele.optString("famille"));
        return new JSONObject().put("licence", licence(data)).put("intervalle", data.optLong("intervalle"))
                .put("foyer", household == null ? JSONObject.NULL : household.get("id"))
                .put("branche", branch)
                .put("version", version == null ? JSONObject.NULL : new JSONObject().put("versionCode", version.optLong("versionCode")))
                .put("ordres", tele.getJSONArray("ordres"));
    }

    /** The results of orders: each done order leaves the queue for the TV's list of done orders. */
    private JSONObject done(JSONObject tele, JSONObject request) throws JSONException {
        JSONObject results = request.optJSONObject("resultats");
        JSONArray queue = tele.getJSONArray("ordres"), left = new JSONArray();
        for (int i = 0; i < queue.length(); i++) {
            JSONObject order = queue.getJSONObject(i);
            String id = order.optString("id");
            if (results != null && results.has(id)) {
                tele.getJSONArray("faits").put(order.put("resultat", results.get(id)).put("quand", System.currentTimeMillis()));
            } else {
                left.put(order);
            }
        }
        tele.put("ordres", left);
        return new JSONObject().put("ok", true);
    }

    /**
     * A household holds the newest value of each shared setting ("f" file, "k" key), each numbered
     * ("n") in the order it came and marked with the TV it came from. A TV belongs to the household
     * of its family name ("famille", the latest its reports or its shared settings gave). A TV not
     * yet in it is asked to join ("rejoindre"): it then sends all its shared settings and gets the
     * household's. Otherwise its changes are kept where newer ("quand") and it gets the others'
     * changes since its cursor.
     */
    private JSONObject synchro(JSONObject data, JSONObject tele, JSONObject request) throws JSONException {
        JSONArray changes = request.optJSONArray("changements");
        for (int i = 0; changes != null && i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            if (change.optString("f").equals("compte") && change.optString("k").equals("famille")) tele.put("famille", change.optString("v"));
        }
        JSONObject household = household(data, tele.optString("famille"));
        if (household == null) return new JSONObject().put("foyer", JSONObject.NULL);
        JSONArray members = household.getJSONArray("teles");
        boolean member = false;
        for (int i = 0; i < members.length(); i++) member |= members.getString(i).equals(tele.getString("id"));
        if (!request.optBoolean("rejoindre") && (!member || !request.optString("foyer").equals(household.getString("id")))) {
            return new JSONObject().put("foyer", household.get("id")).put("rejoindre", true);
        }
        if (!member) members.put(tele.getString("id"));
        JSONArray stored = household.getJSONArray("changements");
        for (int i = 0; changes != null && i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i);
            JSONObject known = null;
            for (int j = 0; j < stored.length() && known == null; j++) {
                JSONObject s = stored.getJSONObject(j);
                if (s.optString("f").equals(change.optString("f")) && s.optString("k").equals(change.optString("k"))) known = s;
            }
            if (known != null && known.optLong("quand") > change.optLong("quand")) continue;
            if (known != null) stored.remove(indexOf(stored, known));
            long n = household.optLong("curseur") + 1;
            household.put("curseur", n);
            stored.put(new JSONObject(change.toString()).put("n", n).put("tele", tele.getString("id")));
        }
        long since = request.optBoolean("rejoindre") ? 0L : request.optLong("curseur");
        JSONArray answer = new JSONArray();
        for (int j = 0; j < stored.length(); j++) {
            JSONObject s = stored.getJSONObject(j);
            if (s.optLong("n") > since && !s.optString("tele").equals(tele.getString("id"))) {
                JSONObject change = new JSONObject(s.toString());
                change.remove("n");
                change.remove("tele");
                answer.put(change);
            }
        }
        return new JSONObject().put("foyer", household.get("id")).put("curseur", household.optLong("curseur")).put("changements", answer);
    }

    /** The update of a branch, as the data names it (a file beside the data file). */
    private void apk(HttpExchange ex, JSONObject data, String branch) throws IOException, JSONException {
        JSONObject version = data.getJSONObject("versions").optJSONObject(branch);
        Path file = version == null ? null : dataFile.toAbsolutePath().resolveSibling(version.getString("apk"));
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, error("pas de version pour « " + branch + " »"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The licence server's one answer: refused, with no code, and whom to contact. */
    private static JSONObject licence(JSONObject data) throws JSONException {
        JSONObject offer = data.optJSONObject("licence");
        return new JSONObject().put("etat", "refusée").put("fin", 0).put("code", "")
                .put("contact", offer == null ? "" : offer.optString("contact"))
                .put("prix", offer == null ? "" : offer.optString("prix"));
    }

    /** The family name in a report (the TV's state). */
    private static String family(JSONObject report) {
        JSONObject state = report == null ? null : report.optJSONObject("etat");
        return state == null ? "" : state.optString("famille");
    }

    /** The household of a family name, made when the first TV of that name asks; none without a name. */
    private static JSONObject household(JSONObject data, String family) throws JSONException {
        String name = family == null ? "" : family.trim();
        if (name.isEmpty()) return null;
        JSONArray households = data.getJSONArray("foyers");
        JSONObject household = find(households, "nom", name);
        if (household == null) {
            household = new JSONObject().put("id", "foyer-" + (households.length() + 1)).put("nom", name)
                    .put("curseur", 0).put("teles", new JSONArray()).put("changements", new JSONArray());
            households.put(household);
        }
        return household;
    }

    // ---------------------------------------------------------------- data

    /** The data, read again when the file changed since it was last read or written. */
    private synchronized JSONObject data() throws IOException {
        String modified = stamp();
        if (data == null || !modified.equals(loaded)) {
            try {
                data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                if (data == null) throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
                System.out.println("Data file " + dataFile + " unreadable, kept the last one: " + e.getMessage());
            }
            loaded = modified;
        }
        return data;
    }

    /** Written whole to a file beside, then moved over the data file, so a reader never sees half of it. */
    private void save(JSONObject data) throws IOException, JSONException {
        Path next = dataFile.resolveSibling(dataFile.getFileName() + ".tmp");
        Files.writeString(next, data.toString(2) + "\n", StandardCharsets.UTF_8);
        Files.move(next, dataFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        loaded = stamp();
    }

    /** The data file's time and size: an edit changes them. */
    private String stamp() throws IOException {
        return Files.getLastModifiedTime(dataFile) + " " + Files.size(dataFile);
    }

    private static JSONObject find(JSONArray array, String field, String value) {
        for (int i = 0; value != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && value.equals(o.optString(field))) return o;
        }
        return null;
    }

    private static int indexOf(JSONArray array, Object element) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == element) return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- http

    /** The stand-in's error body. */
    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("erreur", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject body(HttpExchange ex) throws IOException, JSONException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isBlank() ? new JSONObject() : new JSONObject(text);
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
