/*
 * Keeps account settings in the "compte" SharedPreferences and fetches movie and TV listings from
 * the TMDB API. The two untyped fields change meaning with the use: preference and meta-data
 * methods cast second to SharedPreferences and first to a Context, while fetchTmdb casts first to
 * the API key string and second to an OkHttpClient, so a holder built for one role throws
 * ClassCastException in the other. The TMDB methods share one path: fetchTmdb returns the parsed
 * JSON, parseSearchResults turns its results array into TmdbTitle items, and callers then filter
 * those by vote count, average and genre. The Context constructor also sets the static base URL
 * that every later fetchTmdb call reads.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppDataHolder {

    /**
     * Holds the SharedPreferences when the holder is built from a Context, or the OkHttpClient
     * that fetchTmdb casts it to when it is built from two values.
     */
    public Object second;

    /**
     * Holds the Context that readMetaData uses, or the API key string that fetchTmdb reads.
     */
    public Object first;

    /** The real TMDB API base, the default of the "compte" setting {@code tmdbUrl}. */
    public static final String TMDB_URL = "https://api.themoviedb.org/3/";

    /**
     * The TMDB API base every TMDB client uses, path appended: the {@code tmdbUrl} setting of the
     * last "compte" store built, else {@link #TMDB_URL}.
     */
    public static volatile String tmdbBaseUrl = TMDB_URL;

    /** The "compte" preferences, for callers that write {@code store.prefs}. */
    public final SharedPreferences getPrefs() {
        // The cast fails if this holder was built with an OkHttpClient in second.
        return (SharedPreferences) this.second;
    }

    /**
     * Items are dropped when they are not objects, when media_type (or defaultType if media_type
     * is missing) is neither movie nor tv, or when id is missing. A missing results array returns
     * the shared empty list.
     */
    public static List parseSearchResults(JSONObject jsonObject, String defaultType) {
        try {
            // optJSONArray yields null both when results is absent and when it is not an array, so
            // both cases return the empty list.
            JSONArray results = jsonObject.optJSONArray("results");
            // The same read-only empty instance is reused as genreIds for items without genre_ids,
            // so all such titles share one list.
            List empty = CollectionsKt.emptyList();
            if (results == null) {
                return empty;
            }
            // Indexes run from 0 up to, but not including, the length, so an empty array returns
            // an empty ArrayList.
            IntRange range = Emitter.until(0, results.length());
            ArrayList list = new ArrayList<>();
            Iterator iterator = range.iterator();
            while (true) {
                IntIterator cursor = (IntIterator) iterator;
                if (!cursor.hasNext()) {
                    return list;
                }
                // optJSONObject gives null for entries that are not objects; those skip the whole
                // parse block and add nothing.
                JSONObject item = results.optJSONObject(cursor.nextInt());
                String backdropUrl = null;
                // Both variables start as null on each pass, so a dropped item leaves title null
                // and the check below adds nothing.
                Object title = null;
                parse: {
                    if (item != null) {
                        String mediaType = JsonUtils.optStringOrNull(item, "media_type");
                        // The item's own media_type wins over defaultType, and with neither the
                        // item is dropped. Example: no media_type with defaultType "movie" gives a
                        // movie title, while media_type "person" is dropped whatever defaultType
                        // is.
                        if (mediaType == null) {
                            if (defaultType == null) {
                                break parse;
                            }
                            mediaType = defaultType;
                        }
                        if (mediaType.equals("movie") || mediaType.equals("tv")) {
                            String id = JsonUtils.optStringOrNull(item, "id");
                            if (id != null) {
                                // Movies carry title and shows carry name; the first one present
                                // is used, and an item with neither still gets an empty name
                                // rather than being dropped.
                                String name = JsonUtils.optStringOrNull(item, "title");
                                if (name == null) {
                                    name = JsonUtils.optStringOrNull(item, "name");
                                    if (name == null) {
                                        name = "";
                                    }
                                }
                                String overview = JsonUtils.optStringOrNull(item, "overview");
                                String backdropPath = JsonUtils.optStringOrNull(item, "backdrop_path");
                                if (backdropPath != null) {
                                    // backdrop_path is appended to the w1280 image base, so
                                    // "/abc.jpg" becomes that base followed by /abc.jpg; with no
                                    // path the URL stays null.
                                    backdropUrl = "https://image.tmdb.org/t/p/w1280".concat(backdropPath);
                                }
                                // Missing counts and averages read as 0, which every vote filter
                                // in this class rejects.
                                int voteCount = item.optInt("vote_count");
                                double voteAverage = item.optDouble("vote_average", 0.0);
                                JSONArray genreArray = item.optJSONArray("genre_ids");
                                List genreIds;
                                if (genreArray != null) {
                                    IntRange genreRange = Emitter.until(0, genreArray.length());
                                    ArrayList genres = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(genreRange, 10));
                                    Iterator genreIterator = genreRange.iterator();
                                    while (true) {
                                        IntIterator genreCursor = (IntIterator) genreIterator;
                                        if (!genreCursor.hasNext()) {
                                            break;
                                        }
                                        // getInt throws on a non-numeric genre entry, and that
                                        // exception leaves parseSearchResults through sneakyThrow
                                        // instead of dropping just the one item.
                                        genres.add(Integer.valueOf(genreArray.getInt(genreCursor.nextInt())));
                                    }
                                    genreIds = genres;
                                } else {
                                    genreIds = empty;
                                }
                                title = new TmdbTitle(mediaType, id, name, overview, backdropUrl, voteCount, voteAverage, genreIds);
                            }
                        }
                    }
                }
                if (title != null) {
                    list.add(title);
                }
            }
        } catch (Throwable undeclared) {
            // JSONException is a checked exception in org.json, and it is rethrown unchanged here,
            // so callers must catch Throwable rather than rely on a declared throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Any failure, from the request to a malformed genre, yields the empty map instead of an
     * exception. Duplicate ids keep the last name.
     */
    public final Map fetchGenres(String type) {
        Map empty = MapsKt.emptyMap();
        Object result;
        try {
            // The path becomes genre/<type>/list, for example genre/movie/list; a failure in
            // fetchTmdb lands in the catch below, just like a parse error.
            JSONArray genres = fetchTmdb("genre/" + type + "/list").optJSONArray("genres");
            if (genres == null) {
                return empty;
            }
            IntRange range = Emitter.until(0, genres.length());
            // The map is sized for the expected number of genres, but never below 16 buckets.
            int capacity = MapsKt.mapCapacity(CollectionSizes.collectionSizeOrDefault(range, 10));
            LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            result = map;
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                JSONObject genre = genres.getJSONObject(((IntIterator) iterator).nextInt());
                // Keys are boxed Integer ids, and they keep the array order because LinkedHashMap
                // preserves insertion order.
                map.put(genre.getInt("id"), genre.getString("name"));
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (Map) (!(result instanceof Failure) ? result : empty);
    }

    /**
     * Builds the request URL from tmdbBaseUrl as read at call time, then path, then
     * language=fr-FR, then each params pair in order. Example: path "movie/popular" with ("page",
     * "2") and a 32-character key gives movie/popular?language=fr-FR&page=2&api_key=<key> under
     * the base. A 401 and any other non-success status become IOExceptions with different
     * messages. The body is parsed as a JSON object, so an array or an empty body also throws.
     */
    public final JSONObject fetchTmdb(String path, Pair... params) {
        try {
            // Both casts assume the holder was built as (key, OkHttpClient); a null key fails at
            // length().
            String apiKey = (String) this.first;
            String url = tmdbBaseUrl.concat(path);
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            urlBuilder.addQueryParameter("language", "fr-FR");
            boolean bearer = false;
            for (Pair param : params) {
                // Pair values must be strings, because a Pair holding any other type fails this
                // cast.
                urlBuilder.addQueryParameter((String) param.getFirst(), (String) param.getSecond());
            }
            // Long keys are read access tokens sent as a bearer header
            if (apiKey.length() > 40) {
                bearer = true;
            }
            if (!bearer) {
                urlBuilder.addQueryParameter("api_key", apiKey);
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlBuilder.build());
            if (bearer) {
                requestBuilder.header("Authorization", "Bearer ".concat(apiKey));
            }
            Request request = requestBuilder.build();
            OkHttpClient client = (OkHttpClient) this.second;
            // execute() is synchronous and blocks the calling thread until TMDB answers or the
            // call fails.
            Response response = client.newCall(request).execute();
            JSONObject object;
            try {
                int code = response.code();
                // 401 is checked before isSuccessful so that a refused key gets its own message
                // instead of the generic status message.
                if (code == 401) {
                    throw new IOException("Clé TMDB refusée");
                }
                if (!response.isSuccessful()) {
                    throw new IOException("TMDB a répondu " + code);
                }
                object = new JSONObject(response.body().string());
            } catch (Throwable e) {
                // On any failure the response is closed with that failure passed along, and then
                // the same exception is rethrown.
                try {
                    throw e;
                } finally {
                    Closer.closeFinally(response, e);
                }
            }
            // The body string is already held in object, so closing here only releases the
            // response.
            response.close();
            return object;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * A stored "famille" value wins even when it is empty; only a missing key falls back to the
     * manifest meta-data, which gives "" when absent.
     */
    public final String getFamilyName() {
        String string = ((SharedPreferences) this.second).getString("famille", null);
        if (string == null) {
            return this.readMetaData("fr.dalvetix.famille");
        }
        return string;
    }

    public final boolean isConfigured() {
        // Whitespace-only values count as missing, so a server of "  " leaves the app
        // unconfigured.
        return !StringsKt.isBlank(this.getServer()) && !StringsKt.isBlank(this.getUser()) && !StringsKt.isBlank(this.getPassword());
    }

    public final String getPassword() {
        // The null check covers the platform's nullable return type, so callers always get a
        // string.
        String string = ((SharedPreferences) this.second).getString("pass", "");
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * Reads the JSON array under "profils" into Profile values. It falls back to
     * DefaultProfiles.defaults when the key is missing or unparsable, or when the array yields no
     * profile. A guest profile is appended at the end when no loaded profile is a guest and
     * inviteSupprime, which saveProfiles sets, is false. Example: a stored array with two
     * non-guest profiles and inviteSupprime false returns three profiles, with the guest last.
     */
    public final List<Profile> loadProfiles() {
        try {
            SharedPreferences preferences = (SharedPreferences) this.second;
            String stored = preferences.getString("profils", null);
            if (stored == null) {
                return DefaultProfiles.defaults;
            }
            Object parsed;
            try {
                // Only the outer parse is guarded here; a parse failure is kept as a Failure and
                // treated like a missing value.
                parsed = new JSONArray(stored);
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONArray array = (JSONArray) (parsed instanceof Failure ? null : parsed);
            if (array == null) {
                return DefaultProfiles.defaults;
            }
            IntRange range = Emitter.until(0, array.length());
            ArrayList list = new ArrayList<>();
            List profiles = list;
            Iterator iterator = range.iterator();
            while (true) {
                IntIterator cursor = (IntIterator) iterator;
                if (!cursor.hasNext()) {
                    break;
                }
                JSONObject object = array.optJSONObject(cursor.nextInt());
                Profile profile;
                // Non-object entries are skipped, but an object missing id, name or color makes
                // getString or getLong throw, which escapes through sneakyThrow instead of falling
                // back to the defaults.
                if (object == null) {
                    profile = null;
                } else {
                    String id = object.getString("id");
                    String name = object.getString("name");
                    // Fixes the spelling of one profile's name
                    if (Intrinsics.areEqual(object.getString("id"), "nora") && Intrinsics.areEqual(name, "Nora")) {
                        name = "Norah";
                    }
                    long color = object.getLong("color");
                    // kid and guest default to false when absent, so entries without them load as
                    // ordinary profiles.
                    boolean kid = object.optBoolean("kid");
                    boolean guest = object.optBoolean("guest");
                    profile = new Profile(id, name, color, kid, guest);
                }
                if (profile != null) {
                    list.add(profile);
                }
            }
            // An array whose entries were all skipped still falls back to the defaults.
            if (list.isEmpty()) {
                profiles = DefaultProfiles.defaults;
            }
            hasGuest: {
                // The loop returns the list unchanged as soon as one profile is a guest; falling
                // out of the loop leads to the inviteSupprime check below.
                if (profiles == null || !profiles.isEmpty()) {
                    Iterator profileIterator = profiles.iterator();
                    do {
                        if (!profileIterator.hasNext()) {
                            break hasGuest;
                        }
                    } while (!((Profile) profileIterator.next()).isGuest);
                    return profiles;
                }
            }
            // Adds the guest profile back unless the user removed it
            if (!preferences.getBoolean("inviteSupprime", false)) {
                // plus returns a new list, so DefaultProfiles.defaults itself is not changed when
                // the guest is appended.
                profiles = CollectionsKt.plus(profiles, DefaultProfiles.guest);
            }
            return profiles;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final String getServer() {
        String string = ((SharedPreferences) this.second).getString("server", "");
        if (string == null) {
            return "";
        }
        return string;
    }

    public final String getTeleId() {
        String string = ((SharedPreferences) this.second).getString("teleId", "");
        if (string == null) {
            return "";
        }
        return string;
    }

    public final String getTmdbKey() {
        String string = ((SharedPreferences) this.second).getString("tmdb", "");
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * Stored as one comma-joined string, the form saveBarreApps writes. Parts rejected by StringsKt.isBlank
     * are dropped.
     */
    public final ArrayList<String> getBarreApps() {
        // An unset key reads as "", which split turns into one blank part that the filter removes,
        // giving an empty list. Parts are not trimmed. Example: "a,,b, " gives [a, b], while " a"
        // would be kept with its space.
        String string = ((SharedPreferences) this.second).getString("barreApps", "");
        Iterable parts = StringsKt.split(string, new char[] { ',' }, false, 0);
        ArrayList list = new ArrayList<>();
        for (Object part : parts) {
            if (!StringsKt.isBlank((String) part)) {
                list.add(part);
            }
        }
        return list;
    }

    public final String getUser() {
        String string = ((SharedPreferences) this.second).getString("user", "");
        if (string == null) {
            return "";
        }
        return string;
    }

    /**
     * Looks up key in the application's manifest meta-data through the package manager, so first
     * must be a Context.
     */
    public final String readMetaData(String key) {
        Context context = (Context) this.first;
        Object value;
        try {
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData != null) {
                value = metaData.getString(key);
            } else {
                value = null;
            }
        } catch (Throwable e) {
            value = new Failure(e);
        }
        // Failure marks a caught exception; that case and a missing bundle or key all end as the
        // empty string.
        String result = (String) (!(value instanceof Failure) ? value : null);
        return result == null ? "" : result;
    }

    /**
     * A single value that is not a long discards the whole map and returns the empty map.
     */
    public final Map loadReplayMap() {
        Object result;
        try {
            // The "{}" default makes an unset key give an empty map. Keys keep the order in which
            // JSONObject.keys returns them.
            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(((SharedPreferences) this.second)
                    .getString("sansReplay", "{}")));
            Iterator<String> keys = jsonObject.keys();
            Sequence sequence = SequencesKt.asSequence(keys);
            LinkedHashMap map = new LinkedHashMap<>();
            result = map;
            for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
                Object key = iterator.next();
                map.put(key, jsonObject.getLong((String) key));
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (Map) (result instanceof Failure ? MapsKt.emptyMap() : result);
    }

    /**
     * Makes fifteen sequential requests plus the provider loader. Each is caught on its own, so a
     * failed one contributes an empty list and the rest still count. Movies need at least 300
     * votes and shows at least 150.
     */
    public final Pair loadHomeCarousel() {
        Object result;
        try {
            // Each block wraps one fetch and parse, and a Failure is swapped for the shared empty
            // list, so an error removes only that page's titles. Movie lists pass "movie" as the
            // default type, so items lacking media_type still count as movies.
            result = parseSearchResults(fetchTmdb("movie/popular"), "movie");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        Object empty = CollectionsKt.emptyList();
        List popular = (List) (result instanceof Failure ? empty : result);
        Object result2;
        try {
            result2 = parseSearchResults(fetchTmdb("movie/popular", new Pair("page", "2")), "movie");
        } catch (Throwable e) {
            result2 = new Failure(e);
        }
        List popular2 = (List) (result2 instanceof Failure ? empty : result2);
        Object result3;
        try {
            result3 = parseSearchResults(fetchTmdb("movie/popular", new Pair("page", "3")), "movie");
        } catch (Throwable e) {
            result3 = new Failure(e);
        }
        List popular3 = (List) (result3 instanceof Failure ? empty : result3);
        Object result4;
        try {
            result4 = parseSearchResults(fetchTmdb("movie/popular", new Pair("page", "4")), "movie");
        } catch (Throwable e) {
            result4 = new Failure(e);
        }
        List popular4 = (List) (result4 instanceof Failure ? empty : result4);
        Object result5;
        try {
            result5 = parseSearchResults(fetchTmdb("movie/top_rated"), "movie");
        } catch (Throwable e) {
            result5 = new Failure(e);
        }
        List topRated = (List) (result5 instanceof Failure ? empty : result5);
        Object result6;
        try {
            result6 = parseSearchResults(fetchTmdb("movie/top_rated", new Pair("page", "2")), "movie");
        } catch (Throwable e) {
            result6 = new Failure(e);
        }
        List topRated2 = (List) (result6 instanceof Failure ? empty : result6);
        Object result7;
        try {
            result7 = parseSearchResults(fetchTmdb("discover/movie", new Pair("with_watch_providers", "8"), new Pair("watch_region", "FR"),
                    new Pair("sort_by", "popularity.desc")), "movie");
        } catch (Throwable e) {
            result7 = new Failure(e);
        }
        List providerMovies = (List) (result7 instanceof Failure ? empty : result7);
        // Its result becomes the eighth movie list and is handled like the TMDB ones.
        // The loader's own body is not in the first commit; until it is
        // found it gives no titles, the same as a failed request.
        Function0 extraLoader = CollectionsKt::emptyList;
        Object result8;
        try {
            result8 = extraLoader.invoke();
        } catch (Throwable e) {
            result8 = new Failure(e);
        }
        // Movie lists are concatenated in request order, popular pages first. A title that appears
        // on several lists is kept each time, because flatten does not remove duplicates.
        List movies = CollectionsKt.flatten((Iterable) ListFactory.of(new List[] { popular, popular2, popular3, popular4, topRated, topRated2, providerMovies,
                (List) (result8 instanceof Failure ? empty : result8) }));
        Object result9;
        try {
            // The show side repeats the same pattern with seven tv requests and "tv" as the
            // default type.
            result9 = parseSearchResults(fetchTmdb("discover/tv", new Pair("with_networks", "213"), new Pair("sort_by", "popularity.desc")), "tv");
        } catch (Throwable e) {
            result9 = new Failure(e);
        }
        List networkShows = (List) (result9 instanceof Failure ? empty : result9);
        Object result10;
        try {
            result10 = parseSearchResults(fetchTmdb("discover/tv", new Pair("with_networks", "213"), new Pair("sort_by", "popularity.desc"),
                    new Pair("page", "2")), "tv");
        } catch (Throwable e) {
            result10 = new Failure(e);
        }
        List networkShows2 = (List) (result10 instanceof Failure ? empty : result10);
        Object result11;
        try {
            result11 = parseSearchResults(fetchTmdb("discover/tv", new Pair("with_networks", "213"), new Pair("sort_by", "vote_count.desc")), "tv");
        } catch (Throwable e) {
            result11 = new Failure(e);
        }
        List networkShowsByVotes = (List) (result11 instanceof Failure ? empty : result11);
        Object result12;
        try {
            result12 = parseSearchResults(fetchTmdb("tv/popular"), "tv");
        } catch (Throwable e) {
            result12 = new Failure(e);
        }
        List popularShows = (List) (result12 instanceof Failure ? empty : result12);
        Object result13;
        try {
            result13 = parseSearchResults(fetchTmdb("tv/popular", new Pair("page", "2")), "tv");
        } catch (Throwable e) {
            result13 = new Failure(e);
        }
        List popularShows2 = (List) (result13 instanceof Failure ? empty : result13);
        Object result14;
        try {
            result14 = parseSearchResults(fetchTmdb("tv/top_rated"), "tv");
        } catch (Throwable e) {
            result14 = new Failure(e);
        }
        List topRatedShows = (List) (result14 instanceof Failure ? empty : result14);
        Object result15;
        try {
            result15 = parseSearchResults(fetchTmdb("tv/top_rated", new Pair("page", "2")), "tv");
        } catch (Throwable e) {
            result15 = new Failure(e);
        }
        List shows = CollectionsKt.flatten((Iterable) ListFactory.of(new List[] { networkShows, networkShows2, networkShowsByVotes, popularShows, popularShows2, topRatedShows,
                (List) (!(result15 instanceof Failure) ? result15 : empty) }));
        // Only vote counts are checked here; the average and genre filters of getRecommendations
        // do not apply. Example: a movie with 299 votes is dropped, while a show with exactly 150
        // is kept.
        ArrayList movieResults = new ArrayList<>();
        int movieCount = movies.size();
        int i = 0;
        while (i < movieCount) {
            Object title = movies.get(i);
            i++;
            if (((TmdbTitle) title).voteCount >= 300) {
                movieResults.add(title);
            }
        }
        ArrayList showResults = new ArrayList<>();
        int showCount = shows.size();
        int j = 0;
        while (j < showCount) {
            Object title = shows.get(j);
            j++;
            if (((TmdbTitle) title).voteCount >= 150) {
                showResults.add(title);
            }
        }
        // first holds the filtered movies and second the filtered shows, each in the order built
        // above.
        return new Pair(movieResults, showResults);
    }

    public final ArrayList getRecommendations(String type, String id) {
        // Builds type/id/recommendations, for example movie/550/recommendations, and fetches its
        // first two pages in turn.
        String path = new StringBuilder(type).append("/").append(id).append("/recommendations").toString();
        int index = 0;
        // Unlike loadHomeCarousel, nothing here catches a failed fetch, so an error on either page
        // reaches the caller through sneakyThrow.
        List all = CollectionsKt.plus(parseSearchResults(fetchTmdb(path), type),
                parseSearchResults(fetchTmdb(new StringBuilder(type).append("/").append(id).append("/recommendations").toString(),
                new Pair("page", "2")), type));
        ArrayList list = new ArrayList<>();
        int size = all.size();
        while (index < size) {
            Object item = all.get(index);
            index++;
            // Example: a title with 200 votes and a 5.9 average is dropped, and so is one whose
            // genreIds lists 10762.
            TmdbTitle title = (TmdbTitle) item;
            // Keeps titles with enough votes and a good average, excluding genre 10762
            if (title.voteCount >= 150 && title.voteAverage >= 6.0 && !title.genreIds.contains(10762)) {
                list.add(item);
            }
        }
        return list;
    }

    public final void saveServerCredentials(String server, String user, String pass) {
        String trimmed = StringsKt.trim(server).toString();
        String url = trimmed.length() > 0 && !StringsKt.startsWith(trimmed, "http", false) ? "http://".concat(trimmed) : trimmed;
        ((SharedPreferences) this.second).edit().putString("server", StringsKt.trimEnd(url, '/')).putString("user", StringsKt.trim(user).toString())
                .putString("pass", StringsKt.trim(pass).toString()).apply();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process see the new value.
     */
    public final void setChaines4k(boolean enabled) {
        ((SharedPreferences) this.second).edit().putBoolean("chaines4k", enabled).apply();
    }

    public final void setExpiration(long expiration) {
        ((SharedPreferences) this.second).edit().putLong("expiration", expiration).apply();
    }

    public final void setMagnetoscope(boolean enabled) {
        ((SharedPreferences) this.second).edit().putBoolean("magnetoscope", enabled).apply();
    }

    /**
     * Writes every profile, with its kid and guest flags, as the JSON array that loadProfiles
     * reads under "profils". When the list has no guest, an empty list included, it also sets
     * inviteSupprime so that loadProfiles stops adding the guest back; saveProfiles never clears
     * that flag again.
     */
    public final void saveProfiles(List profiles) {
        try {
            SharedPreferences preferences = (SharedPreferences) this.second;
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = profiles.listIterator(0);
            while (iterator.hasNext()) {
                Profile profile = (Profile) iterator.next();
                // color is written as a number that loadProfiles reads back with getLong.
                jsonArray.put(new JSONObject().put("id", profile.id).put("name", profile.name).put("color", profile.color)
                        .put("kid", profile.isChild).put("guest", profile.isGuest));
            }
            if (!profiles.isEmpty()) {
                Iterator guestIterator = profiles.listIterator(0);
                do {
                    if (!guestIterator.hasNext()) {
                        // inviteSupprime is written before profils, each in its own apply.
                        preferences.edit().putBoolean("inviteSupprime", true).apply();
                        preferences.edit().putString("profils", jsonArray.toString()).apply();
                        return;
                    }
                } while (!((Profile) guestIterator.next()).isGuest);
                preferences.edit().putString("profils", jsonArray.toString()).apply();
                return;
            }
            preferences.edit().putBoolean("inviteSupprime", true).apply();
            preferences.edit().putString("profils", jsonArray.toString()).apply();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final void markSetupDone() {
        ((SharedPreferences) this.second).edit().putBoolean("setupDone", true).apply();
    }

    public final void setTeleId(String teleId) {
        ((SharedPreferences) this.second).edit().putString("teleId", teleId).apply();
    }

    public final void setTeleSecret(String teleSecret) {
        ((SharedPreferences) this.second).edit().putString("teleSecret", teleSecret).apply();
    }

    /**
     * The key is trimmed so stray spaces do not reach fetchTmdb, where its length decides between
     * the api_key parameter and a bearer header.
     */
    public final void setTmdbKey(String key) {
        ((SharedPreferences) this.second).edit().putString("tmdb", StringsKt.trim(key).toString()).apply();
    }

    /**
     * distinct keeps the first occurrence of each id in order. The join uses "," with no prefix,
     * postfix or limit, matching the split in getBarreApps.
     */
    public final void saveBarreApps(ArrayList ids) {
        ((SharedPreferences) this.second).edit().putString("barreApps", CollectionsKt.joinToString(CollectionsKt.distinct(ids), ",", "", "", -1, "...", null)).apply();
    }

    /**
     * Passes null as the default type, so only items that carry media_type movie or tv survive
     * parsing. As in getRecommendations, fetch errors on either page are not caught.
     */
    public final ArrayList getTrendingWeek() {
        int index = 0;
        List all = CollectionsKt.plus(parseSearchResults(fetchTmdb("trending/all/week"), null),
                parseSearchResults(fetchTmdb("trending/all/week", new Pair("page", "2")), null));
        ArrayList list = new ArrayList<>();
        int size = all.size();
        while (index < size) {
            Object item = all.get(index);
            index++;
            TmdbTitle title = (TmdbTitle) item;
            if (title.voteCount >= 150 && title.voteAverage >= 6.0 && !title.genreIds.contains(10762)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Leaves tmdbBaseUrl untouched, so fetchTmdb uses whatever value the last Context-built holder
     * stored.
     */
    public AppDataHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public AppDataHolder(Context context) {
        this.first = context;
        this.second = context.getSharedPreferences("compte", 0);
        // Each Context-built holder overwrites the shared static, so a tmdbUrl change reaches
        // fetchTmdb only after a new holder is built.
        tmdbBaseUrl = ((SharedPreferences) this.second).getString("tmdbUrl", TMDB_URL);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type is never produced; it lets call sites write throw sneakyThrow(e), so the
        // compiler treats those paths as ending.
        throw (T) thrown;
    }
}
