/*
 * Keeps one account's saved lists in a single SharedPreferences file, named from type and the
 * scope suffix. Every collection is stored as a string: JSON arrays or objects, comma-joined ids,
 * or newline-joined searches. The methods that change followed series, playback entries and
 * searches load the whole stored list, drop any item matching the new one, put the new one first
 * and rewrite the list, so each call parses and serializes everything. Readers do not throw on bad
 * stored data: an unparsable string gives an empty collection and a malformed element is skipped.
 * The type field chooses the file in the constructor and, separately, the JSON shape that saveList
 * writes.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stockage cle/valeur (SharedPreferences propres au compte) pour les listes de l'utilisateur :
 * historique ([type] = 1, fichier "historique"), gouts ([type] = 2, fichier "gouts") et
 * series suivies (toute autre valeur, fichier "suivies"). Les listes d'elements sont
 * conservees sous la cle "list" au format JSON.
 *
 * Format JSON d'une entree de lecture :
 * {
 *   "key": "...",
 *   "kind": "...",
 *   "title": "...",
 *   "subtitle": "...",
 *   "image": "...",
 *   "url": "...",
 *   "pos": 0,
 *   "dur": 0,
 *   "seriesId": "",
 *   "episodeId": "",
 *   "updated": 0
 * }
 */
public final class ShowStore {

    /**
     * The preferences file chosen once in the constructor; every read and write in this class goes
     * through it.
     */
    public final SharedPreferences prefs;
    /**
     * Tested twice, independently: the constructor checks for 1 and 2 to pick the file name, and
     * saveList checks for 0 to pick the element format.
     */
    public final byte type;

    public ShowStore(Context ctx, String scope, byte type) {
        this.type = type;
        final String id;
        // Any value other than 1 or 2 opens the "suivies" file and returns early, so the code
        // below only runs for 1 or 2.
        if (type != 1 && type != 2) {
            prefs = ctx.getSharedPreferences("suivies" + AmbientStore.scopeSuffix(scope), Context.MODE_PRIVATE);
            return;
        }
        id = AmbientStore.scopeSuffix(scope);
        if (type == 1) {
            prefs = ctx.getSharedPreferences("historique" + id, Context.MODE_PRIVATE);
        } else {
            prefs = ctx.getSharedPreferences("gouts" + id, Context.MODE_PRIVATE);
        }
    }

    // region --- series suivies ---

