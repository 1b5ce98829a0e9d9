/*
 * Runs one of several coroutine jobs, picked by mode, from a single suspend-lambda class. Mode 0
 * turns a HomeContent (featured items plus titled rows) into JSON and saves it under the app's
 * files directory. Mode 2 reloads the theme through a FocusRequester when two Compose states allow
 * it. Every other mode searches the VOD catalogue for other provider versions of a series and
 * caches them by channel id. invoke always builds a fresh instance through create and runs its
 * invokeSuspend at once, so the instance invoke is called on serves only as a template.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

/**
 * (Mode 1 waits under src/pending until its screen comes in.)
 * One coroutine body serves four jobs chosen by mode. param1 to param3 hold different types in
 * each mode, and create() must cast them back in the same order.
 */
public final class SelectionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in invoke, create and invokeSuspend; create rebuilds modes other than 0 and
     * 2 as mode 3, and invokeSuspend treats every mode except 0 and 2 as the version lookup.
     */
    public final byte mode;
    /**
     * In mode 0 this holds the AppComponents that supplies the Context; in the other modes create
     * sets it to the object passed as its second argument, which invoke supplies as the
     * CoroutineScope.
     */
    public Object owner;
    public final Object param1;
    public final Object param2;
    public final Object param3;

    /**
     * Mode 0 constructor: str becomes the file-name suffix, str2 is stored under the JSON key
     * "seeds", and selection is the content to save.
     */
    public SelectionTask(AppComponents c, String str, String str2, HomeContent selection, Continuation continuation) {
        super(2, continuation);
        this.mode = (byte) 0;
        this.owner = c;
        this.param1 = str;
        this.param2 = str2;
        this.param3 = selection;
    }

    /**
     * Constructor for the other modes; owner stays null here and is filled in by create after
     * construction.
     */
    public SelectionTask(Object param1, Object param2, Object param3, Continuation continuation, byte b) {
        super(2, continuation);
        this.mode = b;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                return ((SelectionTask) create(continuation, scope)).invokeSuspend(unit);
            case 1:
                ((SelectionTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            case 2:
                ((SelectionTask) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            default:
                return ((SelectionTask) create(continuation, scope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.mode) {
            case 0:
                return new SelectionTask((AppComponents) this.owner, (String) this.param1, (String) this.param2, (HomeContent) this.param3, continuation);
            case 2:
                SelectionTask selectionTask3 = new SelectionTask((MutableState) this.param1, (MutableState) this.param2, (FocusRequester) this.param3, continuation, (byte) 2);
                selectionTask3.owner = obj;
                return selectionTask3;
            default:
                SelectionTask selectionTask4 = new SelectionTask((VodCatalogue) this.param1, (ChannelInfo) this.param2, (List) this.param3, continuation, (byte) 3);
                selectionTask4.owner = obj;
                return selectionTask4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0: {
                Emitter.throwOnFailure(obj);
                Context context = ((AppComponents) this.owner).getContext();
                String str = (String) this.param1;
                String str2 = (String) this.param2;
                HomeContent selectionData = (HomeContent) this.param3;
                // A null name or seed string throws NullPointerException here, outside the try, so
                // it propagates instead of becoming a Failure.
                str.getClass();
                str2.getClass();
                Object outcome;
                try {
                    // The root object holds str2 under "seeds" and, under "at", the wall-clock
                    // time in epoch milliseconds when the file is built.
                    JSONObject jSONObjectPut = new JSONObject().put("seeds", str2).put("at", System.currentTimeMillis());
                    JSONArray jSONArray = new JSONArray();
                    // Featured items are written in list order, each through SavedItems.toJson,
                    // into the "featured" array.
                    Iterator it = selectionData.getItems().iterator();
                    while (it.hasNext()) {
                        jSONArray.put(SavedItems.toJson((ChannelInfo) it.next()));
                    }
                    jSONObjectPut.put("featured", jSONArray);
                    JSONArray jSONArray2 = new JSONArray();
                    // Each row becomes an object with "title" and an "items" array, appended in
                    // row order to the "rows" array.
                    for (ListRow row : (List<ListRow>) selectionData.getRows()) {
                        JSONObject jSONObjectPut2 = new JSONObject().put("title", row.title);
                        JSONArray jSONArray3 = new JSONArray();
                        Iterator it2 = row.items.iterator();
                        while (it2.hasNext()) {
                            jSONArray3.put(SavedItems.toJson((ChannelInfo) it2.next()));
                        }
                        jSONArray2.put(jSONObjectPut2.put("items", jSONArray3));
                    }
                    jSONObjectPut.put("rows", jSONArray2);
                    // Written to a temporary file first, then renamed over the final one
                    File file = new File(new File(context.getFilesDir(), "selection-" + str + ".json").getPath() + ".tmp");
                    String string = jSONObjectPut.toString();
                    string.getClass();
                    FilesKt.writeText(file, string, Charsets.UTF_8);
                    // A failed rename raises no exception: outcome becomes Boolean false and the
                    // final file is not replaced.
                    outcome = Boolean.valueOf(file.renameTo(new File(context.getFilesDir(), "selection-" + str + ".json")));
                } catch (Throwable th) {
                    // Any throwable from building the JSON, writing or renaming is returned as a
                    // Failure value rather than thrown, so callers must check the result's type.
                    outcome = new Failure(th);
                }
                return outcome;
            }
            case 2: {
                Emitter.throwOnFailure(obj);
                // Reload runs only when the first state holds false and the second holds null;
                // otherwise the body just returns Unit.
                if (!((Boolean) ((MutableState) this.param1).getValue()).booleanValue() && ((String) ((MutableState) this.param2).getValue()) == null) {
                    FocusRequester theme = (FocusRequester) this.param3;
                    // Any exception from Theme.reload is swallowed, so this mode always finishes
                    // with Unit.
                    try {
                        Theme.reload(theme);
                    } catch (Throwable th2) {
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineScope scope2 = (CoroutineScope) this.owner;
                Emitter.throwOnFailure(obj);
                Object result;
                // When isLoggedIn() is true, the result is CollectionsKt.emptyList() and the cache is
                // neither read nor written.
                if (((VodCatalogue) this.param1).isLoggedIn()) {
                    result = CollectionsKt.emptyList();
                } else {
                    VodCatalogue vodCatalogue = (VodCatalogue) this.param1;
                    HashMap urlCache = vodCatalogue.urlCache;
                    ChannelInfo channelInfo = (ChannelInfo) this.param2;
                    List cached;
                    // This read and the write at the end both lock the cache map itself, so a
                    // lookup and a store never touch it at the same time.
                    synchronized (urlCache) {
                        cached = (List) vodCatalogue.urlCache.get(channelInfo.id);
                    }
                    // Any cached list, including an empty one stored by an earlier lookup, is
                    // returned without fetching anything.
                    if (cached != null) {
                        result = cached;
                    } else if (((VodCatalogue) this.param1).catalogue.items.isEmpty()) {
                        result = CollectionsKt.emptyList();
                        AppLog.log("versions : catalogue de recherche pas encore prêt");
                    } else {
                        AdultFilter.Companion text = VodCatalogue.Companion.getAdultFilter();
                        // The reference title is normalized once; each candidate's title goes
                        // through the same AdultFilter.normalize before the comparison.
                        String normalizedTitle = AdultFilter.normalize(((ChannelInfo) this.param2).title);
                        Iterable iterable = (List) this.param3;
                        // Episodes of this title grouped by season
                        LinkedHashMap bySeason = new LinkedHashMap<>();
                        for (Object element : iterable) {
                            int season = ((Episode) element).season;
                            Integer seasonKey = new Integer(season);
                            Object group = bySeason.get(seasonKey);
                            if (group == null) {
                                group = new ArrayList<>();
                                bySeason.put(seasonKey, group);
                            }
                            ((List) group).add(element);
                        }
                        // Turns the groups into season-to-episode counts, keeping season order;
                        // for example, episodes in seasons 1, 1, 1, 2 give {1=3, 2=1}.
                        LinkedHashMap seasonCounts = new LinkedHashMap<>(MapsKt.mapCapacity(bySeason.size()));
                        for (Map.Entry entry : (Set<Map.Entry>) bySeason.entrySet()) {
                            Object key = entry.getKey();
                            int size = ((List) entry.getValue()).size();
                            seasonCounts.put(key, new Integer(size));
                        }
                        Iterable iterable2 = ((VodCatalogue) this.param1).catalogue.items;
                        ChannelInfo channelInfo2 = (ChannelInfo) this.param2;
                        ArrayList arrayList2 = new ArrayList<>();
                        // A candidate must be a SERIES with an id other than the reference's. It
                        // must also either have the same normalized title or, failing that, share
                        // the reference's non-null tmdbId. For example, a candidate with a
                        // different title is still kept when both carry tmdbId "123".
                        for (Object next2 : iterable2) {
                            ChannelInfo candidate = (ChannelInfo) next2;
                            if (candidate.kind == MediaType.SERIES && !Intrinsics.areEqual(candidate.id, channelInfo2.id)) {
                                AdultFilter.Companion filter = VodCatalogue.Companion.getAdultFilter();
                                if (!AdultFilter.normalize(candidate.title).equals(normalizedTitle)) {
                                    String externalId = channelInfo2.tmdbId;
                                    if (externalId == null || !Intrinsics.areEqual(candidate.tmdbId, externalId)) {
                                        continue;
                                    }
                                }
                                arrayList2.add(next2);
                            }
                        }
                        // Drops repeated ids, keeping the first occurrence in catalogue order.
                        HashSet hashSet = new HashSet<>();
                        ArrayList arrayList3 = new ArrayList<>();
                        Iterator it6 = arrayList2.iterator();
                        while (it6.hasNext()) {
                            Object next3 = it6.next();
                            if (hashSet.add(((ChannelInfo) next3).id)) {
                                arrayList3.add(next3);
                            }
                        }
                        // Only the first four distinct candidates are fetched, each through its
                        // own newClient() call.
                        Iterable firstMatches = CollectionsKt.take(arrayList3, 4);
                        VodCatalogue vodCatalogue2 = (VodCatalogue) this.param1;
                        ArrayList arrayList4 = new ArrayList<>();
                        for (ChannelInfo match : (Iterable<ChannelInfo>) firstMatches) {
                            Object fetched;
                            // A thrown fetch error becomes a Failure and then null, so that
                            // candidate is skipped and the remaining ones are still fetched.
                            try {
                                fetched = vodCatalogue2.newClient().loadSeriesInfo(match);
                            } catch (Throwable th3) {
                                fetched = new Failure(th3);
                            }
                            if (fetched instanceof Failure) {
                                fetched = null;
                            }
                            SeriesDetails seriesDetails = (SeriesDetails) fetched;
                            if (seriesDetails != null) {
                                arrayList4.add(seriesDetails);
                            }
                        }
                        ChannelInfo ref = (ChannelInfo) this.param2;
                        ArrayList arrayList5 = new ArrayList<>();
                        int count = arrayList4.size();
                        int position = 0;
                        while (position < count) {
                            Object obj3 = arrayList4.get(position);
                            position++;
                            SeriesDetails details = (SeriesDetails) obj3;
                            String refId = ref.tmdbId;
                            String otherId = details.info.tmdbId;
                            // A candidate is rejected outright when both tmdbIds are present and
                            // differ; if either is null, the season comparison alone decides.
                            if (refId != null && otherId != null && !refId.equals(otherId)) {
                                continue;
                            }
                            Iterable episodes = details.episodes;
                            LinkedHashMap otherBySeason = new LinkedHashMap<>();
                            for (Object element : episodes) {
                                int season = ((Episode) element).season;
                                Integer seasonKey = new Integer(season);
                                Object group = otherBySeason.get(seasonKey);
                                if (group == null) {
                                    group = new ArrayList<>();
                                    otherBySeason.put(seasonKey, group);
                                }
                                ((List) group).add(element);
                            }
                            LinkedHashMap otherCounts = new LinkedHashMap<>(MapsKt.mapCapacity(otherBySeason.size()));
                            for (Map.Entry entry : (Set<Map.Entry>) otherBySeason.entrySet()) {
                                Object key2 = entry.getKey();
                                int size2 = ((List) entry.getValue()).size();
                                otherCounts.put(key2, new Integer(size2));
                            }
                            // Shared seasons are the reference's season numbers that also occur in
                            // the candidate, kept in the reference's order.
                            Iterable iterable3 = (Iterable) seasonCounts.keySet();
                            Iterable keys = (Iterable) otherCounts.keySet();
                            iterable3.getClass();
                            keys.getClass();
                            Collection collection = keys instanceof Collection ? (Collection) keys : CollectionsKt.toList(keys);
                            LinkedHashSet commonSeasons = new LinkedHashSet<>();
                            for (Object obj5 : iterable3) {
                                if (collection.contains(obj5)) {
                                    commonSeasons.add(obj5);
                                }
                            }
                            // Counts shared seasons whose episode counts differ by at most two
                            int matches;
                            if (commonSeasons.isEmpty()) {
                                matches = 0;
                            } else {
                                Iterator it11 = commonSeasons.iterator();
                                matches = 0;
                                while (it11.hasNext()) {
                                    int seasonNumber = ((Number) it11.next()).intValue();
                                    Integer num = (Integer) seasonCounts.get(new Integer(seasonNumber));
                                    int localCount = num != null ? num.intValue() : 0;
                                    Integer num2 = (Integer) otherCounts.get(new Integer(seasonNumber));
                                    // For example, 10 local episodes against 12 counts as a match
                                    // (difference 2), but against 13 it does not; the ++matches <
                                    // 0 test throws only if the int count overflows.
                                    if (Math.abs(localCount - (num2 != null ? num2.intValue() : 0)) <= 2 && ++matches < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            }
                            // A candidate with no shared season, or with no shared season inside
                            // the tolerance, is dropped.
                            if (matches >= 1) {
                                arrayList5.add(obj3);
                            }
                        }
                        VodCatalogue vodCatalogue3 = (VodCatalogue) this.param1;
                        HashMap urlCache2 = vodCatalogue3.urlCache;
                        ChannelInfo channelInfo3 = (ChannelInfo) this.param2;
                        // The result, even when empty, is cached under the reference's id, so
                        // later calls for the same series skip the fetches.
                        synchronized (urlCache2) {
                            vodCatalogue3.urlCache.put(channelInfo3.id, arrayList5);
                        }
                        // Logs the reference title, how many versions were found, each match as
                        // title and id, and the catalogue size; the joined list is never truncated
                        // because its limit is -1.
                        AppLog.log("versions de « " + ((ChannelInfo) this.param2).title + " » : " + arrayList5.size()
                                + " autre(s) chez le fournisseur" + (!arrayList5.isEmpty()
                                ? CacheFileNames.concat(" (", CollectionsKt.joinToString(arrayList5, ", ", "", "", -1, "...", (Function1<SeriesDetails, String>) d -> d.info.title + " " + d.info.id), ")") : "")
                                + ", catalogue de recherche : " + ((VodCatalogue) this.param1).catalogue.items.size() + " titres");
                        result = arrayList5;
                    }
                }
                return result;
            }
        }
    }
}
