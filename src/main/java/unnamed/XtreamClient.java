/*
 * Wraps the Xtream Codes HTTP API for one account: every server call goes through request, which
 * appends the credentials and an optional action to player_api.php, and requestArray narrows a
 * body to a JSON array. The load methods turn those JSON replies into Category, ChannelInfo,
 * EpgEntry, SeriesDetails and Episode values, skipping malformed entries instead of failing. They
 * also build the playback URLs for live, movie, series and timeshift streams from the same three
 * credential fields, which are never changed after construction. Checked exceptions from the
 * network and JSON layers are rethrown unchecked through sneakyThrow, except in loadShortEpg,
 * which returns an empty list instead.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client de l'API Xtream Codes. Endpoints utilisés :
 *
 *  - player_api.php (sans action)                     → infos du compte
 *  - player_api.php?action=…                          → catégories
 *  - player_api.php?action=get_live_streams           → chaînes du bouquet
 *  - …&action=get_short_epg&stream_id=                → guide TV court
 *
 * Les flux sont de simples URL directes vers le serveur.
 */
public final class XtreamClient {

    // Correspond à une année isolée sur quatre chiffres (1920 à 2099)
    public static final Regex YEAR_PATTERN  = new Regex("(?<!\\d)(19[2-9]\\d|20\\d{2})(?!\\d)");
    // Correspond à des préfixes de groupe de diffusion ou de langue comme "FR -" ou "SD |"
    public static final Regex PREFIX_TAG_PATTERN = new Regex("^\\s*(\\|[^|]{1,6}\\||\\[[^]]{1,6}]|[A-Z]{2,4}\\s*[-:|])\\s*");
    // Correspond aux valeurs d'âge ou de classification de pays comme "(2010)" ou "(2024- FR13)"
    public static final Regex YEAR_SUFFIX_PATTERN = new Regex("\\s*\\(\\s*(?:19|20)\\d{2}(?:\\s*[-–/]\\s*[A-Za-z0-9]{1,6})?\\s*\\)");
    // Correspond aux balises de qualité/langue/métadonnées comme "(SD)" ou "(TR)"
    public static final Regex QUALITY_TAG_PATTERN = new Regex("\\s*\\(\\s*(?:[A-Z]{2,3}(?:\\s*[-/]\\s*[A-Z]{2,4})?|(?i:FR|VF|VFF|VFQ|VFI|VO|VOST|VOSTFR|VOSAT|MULTI|MUTI|FHD|UHD|HD|SD|4K|HDR|HEVC|X265|H265|3D|CAM|TS|EN|FA|FE|FEA|REMUX|TRUEFRENCH|FRENCH))\\s*\\)");
    // Correspond à un suffixe en minuscules précédé de "_" ou " -"
    public static final Regex LANGUAGE_SUFFIX_PATTERN = new Regex("(?:_|\\s-)\\s*[a-z]{2,5}\\b");
    // Correspond aux balises de qualité/langue en fin de titre comme " - VOSTFR" ou " FR/EN"
    public static final Regex QUALITY_SUFFIX_PATTERN = new Regex("[\\s\\-–_:]+(?i:FR|VF|VFF|VFQ|VFI|VO|VOST|VOSTFR|VOSAT|MULTI|MUTI|FHD|UHD|HD|SD|4K|HDR|HEVC|X265|H265|3D|CAM|TS|EN|FA|FE|FEA|REMUX|TRUEFRENCH|FRENCH)(?:[-/](?i:FR|VF|VFF|VFQ|VFI|VO|VOST|VOSTFR|VOSAT|MULTI|MUTI|FHD|UHD|HD|SD|4K|HDR|HEVC|X265|H265|3D|CAM|TS|EN|FA|FE|FEA|REMUX|TRUEFRENCH|FRENCH))?\\s*$");

    /**
     * Root of every URL built here, kept without trailing slashes so that appending
     * "/player_api.php" or "/movie/..." yields a single separator.
     */
    public final String baseUrl;
    /**
     * Both credentials appear in every request, as query parameters in request and as path
     * segments in the stream URLs built by the load methods, buildTimeshiftUrl, getVideoDetails,
     * parseLine and parseEpisodes.
     */
    public final String username;
    public final String password;
    /**
     * Used only by request; every API call of this class shares this one client.
     */
    public final OkHttpClient client;

    /**
     * @param baseUrl     URL d'API Xtream (schéma, hôte et port)
     * @param username    Nom d'utilisateur de l'API
     * @param password    Mot de passe de l'API
     * @param client      Client HTTP sous-jacent
     */
    public XtreamClient(String baseUrl, String username, String password, OkHttpClient client) {
        this.baseUrl =  StringsKt.trimEnd(baseUrl, '/') ;
        this.username = username;
        this.password = password;
        this.client = client;
    }


    /**
     * Returns the UTF-8 text of the Base64-decoded input, or the input itself when decoding
     * throws; null stays null.
     */
    public static final String decodeBase64(String input) {
        if (input == null) return null;
        Object result32;
        try {
            // Flag 0 is Base64.DEFAULT; input that is not valid Base64 makes decode throw, which
            // the catch turns into a Failure marker.
            byte[] bytes = Base64.decode(input, 0);
            result32 = new String(bytes, Charsets.UTF_8);
        } catch (Throwable th) {
            result32 = new Failure(th);
        }
        // A Failure here means decoding failed, so the raw input is returned unchanged rather than
        // an error.
        if (result32 instanceof Failure) {
            result32 = input;
        }
        return (String) result32;
    }

