/*
 * Runs one of several coroutine bodies, picked by the kind byte. The bodies cover a settings
 * intent, a licence update from JSON, an Xtream user-info fetch, reading a saved selection file,
 * reloading profiles for a set of keys, startup intent handling, pruning a directory, setting a
 * state value, TMDB home carousels, cast names and catalogue search. invoke never runs the
 * receiving instance itself: it asks create for a fresh task with the same kind, creator and
 * argument, then calls invokeSuspend on that copy. For kinds 2 and 10, create stores the coroutine
 * scope as creator. Errors caught inside a body become Failure values and come back as null or
 * empty results; anything else escapes through rethrow.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import fr.dalvetix.tv.MainActivity;
import fr.dalvetix.tv.ReglageReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import okhttp3.OkHttpClient;
import kotlin.Triple;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;

/**
 * The app's background jobs, one per kind. Kinds 5 and 6, coroutine library bodies that no app code
 * starts, wait under src/pending.
 */
public final class BackgroundTask extends SuspendLambda
        implements Function2<Object, Object, Object> {

    // Selects which task body this instance runs.
    public final byte kind;
    /**
     * Input of the chosen body, with a type set by kind: an Intent for 0, a JSONObject for 1,
     * AppComponents for 2 and 7, a selection id String for 3 and 11, a Set of key strings for 4, a
     * File to keep for 8, a MutableState for 9 and the default, and a VodCatalogue for 10.
     */
    public final Object argument;
    /**
     * Owner object for the body, such as an AgentSync, AppComponents, MainActivity, directory
     * File, String or VodCatalogue. It is not final because create sets it after construction for
     * kinds 2 and 10, where it holds the CoroutineScope passed to create.
     */
    public Object creator;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        byte b = kind;
        switch (b) {
            case 0:
                ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 1:
                ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 3:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 4:
                ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 5:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 6:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 7:
                ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 8:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 9:
                ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 10:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            case 11:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
            default:
                return ((BackgroundTask) create(continuation, scope)).invokeSuspend(unit);
        }
    }

    /**
     * Keeps both objects as given, without checks. The casts happen later, in create and
     * invokeSuspend, so a wrong type for a kind shows up only as a ClassCastException when the
     * task runs.
     */
    public BackgroundTask(Object obj, Object obj2, Continuation continuation, byte b) {
        super(2, continuation);
        kind = b;
        creator = obj;
        argument = obj2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        try {
            switch (kind) {
                case 0:
                    Emitter.throwOnFailure(obj);
                    // Hands the intent to a new ReglageReceiver, together with the AgentSync's
                    // context, so the receiver's onReceive runs inside this coroutine.
                    new ReglageReceiver().onReceive(((AgentSync) creator).getContext(), (Intent) argument);
                    return unit;
                case 1: {
                    Emitter.throwOnFailure(obj);
                    AppComponents components = ((AgentSync) creator).getComponents();
                    Licence licence = null;

                    JSONObject json = (JSONObject) argument;
                    String state = json.optString("etat");
                    // This getClass() call, and the matching ones below, only force a
                    // NullPointerException on a null value; they have no other effect.
                    state.getClass();
                    // org.json's optString gives "" for a missing key, so JSON without "etat"
                    // leaves licence null and the whole update is skipped. A missing "fin" becomes
                    // 0 through optLong.
                    if (state.length() != 0) {
                        String licenceState = json.optString("etat");
                        licenceState.getClass();
                        long longValue = json.optLong("fin");
                        String code = json.optString("code");
                        code.getClass();
                        String contact = json.optString("contact");
                        contact.getClass();
                        String price = json.optString("prix");
                        price.getClass();
                        licence = new Licence(licenceState, longValue, code, contact, price);
                    }

                    if (licence != null) {
                        String newState = licence.getEtat();
                        // A licence equal to the one already held is ignored, so receiving the
                        // same JSON twice neither rewrites preferences nor the state file.
                        if (!licence.equals(components.licence())) {
                            Licence current = components.licence();
                            // Logs only when the state string changes. When no licence is held
                            // yet, current is null and newState is compared with null, so the
                            // first licence is always logged.
                            if (!newState.equals(current != null ? current.getEtat() : null)) {
                                AppLog.log("licence : ".concat(newState));
                            }
                            // Steps run in this order: publish the licence state, save its JSON
                            // under "licence" in the store's SharedPreferences, stamp the clock
                            // state with the current time, then write the state file.
                            components.getLicenceState().setValue(licence);
                            AppDataHolder data = components.getStore();
                            Object licenceJson = licence.toJson();
                            String serialized = licenceJson.toString();
                            serialized.getClass();
                            data.getClass();
                            ((SharedPreferences) data.second).edit().putString("licence", serialized).apply();
                            long now = System.currentTimeMillis();
                            components.getClockState().setValue(now);
                            components.writeStateFile();
                        }
                    }
                    return unit;
                }
                case 2: {
                    CoroutineScope scope = (CoroutineScope) creator;
                    Emitter.throwOnFailure(obj);
                    AppComponents components = (AppComponents) argument;
                    Object result;
                    try {
                        // Builds a new client from the VOD catalogue and calls request(null). A
                        // parse or request error gives null, and optJSONObject also gives null
                        // when "user_info" is absent or not an object, so every failure collapses
                        // to a null result.
                        XtreamClient client = components.getVodCatalogue().newClient();
                        Object userInfo;
                        try {
                            String response = client.request(null);
                            userInfo = new JSONObject(response).optJSONObject("user_info");
                        } catch (Throwable e) {
                            userInfo = new Failure(e);
                        }
                        result = (JSONObject) (userInfo instanceof Failure ? null : userInfo);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    return !(result instanceof Failure) ? result : null;
                }
                case 3: {
                    Emitter.throwOnFailure(obj);
                    Context context = ((AppComponents) creator).getContext();
                    String selectionId = (String) argument;
                    selectionId.getClass();
                    Object result;
                    try {
                        File filesDir = context.getFilesDir();
                        // For example, selection id "42" reads filesDir/selection-42.json. A
                        // missing file returns null before any read.
                        String fileName = "selection-" + selectionId + ".json";
                        File file = new File(filesDir, fileName);
                        if (!file.exists()) {
                            file = null;
                        }
                        if (file == null) {
                            return null;
                        }
                        String text = FilesKt.readText(file, Charsets.UTF_8);
                        JSONObject object = new JSONObject(text);
                        // "rows" and "featured" are required, because getJSONArray throws and the
                        // selection becomes null. "seeds" and "at" are optional and fall back to
                        // "" and 0. Each row becomes a POSTER-style ListRow whose items are parsed
                        // by SavedItems.parseItems.
                        JSONArray rows = object.getJSONArray("rows");
                        IntRange range = Emitter.until(0, rows.length());
                        int capacity = CollectionSizes.collectionSizeOrDefault(range, 10);
                        ArrayList rowList = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            JSONObject row = rows.getJSONObject(((IntIterator) iterator).nextInt());
                            String title = row.getString("title");
                            title.getClass();
                            HomeSection style = HomeSection.POSTER;
                            JSONArray items = row.getJSONArray("items");
                            items.getClass();
                            ArrayList itemList = SavedItems.parseItems(items);
                            rowList.add(new ListRow(title, style, itemList, null));
                        }
                        JSONArray featured = object.getJSONArray("featured");
                        featured.getClass();
                        ArrayList featuredList = SavedItems.parseItems(featured);
                        HomeContent content = new HomeContent(featuredList, rowList);
                        String seeds = object.optString("seeds");
                        Long longValue = object.optLong("at");
                        // The result is the triple (home content, seeds string, "at" value). Any
                        // exception above makes the whole selection null instead.
                        result = new Triple(content, seeds, longValue);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Object selection = null;
                    if (!(result instanceof Failure)) {
                        selection = result;
                    }
                    return (Triple) selection;
                }
                case 4: {
                    Emitter.throwOnFailure(obj);
                    AppComponents components = (AppComponents) creator;
                    Set keys = (Set) argument;
                    SnapshotStateList profiles = components.getProfiles();
                    AppDataHolder data = components.getStore();
                    // Only a "compte" key reloads the family label and the profile list from the
                    // store. The current profile is then looked up again by id in the fresh list.
                    // If found, its state is updated and its colour reapplied. If not, the app
                    // switches to the first loaded profile and saves the list; first throws when
                    // the loaded list is empty.
                    if (keys.contains("compte")) {
                        String account = data.getFamilyName();
                        MediaUiComponents.familyLabel.setValue(account);
                        List loaded = data.loadProfiles();
                        profiles.clear();
                        profiles.addAll(loaded);
                        Object match = null;
                        Iterator iterator = loaded.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            if (Intrinsics.areEqual(((Profile) next).id, components.currentProfile().id)) {
                                match = next;
                                break;
                            }
                        }
                        Profile profile = (Profile) match;
                        if (profile != null) {
                            components.getCurrentProfileState().setValue(profile);
                            components.applyProfileColor();
                        } else {
                            components.switchProfile((Profile) CollectionsKt.first(loaded));
                            data.saveProfiles(profiles);
                        }
                    }
                    // Bumps the refresh count by one on every run, whatever the keys are.
                    components.setRefreshCount(components.getRefreshCounter().count() + 1);
                    Iterable iterable = (Iterable) keys;
                    // Searches for any key starting with "gouts" and calls loadHome(false) once if
                    // one is found. For example, {"compte", "gouts_films"} reloads the profiles
                    // and then the home screen. An empty set skips the search.
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return unit;
                            }
                        } while (!StringsKt.startsWith((String) iterator.next(), "gouts", false));
                        components.loadHome(false);
                    }
                    return unit;
                }
                case 7: {
                    Emitter.throwOnFailure(obj);
                    Intent intent = ((MainActivity) creator).getIntent();
                    AppComponents components = (AppComponents) argument;
                    // When applyIntentExtras reports true, setup is marked done and the logged-in
                    // state is set to false. restoreState and then loadContent run in every case,
                    // in that order.
                    if (MainActivity.applyIntentExtras(intent, components)) {
                        components.getStore().markSetupDone();
                        components.getLoggedInState().setValue(Boolean.FALSE);
                    }
                    components.restoreState();
                    components.loadContent();
                    return unit;
                }
                case 8: {
                    Emitter.throwOnFailure(obj);
                    // Deletes, recursively, every child of the creator directory except the
                    // argument file. Children are collected first and deleted afterwards. When
                    // listFiles returns null, for example when creator is not a directory, nothing
                    // is deleted and the result is null rather than Unit.
                    File[] files = ((File) creator).listFiles();
                    Object result = null;
                    if (files != null) {
                        File kept = (File) argument;
                        ArrayList others = new ArrayList<>();
                        for (File file : files) {
                            if (!Intrinsics.areEqual(file, kept)) {
                                others.add(file);
                            }
                        }
                        int size = others.size();
                        int index = 0;
                        while (index < size) {
                            Object item = others.get(index);
                            index++;
                            File file = (File) item;
                            file.getClass();
                            FilesKt.deleteRecursively(file);
                        }
                        result = unit;
                    }
                    return result;
                }
                case 9:
                    Emitter.throwOnFailure(obj);
                    ((MutableState) argument).setValue((String) creator);
                    return unit;
                case 10: {
                    List empty = CollectionsKt.emptyList();
                    CoroutineScope scope = (CoroutineScope) creator;
                    Emitter.throwOnFailure(obj);
                    VodCatalogue vod = (VodCatalogue) argument;
                    String tmdbKey = vod.storage.getTmdbKey();
                    Pair carousels;
                    // Carousels load only with a non-blank TMDB key, when not logged in and once
                    // the catalogue is loaded; otherwise the result is two empty lists. A loading
                    // failure also falls back to two empty lists.
                    if (!StringsKt.isBlank(tmdbKey) && !vod.isLoggedIn() && vod.catalogue.isLoaded()) {
                        Object loaded;
                        try {
                            OkHttpClient cacheConfig = vod.getClient();
                            loaded = new AppDataHolder(tmdbKey, cacheConfig).loadHomeCarousel();
                        } catch (Throwable e) {
                            loaded = new Failure(e);
                        }
                        Pair fallback = new Pair(empty, empty);
                        Pair pair = (Pair) (loaded instanceof Failure ? fallback : loaded);
                        List firstRefs = (List) pair.getFirst();
                        List secondRefs = (List) pair.getSecond();
                        // Each list is resolved against the catalogue before it is cut, so the
                        // caps count playable entries. For example, 100 refs of which 70 resolve
                        // give 64 entries in the first list; the second list is capped at 48.
                        List firstList = CollectionsKt.take(resolveItems(vod, firstRefs), 64);
                        List secondList = CollectionsKt.take(resolveItems(vod, secondRefs), 48);
                        carousels = new Pair(firstList, secondList);
                    } else {
                        carousels = new Pair(empty, empty);
                    }
                    return carousels;
                }
                case 11: {
                    Emitter.throwOnFailure(obj);
                    VodCatalogue vod = (VodCatalogue) creator;
                    Object result = null;
                    // Needs a non-blank TMDB key and a logged-out state, otherwise the result is
                    // null.
                    if (!StringsKt.isBlank(vod.storage.getTmdbKey()) && !vod.isLoggedIn()) {
                        String tmdbKey = vod.storage.getTmdbKey();
                        OkHttpClient cacheConfig = vod.getClient();
                        AppDataHolder client = new AppDataHolder(tmdbKey, cacheConfig);
                        String mediaId = (String) argument;
                        mediaId.getClass();
                        Object names;
                        try {
                            // Requests the series' aggregate credits. A missing "cast" array
                            // returns null straight away.
                            JSONArray cast = client.fetchTmdb("tv/" + mediaId + "/aggregate_credits").optJSONArray("cast");
                            if (cast == null) {
                                return null;
                            }

                            // Takes at most the first four cast entries. For example, a cast of
                            // six yields "A, B, C, D". The limit of -1 means the "..." marker is
                            // never added. A blank joined string, or any exception, gives null.
                            IntRange range = Emitter.until(0, Math.min(4, cast.length()));
                            int capacity = CollectionSizes.collectionSizeOrDefault(range, 10);
                            ArrayList nameList = new ArrayList<>(capacity);
                            Iterator iterator = range.iterator();
                            while (iterator.hasNext()) {
                                nameList.add(cast.getJSONObject(((IntIterator) iterator).nextInt()).getString("name"));
                            }
                            String joined = CollectionsKt.joinToString(nameList, ", ", "", "", -1, "...", null);
                            names = joined;
                            if (StringsKt.isBlank(joined)) {
                                names = null;
                            }
                        } catch (Throwable e) {
                            names = new Failure(e);
                        }
                        if (!(names instanceof Failure)) {
                            result = names;
                        }
                        result = (String) result;
                    }
                    return result;
                }
                default: {
                    Emitter.throwOnFailure(obj);
                    AppComponents components = (AppComponents) creator;
                    // The query is read from the MutableState once, so later edits do not affect
                    // this run.
                    String query = (String) ((MutableState) argument).getValue();
                    Object result = CollectionsKt.emptyList();
                    query.getClass();
                    // Profiles not marked as child search the whole catalogue. Child profiles
                    // search only the poster rows of the current feed.
                    if (!components.currentProfile().isChild) {
                        CatalogueData nameTable = components.getVodCatalogue().catalogue;
                        // The query is normalized, then split on spaces, and empty parts are
                        // dropped; two adjacent spaces would otherwise yield an empty word. An
                        // empty word list returns the empty list.
                        Iterable parts = StringsKt.split(AdultFilter.normalize(query), new char[]{' '}, false, 0);
                        ArrayList words = new ArrayList<>();
                        for (Object part : parts) {
                            if (((String) part).length() > 0) {
                                words.add(part);
                            }
                        }
                        if (!words.isEmpty()) {
                            // names is read at the same index as items, so the two are expected to
                            // line up. Word matching is case-sensitive, against the stored name as
                            // it is.
                            List ids = nameTable.items;
                            String[] names = nameTable.names;
                            ArrayList ranked = new ArrayList<>();
                            int size = ids.size();
                            for (int index = 0; index < size; index++) {
                                String name = names[index];
                                // Only names that contain every word are kept.
                                boolean matchesAll = true;
                                for (Object word : words) {
                                    if (!StringsKt.contains(name, (String) word, false)) {
                                        matchesAll = false;
                                        break;
                                    }
                                }
                                if (!matchesAll) {
                                    continue;
                                }
                                // Rank 0 for names starting with the first word, 1 otherwise. With
                                // the words ["star", "wars"], "star wars" gets 0 and "the star
                                // wars" gets 1. The pairs are then ordered by Comparator2 with
                                // code 24.
                                Integer rank = !StringsKt.startsWith(name, (String) words.get(0), false) ? 1 : 0;
                                Object id = ids.get(index);
                                ranked.add(new Pair(rank, id));
                            }
                            Comparator2 byRank = new Comparator2((byte) 24);
                            Iterable sorted = CollectionsKt.sortedWith(ranked, byRank);
                            HashSet seen = new HashSet<>();
                            ArrayList unique = new ArrayList<>();
                            for (Object item : sorted) {
                                ChannelInfo channelInfo = (ChannelInfo) ((Pair) item).getSecond();
                                MediaType mediaType = channelInfo.kind;
                                String lowerCase = channelInfo.title.toLowerCase(Locale.ROOT);
                                lowerCase.getClass();
                                // After sorting, only the first entry for each pair of kind and
                                // lower-cased title is kept. The result is then cut to 60 and
                                // unwrapped to ChannelInfo values.
                                if (seen.add(new Pair(mediaType, lowerCase))) {
                                    unique.add(item);
                                }
                            }
                            Iterable limited = CollectionsKt.take(unique, 60);
                            int capacity = CollectionSizes.collectionSizeOrDefault(limited, 10);
                            ArrayList matches = new ArrayList<>(capacity);
                            result = matches;
                            for (Pair pair : (Iterable<Pair>) limited) {
                                matches.add((ChannelInfo) pair.getSecond());
                            }
                        }
                    } else {
                        Iterable parts = StringsKt.split(AdultFilter.normalize(query), new char[]{' '}, false, 0);
                        ArrayList words = new ArrayList<>();
                        for (Object part : parts) {
                            if (((String) part).length() > 0) {
                                words.add(part);
                            }
                        }
                        if (!words.isEmpty()) {
                            Feed feed = components.currentFeed();
                            List feedRows = feed != null ? feed.rows : null;
                            // With no current feed, result stays the empty list, so the loops
                            // below find nothing and an empty list is returned.
                            if (feedRows != null) {
                                result = feedRows;
                            }
                            ArrayList posterRows = new ArrayList<>();
                            Iterator iterator = ((Iterable) result).iterator();
                            while (iterator.hasNext()) {
                                Object row = iterator.next();
                                if (((ListRow) row).style == HomeSection.POSTER) {
                                    posterRows.add(row);
                                }
                            }
                            ArrayList items = new ArrayList<>();
                            int rowCount = posterRows.size();
                            for (int index = 0; index < rowCount; index++) {
                                CollectionsKt.addAll(items, ((ListRow) posterRows.get(index)).items);
                            }
                            HashSet seen = new HashSet<>();
                            ArrayList unique = new ArrayList<>();
                            int itemCount = items.size();
                            for (int index = 0; index < itemCount; index++) {
                                Object item = items.get(index);
                                ChannelInfo channelInfo = (ChannelInfo) item;
                                // Items that appear in several poster rows are kept once, keyed by
                                // kind and id, in first-seen order.
                                if (seen.add(new Pair(channelInfo.kind, channelInfo.id))) {
                                    unique.add(item);
                                }
                            }
                            ArrayList matches = new ArrayList<>();
                            int uniqueCount = unique.size();
                            nextItem:
                            for (int index = 0; index < uniqueCount; index++) {
                                Object item = unique.get(index);
                                ChannelInfo channelInfo = (ChannelInfo) item;
                                // Unlike the catalogue branch, each title is normalized here
                                // before matching, and every word must occur in it. The first 60
                                // matches are returned, with no ranking.
                                String normalizedTitle = AdultFilter.normalize(channelInfo.title);
                                for (Object word : words) {
                                    if (!StringsKt.contains(normalizedTitle, (String) word, false)) {
                                        continue nextItem;
                                    }
                                }
                                matches.add(item);
                            }
                            result = CollectionsKt.take(matches, 60);
                        }
                    }
                    return result;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Leaves creator null. create uses this constructor for kinds 2 and 10 and then sets creator
     * to the scope.
     */
    public BackgroundTask(Object obj, Continuation continuation, byte b) {
        super(2, continuation);
        kind = b;
        argument = obj;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        byte b = kind;
        Object arg = argument;
        switch (b) {
            case 0:
                return new BackgroundTask((AgentSync) creator, (Intent) arg, continuation, (byte) 0);
            case 1:
                return new BackgroundTask((AgentSync) creator, (JSONObject) arg, continuation, (byte) 1);
            case 2:
                BackgroundTask task2 = new BackgroundTask((AppComponents) arg, continuation, (byte) 2);
                task2.creator = obj;
                return task2;
            case 3:
                return new BackgroundTask((AppComponents) creator, (String) arg, continuation, (byte) 3);
            case 4:
                return new BackgroundTask((AppComponents) creator, (Set) arg, continuation, (byte) 4);
            case 7:
                return new BackgroundTask((MainActivity) creator, (AppComponents) arg, continuation, (byte) 7);
            case 8:
                return new BackgroundTask((File) creator, (File) arg, continuation, (byte) 8);
            case 9:
                return new BackgroundTask((String) creator, (MutableState) arg, continuation, (byte) 9);
            case 10:
                BackgroundTask task10 = new BackgroundTask((VodCatalogue) arg, continuation, (byte) 10);
                task10.creator = obj;
                return task10;
            case 11:
                return new BackgroundTask((VodCatalogue) creator, (String) arg, continuation, (byte) 11);
            default:
                return new BackgroundTask((AppComponents) creator, (MutableState) arg, continuation, (byte) 12);
        }
    }

    /**
     * Looks up each TMDB ref in the catalogue by media type and id, and drops refs with no match.
     * Matches are copied with the ref's backdropUrl and its overview, or the catalogue plot when
     * that overview is null. Entries without a url are dropped, then duplicates by kind and id
     * keep only the first, so input order is preserved.
     */
    public static final ArrayList resolveItems(VodCatalogue vod, List refs) {
        List<ChannelInfo> resolved = new ArrayList<>();
        for (TmdbTitle ref : (List<TmdbTitle>) refs) {
            ChannelInfo info = vod.catalogue.findChannel(ref.mediaType, ref.id);
            ChannelInfo copy = (info == null) ? null :
                    ChannelInfo.copy(info, null, null, ref.backdropUrl,
                            (ref.overview != null) ? ref.overview : info.plot,
                            null, null, null, 0, null, null, 262095);
            if (copy != null) resolved.add(copy);
        }
        List<ChannelInfo> valid = new ArrayList<>();
        for (ChannelInfo c : resolved) if (c.url != null) valid.add(c);
        HashSet seen = new HashSet<>();
        ArrayList<ChannelInfo> distinct = new ArrayList<>();
        for (ChannelInfo c : valid) {
            if (seen.add(new Pair(c.kind, c.id))) distinct.add(c);
        }
        return distinct;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
