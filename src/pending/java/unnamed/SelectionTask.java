package unnamed;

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

/** The bodies of SelectionTask for modes 1 and 3 (search and other versions of a series), which no app code in the build starts yet. */
public final class SelectionTask extends SuspendLambda implements SuspendFunction2 {

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.mode) {
            case 1:
                SelectionTask selectionTask2 = new SelectionTask((Repository) this.param1, (SearchQuery) this.param2, (Options) this.param3, continuation, (byte) 1);
                selectionTask2.owner = obj;
                return selectionTask2;
            default:
                SelectionTask selectionTask4 = new SelectionTask((VodCatalogue) this.param1, (ChannelInfo) this.param2, (List) this.param3, continuation, (byte) 3);
                selectionTask4.owner = obj;
                return selectionTask4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 1: {
                Strings.throwOnFailure(obj);
                ErrorCallback scope = (ErrorCallback) this.owner;
                Repository repository = (Repository) this.param1;
                // Both jobs are launched into the same scope and run on their own; this task does
                // not wait for either.
                Lambdas.launch(scope, null, new SearchTask(repository, (SearchQuery) this.param2, null, (byte) 0), 1);
                Lambdas.launch(scope, null, new CoroutineTask(repository, (Options) this.param3, null, (byte) 12), 1);
                return Unit.INSTANCE;
            }
            default: {
                ErrorCallback scope2 = (ErrorCallback) this.owner;
                Strings.throwOnFailure(obj);
                Object result;
                // When isLoggedIn() is true, the result is Empty2.INSTANCE and the cache is
                // neither read nor written.
                if (((VodCatalogue) this.param1).isLoggedIn()) {
                    result = Empty2.INSTANCE;
                } else {
                    VodCatalogue vodCatalogue = (VodCatalogue) this.param1;
                    HashMap urlCache = vodCatalogue.urlCache;
                    ChannelInfo channelInfo = (ChannelInfo) this.param2;
                    List cached;
                    // The cache is locked only for this read and for the final put. Two tasks for
                    // the same id can therefore both compute, and the later put wins.
                    synchronized (urlCache) {
                        cached = (List) vodCatalogue.urlCache.get(channelInfo.id);
                    }
                    if (cached != null) {
                        result = cached;
                    } else if (((VodCatalogue) this.param1).catalogue.titles.isEmpty()) {
                        result = Empty2.INSTANCE;
                        AppLog.INSTANCE.debug("versions : catalogue de recherche pas encore prêt");
                    } else {
                        AdultFilter text = VodCatalogue.text;
                        // The title is normalised once here, and every candidate is compared on
                        // its normalised form.
                        String normalizedTitle = AdultFilter.normalize(((ChannelInfo) this.param2).title);
                        Iterable iterable = (List) this.param3;
                        // Episodes of this title grouped by season
                        LinkedHashMap bySeason = new LinkedHashMap<>();
                        // The LinkedHashMap keeps seasons in first-seen order.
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
                        // Maps season to episode count. For example, episodes in seasons 1, 1, 2
                        // give {1=2, 2=1}.
                        LinkedHashMap seasonCounts = new LinkedHashMap<>(Layout2.mapCapacity(bySeason.size()));
                        for (Map.Entry entry : (Set<Map.Entry>) bySeason.entrySet()) {
                            Object key = entry.getKey();
                            int size = ((List) entry.getValue()).size();
                            seasonCounts.put(key, new Integer(size));
                        }
                        Iterable iterable2 = ((VodCatalogue) this.param1).catalogue.titles;
                        ChannelInfo channelInfo2 = (ChannelInfo) this.param2;
                        ArrayList arrayList2 = new ArrayList<>();
                        for (Object next2 : iterable2) {
                            ChannelInfo candidate = (ChannelInfo) next2;
                            // A candidate is another series, never this one, whose normalised
                            // title matches ours. Failing that, its externalId must equal ours,
                            // and only when ours is non-null.
                            if (candidate.type == MediaType.SERIES && !Compare.areEqual(candidate.id, channelInfo2.id)) {
                                AdultFilter filter = VodCatalogue.text;
                                if (!AdultFilter.normalize(candidate.title).equals(normalizedTitle)) {
                                    String externalId = channelInfo2.externalId;
                                    if (externalId == null || !Compare.areEqual(candidate.externalId, externalId)) {
                                        continue;
                                    }
                                }
                                arrayList2.add(next2);
                            }
                        }
                        // Repeated ids are dropped, keeping the first. Only the first four
                        // survivors are fetched, which bounds the number of fetches.
                        HashSet hashSet = new HashSet<>();
                        ArrayList arrayList3 = new ArrayList<>();
                        Iterator it6 = arrayList2.iterator();
                        while (it6.hasNext()) {
                            Object next3 = it6.next();
                            if (hashSet.add(((ChannelInfo) next3).id)) {
                                arrayList3.add(next3);
                            }
                        }
                        Iterable firstMatches = Collections2.take(arrayList3, 4);
                        VodCatalogue vodCatalogue2 = (VodCatalogue) this.param1;
                        ArrayList arrayList4 = new ArrayList<>();
                        for (ChannelInfo match : (Iterable<ChannelInfo>) firstMatches) {
                            Object fetched;
                            try {
                                // A failed fetch becomes null and is skipped, so one bad candidate
                                // does not stop the others.
                                fetched = vodCatalogue2.newClient().fetchSeries(match);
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
                            String refId = ref.externalId;
                            String otherId = details.info.externalId;
                            // Details are rejected only when both externalIds are present and
                            // differ. A missing id on either side does not exclude a match.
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
                            LinkedHashMap otherCounts = new LinkedHashMap<>(Layout2.mapCapacity(otherBySeason.size()));
                            for (Map.Entry entry : (Set<Map.Entry>) otherBySeason.entrySet()) {
                                Object key2 = entry.getKey();
                                int size2 = ((List) entry.getValue()).size();
                                otherCounts.put(key2, new Integer(size2));
                            }
                            // commonSeasons keeps the local season order, limited to seasons
                            // present on both sides.
                            Iterable iterable3 = (Iterable) seasonCounts.keySet();
                            Iterable keys = (Iterable) otherCounts.keySet();
                            iterable3.getClass();
                            keys.getClass();
                            Collection collection = keys instanceof Collection ? (Collection) keys : Collections2.toList(keys);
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
                                    // Example: local {1=10, 2=8} and other {1=12, 2=4} give
                                    // matches = 1, since only season 1 is within two.
                                    if (Math.abs(localCount - (num2 != null ? num2.intValue() : 0)) <= 2 && ++matches < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            }
                            // One close season is enough to accept the series.
                            if (matches >= 1) {
                                arrayList5.add(obj3);
                            }
                        }
                        VodCatalogue vodCatalogue3 = (VodCatalogue) this.param1;
                        HashMap urlCache2 = vodCatalogue3.urlCache;
                        ChannelInfo channelInfo3 = (ChannelInfo) this.param2;
                        // The list is cached even when empty, so later calls for this id return it
                        // without fetching again.
                        synchronized (urlCache2) {
                            vodCatalogue3.urlCache.put(channelInfo3.id, arrayList5);
                        }
                        AppLog.INSTANCE.debug("versions de « " + ((ChannelInfo) this.param2).title + " » : " + arrayList5.size()
                                + " autre(s) chez le fournisseur" + (!arrayList5.isEmpty()
                                ? CacheFileNames.concat(" (", Collections2.joinToString(arrayList5, null, null, null, new PlaybackCallback((byte) 27), 31), ")") : "")
                                + ", catalogue de recherche : " + ((VodCatalogue) this.param1).catalogue.titles.size() + " titres");
                        result = arrayList5;
                    }
                }
                return result;
            }
        }
    }
}