    /**
     * Ajoute / met a jour une serie suivie (identifiee par son id).
     */
    public void addEpisode(EpisodeItem ep) {
        // Builds the new list as ep followed by every stored item whose id differs, so a series
        // with the same id is replaced rather than duplicated; Intrinsics.areEqual also treats two
        // null ids as equal.
        List<EpisodeItem> list = getEpisodes();
        ArrayList<EpisodeItem> out = new ArrayList<>();
        out.add(ep);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EpisodeItem e = list.get(i);
            if (!Intrinsics.areEqual(e.id, ep.id)) {
                out.add(e);
            }
        }
        // The write is in EpisodeItem form only when type is 0. saveEpisodeList re-sorts and keeps
        // 40, so ep is not guaranteed to stay first or to survive the cut.
        saveList(out);
    }

    /**
     * Returns items in stored order. optJSONObject gives null for non-object elements, which are
     * skipped. An object without "id" or "title" makes getString throw, and the empty catch drops
     * it silently.
     */
    public ArrayList<EpisodeItem> getEpisodes() {
        JSONArray arr = getJsonArray("list");
        IntRange indices = Emitter.until(0, arr.length());
        ArrayList<EpisodeItem> result = new ArrayList<>();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int idx = ((IntIterator) it).nextInt();
            JSONObject obj = arr.optJSONObject(idx);
            if (obj != null) {
                try {
                    String id = obj.getString("id");
                    id.getClass();
                    String title = obj.getString("title");
                    title.getClass();
                    // Cleaning runs on every read. The stored JSON keeps whatever title was last
                    // written, which is the raw title when ep came straight into addEpisode.
                    String cleaned = TitleUtils.cleanTitle(title);
                    String img = obj.optString("image");
                    // An empty string stands for null: saveEpisodeList writes a null image as "",
                    // and this turns it back into null, so an absent key and an empty value read
                    // the same.
                    String image = img.length() == 0 ? null : img;
                    // optInt, optLong and optBoolean give 0 or false for an absent key, so partial
                    // objects still load with zeroed counters instead of being dropped.
                    int season = obj.optInt("season");
                    int episode = obj.optInt("episode");
                    long checked = obj.optLong("checked");
                    int newCount = obj.optInt("newCount");
                    String first2 = obj.optString("firstNew");
                    String firstNew = first2.length() == 0 ? null : first2;
                    boolean newSeason = obj.optBoolean("newSeason");
                    long updated = obj.optLong("updated");
                    int known = obj.optInt("known");
                    EpisodeItem item = new EpisodeItem(
                            id,
                            cleaned,
                            image,
                            season,
                            episode,
                            checked,
                            newCount,
                            firstNew,
                            newSeason,
                            updated,
                            known
                    );
                    result.add(item);
                } catch (Throwable scrap) {
                }
            }
        }
        return result;
    }

    public EpisodeItem findEpisode(String id) {
        // Throws NullPointerException at once for a null id, before any parsing.
        id.getClass();
        // Linear scan over a fresh parse; returns the first matching item, or null when none
        // matches.
        ArrayList found = getEpisodes();
        int size = found.size();
        for (int i = 0; i < size; i++) {
            EpisodeItem item = (EpisodeItem) found.get(i);
            if (Intrinsics.areEqual(item.id, id)) {
                return item;
            }
        }
        return null;
    }

    // endregion

    // region --- streams en cours de lecture ("Reprendre") ---

    public List<HistoryEntry> getEntries() {
        // Required keys are "key", "kind", "title" and "url". An object missing one is dropped by
        // the empty catch, as is a kind that is not a MediaType constant name, because valueOf
        // throws IllegalArgumentException.
        JSONArray arr = getJsonArray("list");
        IntRange indices = Emitter.until(0, arr.length());
        ArrayList<HistoryEntry> result = new ArrayList<>();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int idx = ((IntIterator) it).nextInt();
            JSONObject obj = arr.optJSONObject(idx);
            if (obj != null) {
                try {
                    String key = obj.getString("key");
                    key.getClass();
                    String kindName = obj.getString("kind");
                    kindName.getClass();
                    MediaType kind = MediaType.valueOf(kindName);
                    String title = obj.getString("title");
                    title.getClass();
                    String cleaned = TitleUtils.cleanTitle(title);
                    String sub = obj.optString("subtitle");
                    String subtitle = sub.length() == 0 ? null : sub;
                    String img = obj.optString("image");
                    String image = img.length() == 0 ? null : img;
                    String url = obj.getString("url");
                    url.getClass();
                    long pos = obj.optLong("pos");
                    long dur = obj.optLong("dur");
                    String ser = obj.optString("seriesId");
                    // Same "" to null rule as for series, applied to subtitle, image, seriesId and
                    // episodeId.
                    String seriesId = ser.length() == 0 ? null : ser;
                    String ep = obj.optString("episodeId");
                    String episodeId = ep.length() == 0 ? null : ep;
                    long updated = obj.optLong("updated");
                    HistoryEntry item = new HistoryEntry(
                            key,
                            kind,
                            cleaned,
                            subtitle,
                            image,
                            url,
                            pos,
                            dur,
                            seriesId,
                            episodeId,
                            updated
                    );
                    result.add(item);
                } catch (Throwable scrap) {
                }
            }
        }
        // Callers get entries sorted by the Comparator2 built with 15, not in stored order.
        // saveEntry and removeByKey write this sorted order back, and that order decides which
        // entries the 30 cap in saveEntryList keeps.
        return CollectionsKt.sortedWith(result, new Comparator2((byte) 15));
    }

    public HistoryEntry findEntry(String key) {
        // Returns the first match in sorted order, or null. Parsed keys come from getString and
        // are never null, so a null key finds nothing.
        Iterator it = getEntries().iterator();
        while (it.hasNext()) {
            HistoryEntry e = (HistoryEntry) it.next();
            if (Intrinsics.areEqual(e.key, key)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Enregistre ou met a jour une entree. Si l'entree est deja presente
     * (meme key), elle est remplacee par la nouvelle, placee en tete.
     */
    public void saveEntry(HistoryEntry entry) {
        // With 30 entries stored, saving a new key gives 31 and saveEntryList drops the last one
        // in sorted order. Saving an existing key replaces it and leaves the count at 30.
        List<HistoryEntry> existing = getEntries();
        List<HistoryEntry> filtered = new ArrayList<>();
        Iterator it = existing.iterator();
        while (it.hasNext()) {
            HistoryEntry e = (HistoryEntry) it.next();
            if (!Intrinsics.areEqual(e.key, entry.key)) {
                filtered.add(e);
            }
        }
        // The entry goes first in the stored JSON, but the next getEntries re-sorts. Head position
        // therefore matters only for what the cap trims on this write.
        saveList(CollectionsKt.plus(ListFactory.single(entry), filtered));
    }

    /**
     * Retire l'entree dont la cle est {@code key}.
     */
    public void removeByKey(String key) {
        // Fails fast on a null key. Removing a key that is absent still rewrites the list, in
        // sorted order and capped at 30.
        key.getClass();
        Iterable<HistoryEntry> entries = getEntries();
        ArrayList<HistoryEntry> filtered = new ArrayList<>();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            HistoryEntry e = (HistoryEntry) it.next();
            if (!Intrinsics.areEqual(e.key, key)) {
                filtered.add(e);
            }
        }
        saveList(filtered);
    }

    /**
     * Ecrit la liste sous la cle "list" : series suivies pour [type] = 0,
     * entrees de lecture sinon.
     */
    public void saveList(List list) {
        // Callers must pass elements of the matching class. A mismatch fails with
        // ClassCastException inside the writer, and that exception is rethrown unchanged.
        switch (type) {
            case 0:
                saveEpisodeList(list);
                return;
            default:
                saveEntryList(list);
                return;
        }
    }

    /**
     * Writes the list in the order given, without sorting. Null subtitle, image, seriesId and
     * episodeId are stored as "" so getEntries reads them back as null.
     */
    private void saveEntryList(List<HistoryEntry> list) {
        try {
            SharedPreferences sharedPreferences = prefs;
            JSONArray arr = new JSONArray();
            // Keeps only the head: with 45 entries, entries 31 to 45 are discarded.
            List<HistoryEntry> trimmed = CollectionsKt.take(list, 30);

            Iterator it = trimmed.iterator();
            while (it.hasNext()) {
                HistoryEntry entry = (HistoryEntry) it.next();
                JSONObject obj = new JSONObject();
                obj.put("key", entry.key);
                obj.put("kind", entry.kind.name());
                obj.put("title", entry.title);
                String subtitle = entry.subtitle;
                if (subtitle == null) {
                    subtitle = "";
                }
                obj.put("subtitle", subtitle);
                String image = entry.image;
                if (image == null) {
                    image = "";
                }
                obj.put("image", image);
                obj.put("url", entry.url);
                obj.put("pos", entry.pos);
                obj.put("dur", entry.dur);
                String seriesId = entry.seriesId;
                if (seriesId == null) {
                    seriesId = "";
                }
                obj.put("seriesId", seriesId);
                String episodeId = entry.episodeId;
                if (episodeId == null) {
                    episodeId = "";
                }
                obj.put("episodeId", episodeId);
                obj.put("updated", entry.updated);
                arr.put(obj);
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this already sees the new list.
            sharedPreferences.edit().putString("list", arr.toString()).apply();
            return;
        } catch (Throwable error) {
            // Any failure, including the checked JSONException that put declares, leaves this
            // method as the original exception.
            throw sneakyThrow(error);
        }
    }

    private void saveEpisodeList(List<EpisodeItem> feats) {
        try {
            SharedPreferences sharedPreferences = prefs;
            JSONArray arr = new JSONArray();
            // Sorts before trimming, unlike saveEntryList. The Comparator2 built with 13 orders
            // the series, then the first 40 are kept, so survival depends on that order and not on
            // the order passed in.
            List<EpisodeItem> trimmed = CollectionsKt.take(CollectionsKt.sortedWith(feats, new Comparator2((byte) 13)), 40);

            Iterator it = trimmed.iterator();
            while (it.hasNext()) {
                EpisodeItem e = (EpisodeItem) it.next();
                JSONObject obj = new JSONObject()
                        .put("id", e.id)
                        .put("title", e.title);
                // A null image or firstNew is stored as "" and read back as null by getEpisodes.
                String image = e.image;
                if (image == null) {
                    image = "";
                }
                obj.put("image", image)
                        .put("season", e.season)
                        .put("episode", e.episode)
                        .put("checked", e.checked)
                        .put("newCount", e.newCount);
                String firstNew = e.firstNew;
                if (firstNew == null) {
                    firstNew = "";
                }
                obj.put("firstNew", firstNew)
                        .put("newSeason", e.newSeason)
                        .put("updated", e.updated)
                        .put("known", e.known);
                arr.put(obj);
            }

            sharedPreferences.edit().putString("list", arr.toString()).apply();
            return;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Relance l'exception telle quelle, sans l'envelopper.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked or wrapped. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), so the
        // compiler sees that path as ending.
        throw (T) thrown;
    }

    // endregion

    // region --- favoris ---

    public ArrayList<String> getFavorites() {
        // Ids are stored comma-joined, so an id containing a comma comes back as two ids. Blank
        // pieces are dropped, which turns an unset key into an empty list and reads "a,,b" as two
        // ids.
        String raw = prefs.getString("favoris", "");
        raw.getClass();
        Iterable<String> all = StringsKt.split(raw, new String[]{","}, false, 0);
        ArrayList<String> out = new ArrayList<>();
        Iterator it = all.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            if (!StringsKt.isBlank(part)) {
                out.add(part);
            }
        }
        return out;
    }

    public void saveFavorites(List<String> ids) {
        // Each save sets "goutsFaits" to true, even for an empty list. A limit of -1 joins every
        // id with no truncation, prefix or suffix.
        prefs.edit()
                .putString("favoris", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null))
                .putBoolean("goutsFaits", true)
                .apply();
    }

    // Elements masques de "Reprendre" (liste separee par des virgules)
    public Set<String> getHiddenResumes() {
        // Same comma format as favorites. toSet removes duplicates, so "a,a,b" yields two items.
        String raw = prefs.getString("reprendreMasquees", "");
        raw.getClass();
        Iterable<String> all = StringsKt.split(raw, new String[]{","}, false, 0);
        List<String> out = new ArrayList<>();
        Iterator it = all.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            if (!StringsKt.isBlank(part)) {
                out.add(part);
            }
        }
        return CollectionsKt.toSet(out);
    }

    // endregion

    // region --- recherches ---

    /**
     * Ajoute une recherche en tete (au moins 2 caracteres apres nettoyage), sans doublon,
     * et conserve les 10 premieres.
     */
    public void addSearch(String query) {
        // Surrounding whitespace is trimmed before the length test, so " a " counts as one
        // character and is ignored.
        String trimmed = StringsKt.trim(query).toString();
        if (trimmed.length() < 2) {
            return;
        }
        List<String> searches = getSearches();
        List<String> others = new ArrayList<>();
        int size = searches.size();
        for (int i = 0; i < size; i++) {
            String previous = searches.get(i);
            // Earlier queries that TextMatch.sameText reports equal to the new one are removed, so
            // repeating a search moves it to the front instead of listing it twice.
            if (!TextMatch.sameText(previous, trimmed)) {
                others.add(previous);
            }
        }
        // New query first, then the rest, cut to 10: with 10 stored and a new distinct query, the
        // last, oldest one is dropped.
        List kept = CollectionsKt.take(CollectionsKt.plus(ListFactory.single(trimmed), others), 10);
        // Newline is the separator, so a query containing an inner newline is read back by
        // getSearches as separate searches.
        prefs.edit()
                .putString("recherches", CollectionsKt.joinToString(kept, "\n", "", "", -1, "...", null))
                .apply();
    }

    public ArrayList<String> getSearches() {
        // An unset key gives "", and dropping blank pieces turns that into an empty list.
        String raw = prefs.getString("recherches", "");
        raw.getClass();
        Iterable<String> all = StringsKt.split(raw, new String[]{"\n"}, false, 0);
        ArrayList<String> out = new ArrayList<>();
        Iterator it = all.iterator();
        while (it.hasNext()) {
            String part = (String) it.next();
            if (!StringsKt.isBlank(part)) {
                out.add(part);
            }
        }
        return out;
    }

    // endregion

    // region --- chaines favorites et "ma liste" ---

    public ArrayList<ChannelInfo> getFavoriteChannels() {
        Object parsed;
        try {
            // Elements are decoded by SavedItems.fromJson, so their JSON shape is set there rather
            // than by this class.
            parsed = new JSONArray(prefs.getString("chainesFavorites", "[]"));
        } catch (Throwable error) {
            parsed = new Failure(error);
        }

        // Text that is not a valid JSON array becomes an empty array, so corrupt storage yields an
        // empty list instead of an exception.
        if (ResultCheck.exceptionOrNull((Object) parsed) != null) {
            parsed = new JSONArray();
        }

        JSONArray arr = (JSONArray) parsed;
        IntRange indices = Emitter.until(0, arr.length());
        ArrayList<ChannelInfo> result = new ArrayList();
        Iterator it = indices.iterator();

        while (it.hasNext()) {
            int idx = ((IntIterator) it).nextInt();
            JSONObject obj = null;

            Object value;
            try {
                // Non-object elements and those SavedItems.fromJson throws on are skipped; a null
                // result is skipped too.
                obj = arr.getJSONObject(idx);
                obj.getClass();
                value = SavedItems.fromJson(obj);
            } catch (Throwable error) {
                value = new Failure(error);
            }

            ChannelInfo item = null;
            if (value instanceof Failure) {
                value = null;
            }

            item = (ChannelInfo) value;
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Indique si {@code channel} est dans "ma liste" (meme id et meme type).
     */
    public boolean containsListItem(ChannelInfo channel) {
        channel.getClass();
        // Parses all of "maListe" on every call. An item counts only when both kind and id match,
        // so the same id under another MediaType is not a hit.
        ArrayList<ChannelInfo> myList = getMyList();
        if (!myList.isEmpty()) {
            int size = myList.size();
            for (int i = 0; i < size; ++i) {
                ChannelInfo item = (ChannelInfo) myList.get(i);
                if (item.kind == channel.kind && Intrinsics.areEqual(item.id, channel.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<ChannelInfo> getMyList() {
        Object parsed;
        try {
            parsed = new JSONArray(prefs.getString("maListe", "[]"));
        } catch (Throwable error) {
            parsed = new Failure(error);
        }

        if (ResultCheck.exceptionOrNull((Object) parsed) != null) {
            parsed = new JSONArray();
        }

        JSONArray arr = (JSONArray) parsed;
        IntRange indices = Emitter.until(0, arr.length());
        ArrayList<ChannelInfo> result = new ArrayList();
        Iterator it = indices.iterator();

        while (it.hasNext()) {
            int idx = ((IntIterator) it).nextInt();
            // For a non-object element obj is null, and the getString call below throws
            // NullPointerException. That is caught and the element skipped, as for a missing "id",
            // "kind" or "title" or an unknown kind.
            JSONObject obj = arr.optJSONObject(idx);

            Object value;
            try {
                String id = obj.getString("id");
                id.getClass();
                String kindName = obj.getString("kind");
                kindName.getClass();
                MediaType kind = MediaType.valueOf(kindName);
                String title = obj.getString("title");
                title.getClass();
                // image, year, url and tmdb follow the same rule: absent or "" becomes null.
                String img = obj.optString("image");

                String image;
                if (img.length() == 0) {
                    image = null;
                } else {
                    image = img;
                }

                String yr = obj.optString("year");
                String year;
                if (yr.length() == 0) {
                    year = null;
                } else {
                    year = yr;
                }

                String ur = obj.optString("url");
                String url;
                if (ur.length() == 0) {
                    url = null;
                } else {
                    url = ur;
                }

                String tm = obj.optString("tmdb");
                String tmdb;
                if (tm.length() == 0) {
                    tmdb = null;
                } else {
                    tmdb = tm;
                }

                // Only id, kind, title, image, year, url and tmdb come from storage; the other
                // arguments are null or zero. The title is used as stored, without
                // TitleUtils.cleanTitle.
                value = new ChannelInfo(id, kind, title, image, (String) null, (String) null, year, (String) null, (String) null, url, 0, 0L, (String) null, 0.0F, (String) null, tmdb, 0, (List) null, 228784);
            } catch (Throwable error) {
                value = new Failure(error);
            }

            ChannelInfo item = null;
            if (value instanceof Failure) {
                value = null;
            }

            item = (ChannelInfo) value;
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    // endregion

    // region --- chaines (cle -> valeur numerique) ---

    public LinkedHashMap<String, Long> getChannels() {
        // Each key of the "chaines" object maps to optLong of its value, which gives 0 for a value
        // that is not a number. LinkedHashMap keeps the order in which keys() returned the names.
        JSONObject o = getJsonObject("chaines");
        Iterator keys = o.keys();
        keys.getClass();
        Sequence sequence = SequencesKt.asSequence(keys);

        LinkedHashMap map = new LinkedHashMap();
        Sequence wrapper = sequence;
        Iterator it = wrapper.iterator();

        while (it.hasNext()) {
            Object element = it.next();
            map.put(element, o.optLong((String) element));
        }

        return map;
    }

    // Lit l'objet JSON stocke sous {@code key}, ou un objet vide s'il est absent ou invalide.
    public JSONObject getJsonObject(String key) {
        Object parsed;
        try {
            // An absent key parses the "{}" default. A parse error is captured as a Failure and
            // replaced by an empty object, so callers never see an exception here.
            parsed = new JSONObject(Objects.requireNonNull(prefs.getString(key, "{}")));
        } catch (Throwable error) {
            parsed = new Failure(error);
        }

        return (JSONObject) (ResultCheck.exceptionOrNull(parsed) != null ? new JSONObject() : parsed);
    }

    private JSONArray getJsonArray(String key) {
        Object parsed;
        try {
            // Used by getEpisodes and getEntries: a missing key parses "[]", and invalid text
            // becomes an empty array, so both return an empty list instead of throwing.
            parsed = new JSONArray(prefs.getString(key, "[]"));
        } catch (Throwable error) {
            parsed = new Failure(error);
        }

        return (JSONArray) (ResultCheck.exceptionOrNull(parsed) != null ? new JSONArray() : parsed);
    }

    // endregion

}
