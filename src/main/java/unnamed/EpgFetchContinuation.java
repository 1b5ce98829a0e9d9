/*
 * Fetches guide or series data for one stream from a VodCatalogue, and the kind byte picks which
 * job runs. The coroutine runtime calls invoke, which builds a fresh copy through create and runs
 * invokeSuspend on it with Unit. When client.isLoggedIn() returns true, every branch builds its
 * data from DemoCatalog instead of an XtreamClient request. Kind 1 results are kept in
 * client.timestamps for 15 minutes, and series details are kept in client.cache for 10 minutes.
 * Reads and writes of client.cache are synchronized on that map.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONArray;
import org.json.JSONObject;

// Suspend body for one stream: kind 0 loads the short programme list, kind 1 the
// programme listing and any other kind the series details.
public final class EpgFetchContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch that invokeSuspend runs: 0 for the short list, 1 for the listing, any other value for
     * series details.
     */
    public final byte kind;
    /**
     * The stream's id is sent with each request and keys both caches, and its 1-based number
     * selects the DemoCatalog entry.
     */
    public final ChannelInfo stream;
    /**
     * Supplies isLoggedIn, newClient for each request, and the two caches that are shared across
     * instances.
     */
    public final VodCatalogue client;

    /**
     * Arity 2 passed to super matches invoke's two arguments, the scope and the completion
     * continuation.
     */
    public EpgFetchContinuation(VodCatalogue client, ChannelInfo stream, Continuation continuation, byte b) {
        super(2, continuation);
        this.kind = b;
        this.client = client;
        this.stream = stream;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // The scope is passed to create only because its signature requires it, and create never
        // reads that argument.
        CoroutineScope errorCallback = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                // All three branches do the same thing: build a fresh copy through create, then run it
                // with the unit value.
                return ((EpgFetchContinuation) create(continuation, errorCallback)).invokeSuspend(unit);
            case 1:
                return ((EpgFetchContinuation) create(continuation, errorCallback)).invokeSuspend(unit);
            default:
                return ((EpgFetchContinuation) create(continuation, errorCallback)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.kind) {
            case 0:
                // The copy keeps the same kind, so the new instance runs the same branch of invokeSuspend.
                return new EpgFetchContinuation(this.client, this.stream, continuation, (byte) 0);
            case 1:
                return new EpgFetchContinuation(this.client, this.stream, continuation, (byte) 1);
            default:
                return new EpgFetchContinuation(this.client, this.stream, continuation, (byte) 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Used only by kind 1's demo loop as the 0-based position of each entry.
        int i = 0;
        switch (this.kind) {
            case 0:
                // This result stays empty if the demo entry is missing, the response has no
                // listings, or the request or parsing throws.
                List emptyList = CollectionsKt.emptyList();
                ChannelInfo channelInfo = this.stream;
                // Rethrows when the resumed value holds a failure instead of a plain result.
                ResultKt.throwOnFailure(obj);
                VodCatalogue vodCatalogue = this.client;
                if (vodCatalogue.isLoggedIn()) {
                    List list = DemoCatalog.channels;
                    channelInfo.getClass();
                    // The number is 1-based, so stream 1 reads index 0. getOrNull gives null for
                    // 0, negative or too-large numbers, which leaves the empty list.
                    Pair category2 = (Pair) CollectionsKt.getOrNull(list, channelInfo.number - 1);
                    if (category2 != null) {
                        List list2 = (List) category2.getSecond();
                        if (list2 != null) {
                            emptyList = list2;
                        }
                    }
                } else {
                    XtreamClient newClient = vodCatalogue.newClient();
                    String str = channelInfo.id;
                    str.getClass();
                    try {
                        // Asks for at most two listings. Only the epg_listings array of the reply
                        // is read, and if it is missing the empty list is kept.
                        JSONArray optJSONArray = new JSONObject(newClient.request("get_short_epg", new Pair("stream_id", str), new Pair("limit", "2"))).optJSONArray("epg_listings");
                        if (optJSONArray != null) {
                            IntRange until = Emitter.until(0, optJSONArray.length());
                            ArrayList arrayList = new ArrayList();
                            Iterator it = until.iterator();
                            while (it.hasNext()) {
                                // optJSONObject yields null for non-object elements, so str2 stays
                                // null and the element is skipped.
                                JSONObject optJSONObject = optJSONArray.optJSONObject(((IntIterator) it).nextInt());
                                String str2 = null;
                                if (optJSONObject != null) {
                                    String str3 = JsonUtils.optStringOrNull(optJSONObject, "title");
                                    if (str3 != null) {
                                        try {
                                            Charset charset = Charsets.UTF_8;
                                            // Flag 0 is Base64.DEFAULT. Malformed input throws and
                                            // lands in the catch below.
                                            byte[] decode = Base64.decode(str3, 0);
                                            decode.getClass();
                                            str3 = new String(decode, charset);
                                        } catch (Throwable th) {
                                            // a title that cannot be decoded is kept as received
                                        }
                                        String string = JsonUtils.optStringOrNull(optJSONObject, "start");
                                        // For a start value laid out as YYYY-MM-DD HH:MM:SS,
                                        // characters 11 to 15 are HH:MM. Anything shorter than 16
                                        // characters gets no time prefix.
                                        if (string != null && string.length() >= 16) {
                                            str2 = string.substring(11, 16);
                                        }
                                        if (str2 != null) {
                                            // For example, a start time of 20:30 and the title
                                            // News give "20:30 · News".
                                            str3 = str2 + " · " + str3;
                                        }
                                        // An entry without a title is dropped even when it has a
                                        // start time.
                                        str2 = str3;
                                    }
                                }
                                if (str2 != null) {
                                    arrayList.add(str2);
                                }
                            }
                            emptyList = arrayList;
                        }
                    } catch (Throwable th2) {
                        // on failure the empty list is returned
                    }
                }
                return emptyList;
            case 1:
                List list3 = CollectionsKt.emptyList();
                // list4 keeps the empty list while list3 may take the cached one, so the demo path
                // and the error path start from empty.
                List list4 = list3;
                ResultKt.throwOnFailure(obj);
                VodCatalogue vodCatalogue2 = this.client;
                HashMap hashMap = vodCatalogue2.timestamps;
                ChannelInfo channelInfo2 = this.stream;
                int i2 = channelInfo2.archiveDays;
                String str4 = channelInfo2.id;
                // Each timestamps value pairs the time it was stored, in milliseconds, with the
                // list.
                Pair category22 = (Pair) hashMap.get(str4);
                if (category22 != null) {
                    long longValue = ((Number) category22.getFirst()).longValue();
                    list3 = (List) category22.getSecond();
                    // 900000 ms is 15 minutes. A fresh entry is returned with no request, and a
                    // stale one is rebuilt by one of the branches below.
                    if (System.currentTimeMillis() - longValue < 900000) {
                        return list3;
                    }
                } else {
                    list3 = list4;
                }
                List arrayList2 = list3;
                // There are three sources. Logged in gives demo entries. Not logged in with
                // archiveDays of 0 or less gives 12 entries from loadShortEpg. Otherwise the full
                // data table is fetched and filtered to the archive window.
                if (vodCatalogue2.isLoggedIn() || i2 <= 0) {
                    if (vodCatalogue2.isLoggedIn()) {
                        // This rounds the current time in seconds down to a half-hour mark, so
                        // 5000 s becomes 5000 / 1800 * 1800 = 3600.
                        long currentTimeMillis = (System.currentTimeMillis() / 1000) / 1800 * 1800;
                        List list5 = DemoCatalog.channels;
                        Pair category23 = (Pair) CollectionsKt.getOrNull(list5, channelInfo2.number - 1);
                        if (category23 != null) {
                            List list6 = (List) category23.getSecond();
                            if (list6 != null) {
                                list4 = list6;
                            }
                        }
                        ArrayList arrayList3 = new ArrayList(CollectionSizes.collectionSizeOrDefault(list4, 10));
                        for (Object str5 : list4) {
                            int i3 = i + 1;
                            // i can only be negative after int overflow, and this guard then
                            // throws before an entry is built.
                            if (i < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            // Entry i spans base + i*3600 - 900 to base + (i+1)*3600 - 900. With a
                            // base of 3600, entry 0 runs from 2700 to 6300. The title is the text
                            // after "· ", or the whole string when that separator is absent.
                            arrayList3.add(new EpgEntry(i * 3600 + currentTimeMillis - 900, i3 * 3600 + currentTimeMillis - 900, StringsKt.substringAfter((String) str5, "· ", (String) str5), null, null, false));
                            i = i3;
                        }
                        arrayList2 = arrayList3;
                    } else {
                        arrayList2 = vodCatalogue2.newClient().loadShortEpg(str4, 12);
                    }
                } else {
                    // The current time is in seconds to match the server timestamps compared
                    // below.
                    long currentTimeMillis2 = System.currentTimeMillis() / 1000;
                    XtreamClient newClient2 = vodCatalogue2.newClient();
                    str4.getClass();
                    List list7 = list4;
                    try {
                        // Requests the stream's whole listing table rather than a limited short
                        // list.
                        JSONArray optJSONArray2 = new JSONObject(newClient2.request("get_simple_data_table", new Pair("stream_id", str4))).optJSONArray("epg_listings");
                        if (optJSONArray2 != null) {
                            IntRange until2 = Emitter.until(0, optJSONArray2.length());
                            ArrayList arrayList4 = new ArrayList();
                            Iterator it2 = until2.iterator();
                            while (it2.hasNext()) {
                                JSONObject optJSONObject2 = optJSONArray2.optJSONObject(((IntIterator) it2).nextInt());
                                EpgEntry epgEntry = null;
                                if (optJSONObject2 != null) {
                                    // An element is dropped unless both start_timestamp and
                                    // stop_timestamp parse as base-10 longs.
                                    String str6 = JsonUtils.optStringOrNull(optJSONObject2, "start_timestamp");
                                    if (str6 != null) {
                                        Long parseLong = StringsKt.toLongOrNull(str6, 10);
                                        if (parseLong != null) {
                                            long longValue2 = parseLong.longValue();
                                            String str7 = JsonUtils.optStringOrNull(optJSONObject2, "stop_timestamp");
                                            if (str7 != null) {
                                                Long parseLong2 = StringsKt.toLongOrNull(str7, 10);
                                                if (parseLong2 != null) {
                                                    long longValue3 = parseLong2.longValue();
                                                    // A title that decodes to null becomes "". The
                                                    // decoded description may stay null.
                                                    String decodeBase64 = XtreamClient.decodeBase64(JsonUtils.optStringOrNull(optJSONObject2, "title"));
                                                    if (decodeBase64 == null) {
                                                        decodeBase64 = "";
                                                    }
                                                    // has_archive counts as true only when it is exactly
                                                    // the string "1".
                                                    epgEntry = new EpgEntry(longValue2, longValue3, decodeBase64, XtreamClient.decodeBase64(JsonUtils.optStringOrNull(optJSONObject2, "description")), JsonUtils.optStringOrNull(optJSONObject2, "start"), Intrinsics.areEqual(JsonUtils.optStringOrNull(optJSONObject2, "has_archive"), "1"));
                                                }
                                            }
                                        }
                                    }
                                }
                                if (epgEntry != null) {
                                    arrayList4.add(epgEntry);
                                }
                            }
                            // After sorting, the HashSet keeps only the first entry for each start
                            // time, so duplicates with the same start are removed.
                            Iterable<EpgEntry> sortedWith = CollectionsKt.sortedWith(arrayList4, new Comparator2((byte) 26));
                            HashSet hashSet = new HashSet();
                            ArrayList arrayList5 = new ArrayList();
                            for (EpgEntry epgEntry2 : sortedWith) {
                                if (hashSet.add(Long.valueOf(epgEntry2.start))) {
                                    arrayList5.add(epgEntry2);
                                }
                            }
                            list7 = arrayList5;
                        }
                    } catch (Throwable th3) {
                        // on failure the empty list is filtered
                    }
                    ArrayList arrayList6 = new ArrayList();
                    for (Object obj2 : list7) {
                        EpgEntry epgEntry3 = (EpgEntry) obj2;
                        // Keeps entries that end after now minus archiveDays days and start before
                        // now plus 8 hours (28800 s). With archiveDays 3, stop must exceed now -
                        // 259200.
                        if (epgEntry3.stop > currentTimeMillis2 - (i2 * 86400L) && epgEntry3.start < currentTimeMillis2 + 28800) {
                            arrayList6.add(obj2);
                        }
                    }
                    arrayList2 = arrayList6;
                }
                long currentTimeMillis3 = System.currentTimeMillis();
                // The result is stored even when empty, for example after a failed request, so
                // that empty list is served for the next 15 minutes.
                vodCatalogue2.timestamps.put(str4, new Pair(new Long(currentTimeMillis3), arrayList2));
                return arrayList2;
            default:
                ResultKt.throwOnFailure(obj);
                // Demo details hold 2 seasons of 8 episodes each, 16 in all.
                if (this.client.isLoggedIn()) {
                    ArrayList list8 = DemoCatalog.sampleUrls;
                    ChannelInfo channelInfo3 = this.stream;
                    channelInfo3.getClass();
                    IntRange intProgression = new IntRange(1, 2);
                    ArrayList arrayList7 = new ArrayList();
                    Iterator it3 = intProgression.iterator();
                    while (true) {
                        IntIterator intProgressionIterator = (IntIterator) it3;
                        if (!intProgressionIterator.hasNext()) {
                            // Returned once both seasons have been added. The last two
                            // SeriesDetails fields are null.
                            return new SeriesDetails(channelInfo3, arrayList7, null, null);
                        }
                        int next = intProgressionIterator.nextInt();
                        IntRange intRange = new IntRange(1, 8);
                        ArrayList episodes = new ArrayList(CollectionSizes.collectionSizeOrDefault(intRange, 10));
                        Iterator it4 = intRange.iterator();
                        while (it4.hasNext()) {
                            int next2 = ((IntIterator) it4).nextInt();
                            // For stream id 42, season 1, episode 3, the id is "42-1-3".
                            String episodeId = channelInfo3.id + "-" + next + "-" + next2;
                            String episodeTitle = CacheFileNames.concatInt("\u00c9pisode ", next2);
                            String seriesName = channelInfo3.title;
                            String synopsis = CacheFileNames.appendAndClose(new StringBuilder("Saison ").append(next).append(", \u00e9pisode ").append(next2).append(" de "), seriesName, ".");
                            ArrayList list9 = DemoCatalog.sampleUrls;
                            // Picks sampleUrls[(season + episode) % size]. With 5 URLs, season 1
                            // episode 3 uses index 4. The list must be non-empty, or the modulo
                            // throws.
                            String imageUrl = (String) list9.get((next + next2) % list9.size());
                            episodes.add(new Episode(episodeId, next, next2, episodeTitle, synopsis, null, imageUrl, 0, null));
                        }
                        CollectionsKt.addAll(arrayList7, episodes);
                    }
                }
                VodCatalogue vodCatalogue3 = this.client;
                ChannelInfo channelInfo4 = this.stream;
                Pair category24;
                // Only the lookup is locked, so two callers that both miss can each load, and the
                // later put replaces the earlier one.
                synchronized (vodCatalogue3.cache) {
                    category24 = (Pair) vodCatalogue3.cache.get(channelInfo4.id);
                }
                if (category24 != null) {
                    long longValue4 = ((Number) category24.getFirst()).longValue();
                    SeriesDetails seriesDetails = (SeriesDetails) category24.getSecond();
                    // 600000 ms is 10 minutes.
                    if (System.currentTimeMillis() - longValue4 < 600000) {
                        return seriesDetails;
                    }
                }
                // Whatever loadSeriesInfo returns is cached with the current time.
                SeriesDetails loadSeriesInfo = this.client.newClient().loadSeriesInfo(this.stream);
                synchronized (vodCatalogue3.cache) {
                    vodCatalogue3.cache.put(channelInfo4.id, new Pair(new Long(System.currentTimeMillis()), loadSeriesInfo));
                }
                return loadSeriesInfo;
        }
    }
}