    /**
     * Same steps as decodeBase64; loadShortEpg uses it for EPG titles and descriptions, so a label
     * the server sent unencoded comes back as it was.
     */
    public static final String decodeBase64Lenient(String str) {
        if (str == null) {
            return null;
        }
        String strOldValue = str;
        Object decoded;
        try {
            byte[] bytes = Base64.decode(strOldValue, 0);
            decoded = new String(bytes, Charsets.UTF_8);
        } catch (Throwable th) {
            decoded = new Failure(th);
        }
        if (decoded instanceof Failure) {
            decoded = strOldValue;
        }
        return (String) decoded;
    }

    // Requêtes API

    /**
     * Retourne la date d'expiration (`exp_date`, secondes Unix) annoncée dans
     * `user_info`, ou 0 si elle n'est pas renseignée. Signale une erreur et
     * retourne 0 si la réponse est inattendue, si les identifiants sont
     * refusés ou si le compte n'est pas actif.
     */
    public final long getAccountExpiry() {
        try {
            // A null action sends no "action" parameter, which makes the server answer with the
            // account object that holds "user_info".
            JSONObject user = new JSONObject(request(null)).optJSONObject("user_info");
            if (user == null) {
                Errors.fail("Réponse inattendue du serveur");
                return 0L;
            }
            // A missing "auth" defaults to 1, so only an explicit 0 is treated as rejected
            // credentials.
            if (user.optInt("auth", 1) == 0) {
                Errors.fail("Identifiant ou mot de passe refusé");
                return 0L;
            }
            String status = JsonUtils.optStringOrNull(user, "status");
            // A missing status passes; any other value, such as "Expired", is reported through
            // Errors.fail with that value and gives 0.
            if (status != null && !status.equalsIgnoreCase("Active")) {
                Errors.fail("Compte " + status);
                return 0L;
            }
            String exp = JsonUtils.optStringOrNull(user, "exp_date");
            // The expiry is parsed as a decimal long; a missing or non-numeric value such as
            // "null" or "" gives 0 rather than an error.
            Long expSec = exp != null ? StringsKt.toLongOrNull(exp, 10) : null;
            return expSec != null ? expSec : 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /* Appelle une action ({@code player_api.php}) avec identifiants
     * et paramètres supplémentaires encodés, et retourne le corps de la réponse.
     */
    public final String request(String action, Pair... extras) {
        try {
            // The endpoint URL is built by CacheFileNames.concat from baseUrl and the path;
            // HttpUrl.get throws if the result is not a valid http or https URL.
            String url = CacheFileNames.concat(baseUrl, "/player_api.php");

            // addQueryParameter percent-encodes names and values, so credentials with "&" or
            // spaces cannot break the query.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            urlBuilder.addQueryParameter("username", username);
            urlBuilder.addQueryParameter("password", password);
            if (action != null) {
                urlBuilder.addQueryParameter("action", action);
            }
            // Each extra is a (name, value) Pair whose two parts must be Strings, since they are
            // cast before being added.
            for (Pair extra : extras) {
                urlBuilder.addQueryParameter((String) extra.getFirst(), (String) extra.getSecond());
            }

            HttpUrl requestUrl = urlBuilder.build();
            Request call = new Request.Builder().url(requestUrl).build();
            // execute runs synchronously on the calling thread and throws IOException on
            // connection failures.
            Response response = this.client.newCall(call).execute();
            String body;
            try {
                // A non-2xx status becomes an IOException naming the code, e.g. "Le serveur a
                // répondu 404".
                if (!response.isSuccessful()) {
                    throw new IOException("Le serveur a répondu " + response.code());
                }
                body = response.body().string();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    Closer.closeFinally(response, e);
                }
            }
            // On success the body has already been read fully into a String, so closing here
            // releases the connection without losing data.
            response.close();
            return body;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JSONArray requestArray(String action,  Pair... extras) {
        try {
            // The body is trimmed so that leading whitespace or newlines do not hide the opening
            // bracket.
            String trimmed = StringsKt.trim(request(action, (Pair[]) Arrays.copyOf(extras, extras.length))).toString();
            // Any body that is not a JSON array, such as an error object "{...}" or an empty body,
            // yields an empty array, so callers see no entries instead of an error; a body that
            // starts with "[" but is malformed still throws.
            return StringsKt.startsWith(trimmed, "[", false) ? new JSONArray(trimmed) : new JSONArray();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**  Catégories du bouquet
     */
    public final ArrayList<Category> loadCategories( String action) {
        // The action is chosen by the caller, so the same parser serves the live, VOD and series
        // category lists.
        JSONArray array = requestArray(action, new Pair[0]);
        IntRange indices = Emitter.until(0, array.length());
        ArrayList list = new ArrayList();
        Iterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            // optJSONObject gives null for entries that are not objects, and those are skipped.
            JSONObject item = array.optJSONObject(((IntIterator) iterator).nextInt());
            Category category = null;
            if (item != null) {
                String categoryId = JsonUtils.optStringOrNull(item, "category_id");
                // Entries without a "category_id" are dropped; a missing name becomes "" so every
                // Category has a non-null name.
                if (categoryId != null) {
                    String categoryName = JsonUtils.optStringOrNull(item, "category_name");
                    if (categoryName == null) {
                        categoryName = "";
                    }
                    category = new Category(categoryId, categoryName);
                }
            }
            if (category != null) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * Guide TV court d'une chaîne : jusqu'à {@code limit} entrées, triées.
     * Les libellés EPG sont encodés en base64 par le serveur. Liste vide en
     * cas d'erreur.
     */
    public final List loadShortEpg( String streamId, int limit) {
        List empty = CollectionsKt.emptyList();
        // fallback is what the method returns when anything below throws, so network, HTTP and
        // JSON errors all end in an empty list.
        Object fallback = empty;
        Object result;
        try {
            Pair[] extras = new Pair[2];
            extras[0] = new Pair("stream_id", streamId);
            extras[1] = new Pair("limit", String.valueOf(limit));
            // The limit is sent as text; the server may return fewer listings.
            String body = request("get_short_epg", extras);
            JSONArray listings = new JSONObject(body).optJSONArray("epg_listings");
            // A reply without an "epg_listings" array returns the empty list directly.
            if (listings == null) {
                return empty;
            }
            IntRange indices = Emitter.until(0, listings.length());
            ArrayList list = new ArrayList();
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                JSONObject item = listings.optJSONObject(((IntIterator) iterator).nextInt());
                EpgEntry epgEntry = null;
                if (item != null) {
                    String startText = JsonUtils.optStringOrNull(item, "start_timestamp");
                    // Both timestamps must parse as decimal longs; an entry missing either, or
                    // holding text such as "abc", is skipped.
                    Long start = startText != null ? StringsKt.toLongOrNull(startText, 10) : null;
                    if (start != null) {
                        String stopText = JsonUtils.optStringOrNull(item, "stop_timestamp");
                        Long stop = stopText != null ? StringsKt.toLongOrNull(stopText, 10) : null;
                        if (stop != null) {
                            // A title that is absent stays absent after decoding and is replaced
                            // by "", while a missing description stays null.
                            String title = decodeBase64Lenient(JsonUtils.optStringOrNull(item, "title"));
                            if (title == null) {
                                title = "";
                            }
                            String description = decodeBase64Lenient(JsonUtils.optStringOrNull(item, "description"));
                            epgEntry = new EpgEntry(start.longValue(), stop.longValue(), title, description, null, false);
                        }
                    }
                }
                if (epgEntry != null) {
                    list.add(epgEntry);
                }
            }
            // The entries are returned as a new list sorted with the comparator selected by
            // Comparator2's argument, not in server order.
            result = CollectionsKt.sortedWith(list, new Comparator2((byte) 27));
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // result is either the sorted list or a Failure, in which case the empty fallback is
        // returned.
        return (List) (!(result instanceof Failure) ? result : fallback);
    }

    /** A channel's name without its group prefix ("FR - ", "|FR| "), its quality tags kept. */
    public static String normalizeName(String name) {
        // PREFIX_TAG_PATTERN is anchored at the start and replaced at most once, so "FR - TF1 HD"
        // gives "TF1 HD" and "|FR| News" gives "News", while a tag later in the name is kept.
        return kotlin.text.StringsKt.trim((CharSequence) PREFIX_TAG_PATTERN.replaceFirst(name, "")).toString();
    }

    /**
     * URL de replay (flux de timeshift) correspondant à une émission, ou
     * {@code null} si l'horodatage de début est absent ou trop court.
     * La durée est celle de l'émission, en minutes entières et au moins 1.
     */
    public final String buildTimeshiftUrl( String streamId,  EpgEntry entry) {
        String startText = entry.startText;
        // The start text is sliced at fixed positions up to index 16, so anything shorter than 16
        // characters cannot be converted and gives null.
        if (startText == null || startText.length() < 16) {
            return null;
        }
        // Characters 0 to 9 (the date part), 11 to 12 (hour) and 14 to 15 (minute) are joined as
        // date ":" hour "-" minute, dropping the separator at index 10 and everything from index
        // 16 on.
        String startPart = Formatter.join(
                startText.substring(0, 10),
                ":",
                startText.substring(11, 13),
                "-",
                startText.substring(14, 16));
        // Integer division by 60 truncates, e.g. a gap of 5430 gives 90 minutes; a gap below 60 or
        // a negative one gives 0 or less and is raised to 1.
        long duration = entry.stop - entry.start;
        long minutes = duration / 60;
        long durationMinutes = (minutes < 1 ? 1 : minutes);
        // The resulting path is /timeshift/user/password/minutes/start/streamId.ts under baseUrl.
        return baseUrl + "/timeshift/" + username + "/" + password + "/" + durationMinutes + "/" + startPart + "/" + streamId + ".ts";
    }

    /**
     * Catalogue VOD d'une catégorie.
     */
    public final ArrayList<ChannelInfo> loadVodStreams( String categoryId) {
        // The category id is sent as "category_id"; requestArray turns a non-array reply into an
        // empty list.
        JSONArray streams = requestArray("get_vod_streams", new Pair("category_id", categoryId));
        IntRange indices = Emitter.until(0, streams.length());
        ArrayList list = new ArrayList();
        Iterator iterator = indices.iterator();

        while (iterator.hasNext()) {
            JSONObject item = streams.optJSONObject(((IntIterator) iterator).nextInt());
            ChannelInfo info = null;
            if (item != null) {
                String streamId = JsonUtils.optStringOrNull(item, "stream_id");
                if (streamId != null) {
                    String name = JsonUtils.optStringOrNull(item, "name");
                    if (name != null) {
                        // Names rejected by AdultFilter are skipped entirely; the rest are kept
                        // but shown under the title from TitleUtils.cleanTitle.
                        if (!AdultFilter.isBlocked(name)) {
                            String title = TitleUtils.cleanTitle(name);
                            String icon = JsonUtils.optStringOrNull(item, "stream_icon");
                            String rating = JsonUtils.optStringOrNull(item, "rating");
                            String yearText = JsonUtils.optStringOrNull(item, "year");

                            String year;
                            // Only a "year" field of at least four characters is used, cut to its
                            // first four, e.g. "2019-05" gives "2019"; a shorter or missing value
                            // falls back to a year found in the raw name.
                            if (yearText != null) {
                                year = StringsKt.take(yearText, 4);
                                if (year.length() != 4) {
                                    year = null;
                                }
                                if (year == null) {
                                    year = TitleUtils.extractYear(name);
                                }
                            } else {
                                year = TitleUtils.extractYear(name);
                            }

                            String addedText = JsonUtils.optStringOrNull(item, "added");
                            // "added" must be a decimal number; otherwise the added time is 0.
                            Long added = addedText != null ? StringsKt.toLongOrNull(addedText, 10) : null;
                            long addedValue = added != null ? added.longValue() : 0L;
                            String tmdb = JsonUtils.optStringOrNull(item, "tmdb");
                            // A TMDB id of "0" is treated as no id.
                            String tmdbId = tmdb != null && !tmdb.equals("0") ? tmdb : null;
                            String extension = JsonUtils.optStringOrNull(item, "container_extension");
                            if (extension == null) {
                                extension = "mp4";
                            }
                            // Example: stream "42" with extension "mkv" plays from baseUrl +
                            // "/movie/user/password/42.mkv"; a missing extension gives ".mp4".
                            String streamUrl = baseUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
                            info = new ChannelInfo(streamId, MediaType.MOVIE, title, icon, null, null, year, null, rating, streamUrl, 0, addedValue, null, 0.0f, null, tmdbId, 0, null, 226480);
                        }
                    }
                }
            }

            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }


    /**  Chaînes du flux d'une catégorie.
     */
    public final ArrayList<ChannelInfo> loadLiveStreams( String categoryId) {

            String streamId;

            JSONArray streams = requestArray("get_live_streams", new Pair("category_id", categoryId));
            IntRange indices = Emitter.until(0, streams.length());
            ArrayList list = new ArrayList();
            Iterator iterator = indices.iterator();

                while (iterator.hasNext()) {
                    int index = ((IntIterator) iterator).nextInt();
                    JSONObject item = streams.optJSONObject(index);
                    ChannelInfo channelInfo = null;
                    // Entries that are not objects or lack a "stream_id" are skipped; a missing
                    // name is kept as "Chaîne" rather than dropping the channel.
                    if (item != null && (streamId = JsonUtils.optStringOrNull(item, "stream_id")) != null) {
                        String name = JsonUtils.optStringOrNull(item, "name");

                        if (name == null) {
                            name = "Chaîne";
                        }
                        String icon = JsonUtils.optStringOrNull(item, "stream_icon");
                        // optInt returns the fallback when "num" is missing or not numeric, so the
                        // third entry in the reply gets number 3.
                        int number = item.optInt("num", index + 1);
                        String replayUrl = baseUrl + "/live/" + username + "/" + password + "/" + streamId + ".ts" ;
                        int timeshiftMinutes;
                        // The archive flag counts only when "tv_archive" reads exactly "1".
                        boolean hasArchive = Intrinsics.areEqual(JsonUtils.optStringOrNull(item, "tv_archive"), "1");
                        if (hasArchive) {
                            int archiveDays = 1;
                            // "tv_archive_duration" is parsed as an int and defaults to 1 when
                            // missing or not numeric; e.g. "7" gives 7, and a channel without
                            // archive gets 0.
                            String archiveDuration = JsonUtils.optStringOrNull(item, "tv_archive_duration");
                            Integer durationInt = null;
                            if (archiveDuration != null) {
                                durationInt = StringsKt.toIntOrNull(archiveDuration);
                            }
                            if (durationInt != null) {
                                archiveDays = durationInt.intValue();
                            }
                            timeshiftMinutes = archiveDays;
                        } else {
                            timeshiftMinutes = 0;
                        }

                        // The live URL under /live/ always ends in ".ts" and is stored in the same
                        // ChannelInfo slot the film and episode loaders use for their playback
                        // URLs.
                        channelInfo = new ChannelInfo(streamId, MediaType.LIVE, name, icon, null, null, null, null, null, replayUrl, number, 0L, null, 0.0f, null, null, timeshiftMinutes, null,  195056);

                    }

                    if (channelInfo != null) {
                        list.add(channelInfo);
                    }
                }
                return list;


    }

    public final ArrayList<ChannelInfo> loadSeries( String categoryId) {
        String seriesId;
        JSONArray seriesList = requestArray("get_series", new Pair("category_id", categoryId));
        IntRange indices = Emitter.until(0, seriesList.length());
        ArrayList list = new ArrayList();
        Iterator it = indices.iterator();

        while (it.hasNext()) {
            JSONObject info = seriesList.optJSONObject(((IntIterator) it).nextInt());
            ChannelInfo channelInfo = null;
            // Series entries need both "series_id" and "name"; unlike live channels, a missing
            // name drops the entry.
            if (info != null && (seriesId = JsonUtils.optStringOrNull(info, "series_id")) != null) {
                String name = JsonUtils.optStringOrNull(info, "name");
                if (name != null) {

                    if (!AdultFilter.isBlocked(name)) {
                        String title = TitleUtils.cleanTitle(name);
                        String cover = JsonUtils.optStringOrNull(info, "cover");
                        String plot = JsonUtils.optStringOrNull(info, "plot");
                        String genre = JsonUtils.optStringOrNull(info, "genre");
                        String rating = JsonUtils.optStringOrNull(info, "rating");
                        JSONArray backdrops = info.optJSONArray("backdrop_path");
                        // Only the first element of "backdrop_path" is kept, and an empty or
                        // missing array gives null.
                        String backdrop = backdrops != null ? backdrops.length() > 0 ? backdrops.optString(0) : null : null;

                        String releaseDate = JsonUtils.optStringOrNull(info, "releaseDate");
                        String releaseYear;
                        // Année : "releaseDate", sinon "year", sinon tirée du nom
                        yearLookup:
                        {
                            // The first four characters of "releaseDate" are taken when it has at
                            // least four, which ends the lookup early through the labelled block.
                            if (releaseDate != null) {
                                releaseYear = StringsKt.take(releaseDate, 4);
                                if (releaseYear.length() != 4) {
                                    releaseYear = null;
                                }
                                if (releaseYear != null) {
                                    break yearLookup;
                                }
                            }

                            String yearText = JsonUtils.optStringOrNull(info, "year");
                            // The assignment inside the condition sets releaseYear before its
                            // length is checked, so a "year" of at least four characters keeps its
                            // first four.
                            if (yearText == null || (releaseYear = StringsKt.take(yearText, 4)).length() != 4) {
                                releaseYear = null;
                            }
                            if (releaseYear == null) {
                                releaseYear = TitleUtils.extractYear(name);
                            }
                        }
                        String modifiedText = JsonUtils.optStringOrNull(info, "last_modified");
                        Long modified = modifiedText != null ? StringsKt.toLongOrNull(modifiedText, 10) : null;

                        long modifiedValue = modified != null ? modified.longValue() : 0L;
                        String tmdb = JsonUtils.optStringOrNull(info, "tmdb");

                        // As for films, a TMDB id of "0" counts as absent; series get no playback
                        // URL because each episode has its own.
                        String tmdbId = tmdb != null && !tmdb.equals("0") ? tmdb : null;
                        channelInfo = new ChannelInfo(seriesId, MediaType.SERIES, title, cover, backdrop, plot, releaseYear, genre, rating, null, 0, modifiedValue, null, 0.0f, null, tmdbId, 0, null, 226816);
                    }
                }
            }
            if (channelInfo != null) {
                list.add(channelInfo);
            }
        }
        return list;
    }


    /** The streams of one category: series, live channels or films according to {@code type}. */
    public final List<ChannelInfo> getStreams(MediaType type, String categoryId) {
        // Any type other than SERIES or LIVE, null included, is loaded as films.
        if (type == MediaType.SERIES) {
            return loadSeries(categoryId);
        }
        return type == MediaType.LIVE ? loadLiveStreams(categoryId) : loadVodStreams(categoryId);
    }

    /**
     * Détail d'un film (get_vod_info) : l'élément complété (affiche, fond, résumé, année, genre,
     * note, TMDB) avec son URL de lecture en {@code extension}, la distribution, le réalisateur et la
     * durée en minutes (0 si inconnue).
     */
    public final VideoDetails getVideoDetails(String streamId, String extension) {
        try {
            // The film id is sent as "vod_id"; a reply that is not a JSON object throws and is
            // rethrown unchecked.
            JSONObject root = new JSONObject(request("get_vod_info", new Pair("vod_id", streamId)));
            JSONObject info = root.optJSONObject("info");
            JSONObject movie = root.optJSONObject("movie_data");
            // The name is read from "movie_data" first and from "info" only when the former has
            // none.
            String name = movie != null ? JsonUtils.optStringOrNull(movie, "name") : null;
            if (name == null && info != null) {
                name = JsonUtils.optStringOrNull(info, "name");
            }
            // With no name in either object the title is "", not null.
            String title = name != null ? TitleUtils.cleanTitle(name) : "";
            String image = null, backdrop = null, plot = null, year = null, genre = null, rating = null, tmdbId = null;
            String cast = null, director = null;
            int durationMinutes = 0;
            if (info != null) {
                image = JsonUtils.optStringOrNull(info, "movie_image");
                JSONArray backdrops = info.optJSONArray("backdrop_path");
                backdrop = backdrops != null && backdrops.length() > 0 ? backdrops.optString(0) : null;
                plot = JsonUtils.optStringOrNull(info, "plot");
                String releaseDate = JsonUtils.optStringOrNull(info, "releasedate");
                // The first four characters of "releasedate" are taken without a length check, so
                // a shorter value is kept as it is.
                year = releaseDate != null ? StringsKt.take(releaseDate, 4) : null;
                genre = JsonUtils.optStringOrNull(info, "genre");
                rating = JsonUtils.optStringOrNull(info, "rating");
                tmdbId = JsonUtils.optStringOrNull(info, "tmdb_id");
                if ("0".equals(tmdbId)) {
                    tmdbId = null;
                }
                cast = JsonUtils.optStringOrNull(info, "cast");
                director = JsonUtils.optStringOrNull(info, "director");
                // optInt gives 0 when "duration_secs" is missing, and the division truncates, e.g.
                // 5430 seconds give 90 minutes.
                durationMinutes = info.optInt("duration_secs", 0) / 60;
            }
            // The URL uses the extension the caller passes, not one read from the reply.
            String url = baseUrl + "/movie/" + username + "/" + password + "/" + streamId + "." + extension;
            ChannelInfo item = new ChannelInfo(streamId, MediaType.MOVIE, title, image, backdrop, plot, year, genre, rating, url,
                    0, 0L, null, 0f, null, tmdbId, 0, null);
            return new VideoDetails(item, cast, director, durationMinutes);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One line of the search catalogue file, as CatalogueBuilder writes it: kind ("S" series, "M"
     * film), id, title, image, extension, rating, genre, date added, plot and the TMDB id (absent
     * from older files, which have nine columns), separated by tabs; empty columns are absent
     * values. A film gets its playback URL (extension "mp4" when none was written). Null for a line
     * of another shape.
     */
    public final ChannelInfo parseLine(String line) {
        // A limit of -1 keeps trailing empty columns, so a line whose last columns are empty still
        // splits into 9 or 10 parts.
        String[] columns = line.split("\t", -1);
        // Lines are rejected when the column count is neither 9 nor 10, the id is empty or the
        // kind is not exactly "S" or "M".
        if ((columns.length != 9 && columns.length != 10) || columns[1].isEmpty() || !(columns[0].equals("S") || columns[0].equals("M"))) {
            return null;
        }
        boolean series = columns[0].equals("S");
        String id = columns[1];
        // Example: "M\t42\tTitle\t\t\t7.5\tDrama\t1700000000\tPlot" has nine columns, no image and
        // no extension, so it becomes film 42 playing from ".../movie/user/password/42.mp4" with
        // no TMDB id.
        String extension = columns[4].isEmpty() ? "mp4" : columns[4];
        String url = series ? null : baseUrl + "/movie/" + username + "/" + password + "/" + id + "." + extension;
        // A non-numeric date column gives an added time of 0.
        Long added = StringsKt.toLongOrNull(columns[7], 10);
        return new ChannelInfo(id, series ? MediaType.SERIES : MediaType.MOVIE, columns[2], emptyToNull(columns[3]), null,
                emptyToNull(columns[8]), null, emptyToNull(columns[6]), emptyToNull(columns[5]), url,
                0, added != null ? added : 0L, null, 0f, null, columns.length == 10 ? emptyToNull(columns[9]) : null, 0, null);
    }

    /**
     * Maps the empty columns of a catalogue line to null, the form the ChannelInfo fields use for
     * absent values.
     */
    private static String emptyToNull(String text) {
        return text.isEmpty() ? null : text;
    }

    /**  Détail d'une série : infos (cover, plot, etc.) et saisons/épisodes.
     * {@code episodes} peut être un objet JSON (clé = n° de saison) ou un
     * tableau de saisons, parfois vides.
     */
    public final SeriesDetails loadSeriesInfo(ChannelInfo channel) {
        try {
            Pair[] extras = new Pair[1];
            String seriesId = channel.id;
            extras[0] = new Pair("series_id", seriesId);
            // The reply must be a JSON object; "info" may be absent, and every field read from it
            // then stays null unless the channel already had it.
            JSONObject root = new JSONObject(request("get_series_info", extras));
            JSONObject info = root.optJSONObject("info");

            // Les champs déjà connus sont conservés, les autres viennent de "info"
            String plot = channel.plot;
            if (plot == null) {
                plot = info != null ? JsonUtils.optStringOrNull(info, "plot") : null;
            }
            String genre = channel.genre;
            if (genre == null) {
                genre = info != null ? JsonUtils.optStringOrNull(info, "genre") : null;
            }
            String image = channel.image;
            if (image == null) {
                image = info != null ? JsonUtils.optStringOrNull(info, "cover") : null;
            }
            String backdrop = channel.backdrop;
            if (backdrop == null) {
                if (info != null) {
                    JSONArray backdrops = info.optJSONArray("backdrop_path");
                    backdrop = backdrops != null && backdrops.length() > 0 ? backdrops.optString(0) : null;
                } else {
                    backdrop = null;
                }
            }
            String rating = channel.rating;
            if (rating == null) {
                rating = info != null ? JsonUtils.optStringOrNull(info, "rating") : null;
            }
            String year = channel.year;
            if (year == null) {
                if (info != null) {
                    String releaseDate = JsonUtils.optStringOrNull(info, "releaseDate");
                    year = releaseDate != null ? StringsKt.take(releaseDate, 4) : null;
                } else {
                    year = null;
                }
            }
            // A TMDB id of "0" in "info" is treated as absent, as in the list loaders.
            String tmdbId = channel.tmdbId;
            if (tmdbId == null) {
                if (info != null) {
                    tmdbId = JsonUtils.optStringOrNull(info, "tmdb");
                    if (tmdbId == null || tmdbId.equals("0")) {
                        tmdbId = null;
                    }
                } else {
                    tmdbId = null;
                }
            }
            // Only the fields filled above change in the copy; which ChannelInfo fields the last
            // argument selects is decided inside ChannelInfo.copy.
            ChannelInfo updated = ChannelInfo.copy(channel, null, image, backdrop, plot, year, genre, rating, 0, null, tmdbId, 228871);

            ArrayList list = new ArrayList();
            Object episodes = root.opt("episodes");
            // In the object form each key is a season number; keys are read in whatever order the
            // JSON object gives, which is why the list is sorted afterwards.
            if (episodes instanceof JSONObject) {
                JSONObject seasons = (JSONObject) episodes;
                Iterator<String> keys = seasons.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray seasonEpisodes = seasons.optJSONArray(key);
                    if (seasonEpisodes != null) {
                        // A key that is not an integer puts its episodes in season 1, though an
                        // episode's own "season" field still takes precedence in parseEpisodes.
                        Integer seasonNumber = StringsKt.toIntOrNull(key);
                        parseEpisodes(list, this, seasonNumber != null ? seasonNumber.intValue() : 1, seasonEpisodes);
                    }
                }
            } else if (episodes instanceof JSONArray ) {
                // In the array form the season is the position plus one, so the first array is
                // season 1; elements that are not arrays, including empty seasons, add nothing.
                JSONArray seasons = (JSONArray) episodes;
                IntRange indices = Emitter.until(0, seasons.length());
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    int next = ((IntIterator) it).nextInt();
                    JSONArray seasonEpisodes = seasons.optJSONArray(next);
                    if (seasonEpisodes != null) {
                        parseEpisodes(list, this, next + 1, seasonEpisodes);
                    }
                }
            }

            // Episodes are sorted with compareBy over two EpisodeKey selectors, the first deciding
            // and the second breaking ties.
            List sorted = CollectionsKt.sortedWith(list, ComparisonsKt.compareBy(new EpisodeKey((byte) 2), new EpisodeKey((byte) 3)));
            // Cast and director come only from "info" and are null when it is missing.
            return new SeriesDetails(updated, sorted, info != null ? JsonUtils.optStringOrNull(info, "cast") : null, info != null ? JsonUtils.optStringOrNull(info, "director") : null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /** Ajoute à {@code out} les épisodes d'une liste d'épisodes d'une saison. */
    public static final void parseEpisodes(ArrayList out,  XtreamClient client,
                                      int season,  JSONArray arr)  {
        // Every entry with an "id" adds one Episode; entries that are not objects or lack an id
        // are skipped, but they still advance i.
        int length = arr.length();
        int i = 0;

        while (i < length) {

            JSONObject episode = arr.optJSONObject(i);
            String episodeId;
            if (episode != null && (episodeId = JsonUtils.optStringOrNull(episode, "id")) != null) {
                JSONObject info = episode.optJSONObject("info");
                String seasonText = JsonUtils.optStringOrNull(episode, "season");
                Integer seasonNumber = seasonText != null ? StringsKt.toIntOrNull(seasonText) : null;
                // The episode's own "season" field wins over the season the caller derived from
                // the JSON layout.
                int episodeSeason = seasonNumber != null ? seasonNumber.intValue() : season;
                String numberText = JsonUtils.optStringOrNull(episode, "episode_num");
                Integer number = numberText != null ? StringsKt.toIntOrNull(numberText) : null;
                // Without a numeric "episode_num" the number is the position in the season array,
                // counting from 1.
                int episodeNumber = number != null ? number.intValue() : i + 1;
                String titleText = JsonUtils.optStringOrNull(episode, "title");
                // The fallback title uses this position, not the episode number, so an entry at
                // index 2 numbered 7 is shown as "Épisode 3".
                int position = i + 1;
                String rawTitle;
                if (titleText == null) {
                    rawTitle = "";
                } else {
                    rawTitle = StringsKt.trim(titleText).toString();
                }
                // Retire le code "SxxEyy" en tête du titre
                Pattern pattern = Pattern.compile("(?i)S\\d{1,2}\\s*E\\d{1,3}\\s*[-–:]*\\s*(.*)$");
                Matcher matcher = pattern.matcher(rawTitle);

                // find searches anywhere in the title, so "Show S01E03 - Pilot" also matches and
                // group 1 is "Pilot".
                java.util.regex.MatchResult match = matcher.find() ? matcher.toMatchResult() : null;
                String afterCode;
                // Without a match the whole trimmed title is kept.
                if (match == null || (afterCode = match.group(1)) == null) {
                    afterCode = rawTitle;
                }
                String trimmed = StringsKt.trim(afterCode).toString();
                // Retire les tirets et deux-points aux deux extrémités
                char[] separators = {'-', '–', ':'};
                // The loop first moves start past leading dashes and colons, then moves end back
                // past trailing ones, so "- Pilot :" becomes " Pilot " before the final trim.
                int end = trimmed.length() - 1;
                int start = 0;
                boolean atStart = true;
                while (start <= end) {
                    char c = trimmed.charAt(atStart ? start : end);
                    boolean isSeparator = false;
                    for (char separator : separators) {
                        if (c == separator) {
                            isSeparator = true;
                            break;
                        }
                    }
                    if (atStart) {
                        if (isSeparator) {
                            start++;
                        } else {
                            atStart = false;
                        }
                    } else {
                        if (!isSeparator) {
                            break;
                        }
                        end--;
                    }
                }
                // An all-separator text such as "--" leaves start past end, so the substring is
                // empty.
                String cleaned = StringsKt.trim(trimmed.subSequence(start, end + 1).toString()).toString();
                String title;
                // A title reduced to nothing, e.g. "S01E03" alone, becomes "Épisode " followed by
                // the position.
                if (StringsKt.isBlank(cleaned)) {
                    title = CacheFileNames.concatInt("Épisode ", position);
                } else if (cleaned.equalsIgnoreCase(rawTitle) && Pattern.compile("(?i)S\\d+E\\d+").matcher(rawTitle).find()) {
                    title = CacheFileNames.concatInt("Épisode ", position);
                } else {
                    // cleanTitle can still empty the text, which again falls back to the numbered
                    // title.
                    title = TitleUtils.cleanTitle(cleaned);
                    if (StringsKt.isBlank(title)) {
                        title = CacheFileNames.concatInt("Épisode ", position);
                    }
                }
                String plot;
                String image;
                if (info != null) {
                    plot = JsonUtils.optStringOrNull(info, "plot");
                    image = JsonUtils.optStringOrNull(info, "movie_image");
                } else {
                    plot = null;
                    image = null;
                }
                String baseUrl = client.baseUrl;
                String username = client.username;
                String password = client.password;
                String extension = JsonUtils.optStringOrNull(episode, "container_extension");
                if (extension == null) {
                    extension = "mp4";
                }
                // Episodes play from /series/user/password/episodeId.extension, with "mp4" when no
                // extension is given.
                String streamUrl = baseUrl + "/series/" + username + "/" + password + "/" + episodeId + "." + extension;
                int durationMinutes = 0;
                if (info != null) {
                    String secondsText = JsonUtils.optStringOrNull(info, "duration_secs");
                    Integer seconds = secondsText != null ? StringsKt.toIntOrNull(secondsText) : null;

                    if (seconds != null) {
                        // A numeric "duration_secs" wins and is truncated to minutes, e.g. "2700"
                        // gives 45.
                        durationMinutes = seconds / 60;
                    } else {

                        // Durée au format "hh:mm:ss"
                        String durationText = JsonUtils.optStringOrNull(info, "duration");
                        if (durationText != null) {

                            // The text is split on ":" and parts that are not integers are dropped
                            // before counting.
                            Iterable parts = StringsKt.split(durationText, new String[]{":"}, false, 0);
                            ArrayList values = new ArrayList();
                            Iterator it = ((Iterable) parts).iterator();

                            while (it.hasNext()) {
                                Integer value = StringsKt.toIntOrNull((String) it.next());
                                if (value != null) {
                                    values.add(value);
                                }
                            }
                            // Only exactly three numeric parts count, as hours and minutes with
                            // seconds ignored: "01:32:10" gives 92, while "45:00" gives 0.
                            durationMinutes = values.size() == 3 ? ((Number) values.get(0)).intValue() * 60 + ((Number) values.get(1)).intValue() : 0;

                        }
                    }

                }

                String releaseDate;
                if (info != null) {
                    // "releasedate" is preferred, then "air_date"; the text is stored as is,
                    // without cutting it to a year.
                    releaseDate = JsonUtils.optStringOrNull(info, "releasedate");
                    if (releaseDate == null) {
                        releaseDate = JsonUtils.optStringOrNull(info, "air_date");
                    }
                } else {
                    releaseDate = null;
                }

                // Episodes are appended in array order; loadSeriesInfo sorts the combined list
                // afterwards.
                out.add(new Episode(episodeId, episodeSeason, episodeNumber, title, plot, image, streamUrl, durationMinutes, releaseDate));
            }

            i++;
        }
    }

    // Relance une exception vérifiée sans avoir à la déclarer
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call sites, so checked
        // exceptions pass through without a throws clause; the declared return type only lets
        // callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
