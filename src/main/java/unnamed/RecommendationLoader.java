/*
 * Builds a personalised home feed, made of a hero list plus titled rows, from TMDB
 * recommendations, genres and weekly trends. It keeps only titles that the VOD catalogue holds and
 * that are not in the seen set. Callers go through invoke, which asks create for a fresh instance
 * holding the scope and then runs invokeSuspend on it. invokeSuspend takes up to eight items with
 * a TMDB id as sources and scores their recommendations and genres. It then fills rows in a fixed
 * order, each drawing its candidates through toUnseenItem and takeUnique. A shared shown set keeps
 * a title out of every later row once a row has taken it, and the finished feed is cached per
 * query and item list.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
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

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

import org.json.JSONArray;

/**
 * Two coroutine bodies share this class and are chosen by label: label 0 launches two tasks, and
 * label 1 builds a recommendation feed. The four Object fields hold different types for each
 * label.
 * Only label 1 (the app's, run by VodCatalogue.fetchItems) is built; label 0, a Compose library
 * body, waits in src/pending/java/unnamed/RecommendationLoader.java.
 */
public final class RecommendationLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set by create after construction, because the constructor takes no scope.
    */
   public Object scope;
   public final byte label;
   /**
    * For label 1, invokeSuspend casts context to VodCatalogue, query to String, items to an
    * ArrayList of ChannelInfo and seen to a LinkedHashSet of type:name keys.
    */
   public final Object context;
   public final Object query;
   public final Object items;
   public final Object seen;

   /**
    * Arity 2 matches Function2; label selects which body create, invoke and invokeSuspend run.
    */
   public RecommendationLoader(Object context, Object query, Object items, Object seen, Continuation completion, byte label) {
      super(2, completion);
      this.label = label;
      this.context = context;
      this.query = query;
      this.items = items;
      this.seen = seen;
   }

   // Resolves a raw result against the catalogue; entries whose type:name key was already seen are dropped
   public static final ChannelInfo toUnseenItem(VodCatalogue vod, LinkedHashSet seen, TmdbTitle raw) {
      // findChannel looks up the TMDB media type and id in the catalogue; a title the catalogue
      // lacks gives null here, and the method returns null.
      ChannelInfo found = vod.catalogue.findChannel(raw.mediaType, raw.id);
      if (found != null) {
         MediaType type = found.kind;
         String name = found.id;
         if (seen.contains(type + ":" + name)) {
            found = null;
         }

         if (found != null) {
            String title = raw.backdropUrl;
            // The raw result's backdrop URL and overview take priority; when TMDB gives null, the
            // catalogue entry's own backdrop or plot is kept. The other arguments and the final
            // mask are passed to copy as written.
            String resolvedTitle = title == null ? found.backdrop : title;
            String description = raw.overview;
            return ChannelInfo.copy(found, null, null, resolvedTitle, description == null ? found.plot : description, null, null, null, 0, null, null, 262095);
         }
      }

      // Null means the title is either absent from the catalogue or already seen; every caller
      // skips null.
      return null;
   }

   // Keeps the entries whose type:name key is new to the given set, then takes at most limit of them
   public static final List takeUnique(HashSet taken, ArrayList candidates, int limit) {
      ArrayList unique = new ArrayList<>();

      for (ChannelInfo candidate : (Iterable<ChannelInfo>) candidates) {
         MediaType type = candidate.kind;
         String name = candidate.id;
         // Example: with limit 2 and candidates A, B, C, D, where B is already in taken, the
         // result is [A, C] and A and C join taken. A repeat inside candidates is dropped too,
         // because add returns false the second time.
         if (unique.size() < limit && taken.add(type + ":" + name)) {
            unique.add(candidate);
         }
      }

      // Only the kept entries (at most limit) are recorded in taken, so a later call can still
      // take the candidates beyond this call's limit.
      return CollectionsKt.take(unique, limit);
   }

   /**
    * Resolves this week's trending titles through toUnseenItem and keeps TMDB's order. Each call
    * makes its own trending request, and invokeSuspend calls it up to twice.
    */
   public static final ArrayList fetchItems(AppDataHolder tmdb, VodCatalogue vod, LinkedHashSet seen) {
      Object trending;
      try {
         trending = tmdb.getTrendingWeek();
      } catch (Throwable e) {
         // Any throwable is wrapped in a Failure so that the check below can tell it apart from a
         // real result list.
         trending = new Failure(e);
      }

      // A failed trending call falls back to an empty list instead of throwing.
      Iterable results = (Iterable) (trending instanceof Failure ? CollectionsKt.emptyList() : trending);
      ArrayList resolved = new ArrayList<>();

      for (TmdbTitle raw : (Iterable<TmdbTitle>) results) {
         ChannelInfo item = toUnseenItem(vod, seen, raw);
         if (item != null) {
            resolved.add(item);
         }
      }

      return resolved;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      Unit unit = Unit.INSTANCE;
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      Continuation completion = (Continuation) continuation;
      switch (this.label) {
      default:
         // Each call builds a fresh instance through create and runs it with Unit as the resumed
         // value, so this instance's fields are left unchanged by a run.
         return ((RecommendationLoader) this.create(completion, coroutineScope)).invokeSuspend(unit);
      }
   }

   @Override
   public final Continuation create(Continuation completion, Object scope) {
      switch (this.label) {
      default: {
         // The new instance shares context, query, items and seen by reference and always gets
         // label 1, whatever this instance's label is.
         RecommendationLoader loader = new RecommendationLoader(this.context, this.query, this.items, this.seen, completion, (byte) 1);
         loader.scope = scope;
         return loader;
      }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.label) {
      default: {
         ArrayList items = (ArrayList) this.items;
         LinkedHashSet seen = (LinkedHashSet) this.seen;
         CoroutineScope coroutineScope = (CoroutineScope) this.scope;
         // Rethrows if the resumed value is a failure; invoke always passes Unit.
         ResultKt.throwOnFailure(result);
         VodCatalogue vod = (VodCatalogue) this.context;
         AppDataHolder storage = vod.storage;
         HashMap cache = vod.detailsCache;
         String apiKey = storage.getTmdbKey();
         // The feed is built only when the TMDB key is not blank, isLoggedIn is false and the
         // catalogue has loaded; otherwise the method returns null at the end.
         if (!StringsKt.isBlank(apiKey) && !vod.isLoggedIn() && vod.catalogue.isLoaded()) {
            // The key is the query, a bar, then kind:id for the first eight of all items, not only
            // those with a TMDB id, joined with ", ". For example, query "q" with two items gives
            // "q|<kind>:<id>, <kind>:<id>", so any change among those first eight misses the
            // cache.
            String cacheKey = (String) this.query + "|" + CollectionsKt.joinToString(CollectionsKt.take(items, 8), ", ", "", "", -1, "...", (Function1<ChannelInfo, String>) item -> item.kind + ":" + item.id);
            // Entries are Pair(store time in ms, feed). A stale entry is not removed here; it is
            // overwritten when the rebuilt feed is stored.
            Pair cached = (Pair) cache.get(cacheKey);
            HomeContent feed;
            if (cached != null) {
               long storedAt = ((Number) cached.getFirst()).longValue();
               feed = (HomeContent) cached.getSecond();
               // A cached feed stays valid for six hours
               if (System.currentTimeMillis() - storedAt < 21600000L) {
                  return feed;
               }
            }

            OkHttpClient httpClient = vod.getClient();
            // A new TMDB client is made for each build from the stored key and the catalogue's
            // HTTP client.
            AppDataHolder tmdb = new AppDataHolder(apiKey, httpClient);
            // Maps type:name to Pair(latest candidate, summed weight). Insertion order matters
            // because the stable sort below keeps it for equal scores.
            LinkedHashMap scores = new LinkedHashMap<>();
            // Holds one Pair(source, its distinct recommendations) per source, in source order;
            // only the first two become rows.
            ArrayList similarBySource = new ArrayList<>();
            // Holds the summed weight for each Pair(media kind, genre id).
            HashMap genreScores = new HashMap<>();
            ArrayList withTmdbId = new ArrayList<>();
            int size = items.size();
            int index = 0;
            while (index < size) {
               Object item = items.get(index);
               index++;
               if (((ChannelInfo) item).tmdbId != null) {
                  withTmdbId.add(item);
               }
            }

            // Up to eight sources, in the items' order, taken among those with a TMDB id. Their
            // position becomes sourceIndex and so sets their weight.
            List sources = CollectionsKt.take(withTmdbId, 8);
            Iterator iterator = sources.iterator();
            int sourceIndex = 0;
            Iterable genreIds;
            while (true) {
               boolean hasNext = iterator.hasNext();
               // These are reset on every pass, so a source never inherits the previous source's
               // genres or media kind. After the loop, genreIds holds an empty list.
               genreIds = CollectionsKt.emptyList();
               String mediaKind = "movie";
               if (!hasNext) {
                  break;
               }

               Object next = iterator.next();
               int nextSourceIndex = sourceIndex + 1;
               if (sourceIndex < 0) {
                  CollectionsKt.throwIndexOverflow();
                  throw null;
               }

               ChannelInfo source = (ChannelInfo) next;
               MediaType sourceType = source.kind;
               String tmdbId = source.tmdbId;
               // Series are queried as "tv" and every other kind as "movie".
               if (sourceType == MediaType.SERIES) {
                  mediaKind = "tv";
               }

               Object fetched;
               try {
                  tmdbId.getClass();
                  fetched = tmdb.getRecommendations(mediaKind, tmdbId);
               } catch (Throwable e) {
                  fetched = new Failure(e);
               }

               // A failed recommendation call contributes an empty list rather than aborting the build.
               if (fetched instanceof Failure) {
                  fetched = genreIds;
               }

               Iterable recommended = (Iterable) fetched;
               ArrayList ranked = new ArrayList<>();
               int rank = 0;
               // rank counts every raw result, kept or not, so position is the place in TMDB's
               // list. If the first two results are dropped, the third is still at position 2.
               for (Object raw : recommended) {
                  int nextRank = rank + 1;
                  if (rank < 0) {
                     CollectionsKt.throwIndexOverflow();
                     throw null;
                  }

                  ChannelInfo candidate = toUnseenItem(vod, seen, (TmdbTitle) raw);
                  Pair rankedPair;
                  if (candidate != null) {
                     Integer position = new Integer(rank);
                     rankedPair = new Pair(candidate, position);
                  } else {
                     rankedPair = null;
                  }

                  if (rankedPair != null) {
                     ranked.add(rankedPair);
                  }

                  rank = nextRank;
               }

               ArrayList others = new ArrayList<>();
               int rankedSize = ranked.size();
               int rankedIndex = 0;
               while (rankedIndex < rankedSize) {
                  Object entry = ranked.get(rankedIndex);
                  rankedIndex++;
                  ChannelInfo candidate = (ChannelInfo) ((Pair) entry).getFirst();
                  // Leaves out candidates that match the source by type and by id.
                  if (candidate.kind != source.kind || !Intrinsics.areEqual(candidate.id, source.id)) {
                     others.add(entry);
                  }
               }

               int othersSize = others.size();
               int othersIndex = 0;
               while (othersIndex < othersSize) {
                  Object entry = others.get(othersIndex);
                  othersIndex++;
                  Pair pair = (Pair) entry;
                  ChannelInfo candidate = (ChannelInfo) pair.getFirst();
                  int position = ((Number) pair.getSecond()).intValue();
                  MediaType candidateType = candidate.kind;
                  String candidateName = candidate.id;
                  String key = candidateType + ":" + candidateName;
                  // The weight falls with the rank of the recommendation and with the position of its source
                  double weight = 1.0 / (position * 0.15 + 1.0) * (1.0 / (sourceIndex * 0.5 + 1.0));
                  Pair previous = (Pair) scores.get(key);
                  double previousScore = previous != null ? ((Number) previous.getSecond()).doubleValue() : 0.0;
                  Double total = new Double(previousScore + weight);
                  // Weights add up across sources. Example: a title at position 0 for source 0
                  // gets 1.0, and at position 2 for source 1 gets 1/1.3 × 1/1.5 ≈ 0.513, so its
                  // total is ≈ 1.513. The Pair keeps the candidate object from the last source
                  // that scored it.
                  scores.put(key, new Pair(candidate, total));
               }

               int capacity = CollectionSizes.collectionSizeOrDefault(others, 10);
               ArrayList similar = new ArrayList<>(capacity);
               int similarSize = others.size();
               int similarIndex = 0;
               while (similarIndex < similarSize) {
                  Object entry = others.get(similarIndex);
                  similarIndex++;
                  similar.add((ChannelInfo) ((Pair) entry).getFirst());
               }

               // Removes repeats by (kind, id) within this source's list and keeps the first one;
               // the scoring loop above still counted every repeat.
               HashSet distinctKeys = new HashSet<>();
               ArrayList distinct = new ArrayList<>();
               int distinctSize = similar.size();
               int distinctIndex = 0;
               while (distinctIndex < distinctSize) {
                  Object entry = similar.get(distinctIndex);
                  distinctIndex++;
                  ChannelInfo candidate = (ChannelInfo) entry;
                  MediaType candidateType = candidate.kind;
                  String candidateName = candidate.id;
                  if (distinctKeys.add(new Pair(candidateType, candidateName))) {
                     distinct.add(entry);
                  }
               }

               similarBySource.add(new Pair(source, distinct));
               tmdbId.getClass();
               genreLookup: {
                  Object parsed;
                  try {
                     // A reply without a "genres" array leaves genreIds as an empty list. So does a failed
                     // request, through the fallback below.
                     JSONArray genres = tmdb.fetchTmdb(mediaKind + "/" + tmdbId).optJSONArray("genres");
                     if (genres == null) {
                        break genreLookup;
                     }

                     IntRange range = Emitter.until(0, genres.length());
                     int rangeCapacity = CollectionSizes.collectionSizeOrDefault(range, 10);
                     ArrayList ids = new ArrayList<>(rangeCapacity);
                     parsed = ids;
                     Iterator rangeIterator = range.iterator();
                     while (((IntIterator) rangeIterator).hasNext()) {
                        // If getJSONObject or getInt throws on any entry, the whole lookup becomes
                        // a Failure and this source adds no genres.
                        ids.add(Integer.valueOf(genres.getJSONObject(((IntIterator) rangeIterator).nextInt())
                              .getInt("id")));
                     }
                  } catch (Throwable e) {
                     parsed = new Failure(e);
                  }

                  genreIds = (List) (parsed instanceof Failure ? genreIds : parsed);
               }

               for (Number genreId : (Iterable<Number>) genreIds) {
                  int id = genreId.intValue();
                  Integer boxedId = new Integer(id);
                  Pair genreKey = new Pair(mediaKind, boxedId);
                  // Earlier sources count more: source 0 adds 1.0 per genre and source 2 adds
                  // 1/1.6 = 0.625. merge sums repeats of the same kind and genre.
                  Double weight = new Double(1.0 / (sourceIndex * 0.3 + 1.0));
                  genreScores.merge(genreKey, weight, (a, b) -> (Double) a + (Double) b);
               }

               sourceIndex = nextSourceIndex;
            }

            // Holds the type:name keys of every title taken so far. Each takeUnique call below
            // adds to it, so rows are filled in priority order.
            HashSet shown = new HashSet<>();
            Collection scored = scores.values();
            scored.getClass();
            // Sorts by highest total first; sortedWith is stable, so ties keep the order in which
            // titles were first scored.
            Iterable sorted = CollectionsKt.sortedWith((Iterable) scored, (a, b) -> Double.compare(((Number) ((Pair) b).getSecond()).doubleValue(), ((Number) ((Pair) a).getSecond()).doubleValue()));
            int sortedCapacity = CollectionSizes.collectionSizeOrDefault(sorted, 10);
            ArrayList topItems = new ArrayList<>(sortedCapacity);
            for (Pair pair : (Iterable<Pair>) sorted) {
               topItems.add((ChannelInfo) pair.getFirst());
            }

            List hero = takeUnique(shown, topItems, 12);
            // With fewer than six scored titles, the hero is topped up from trending to at most
            // twelve. Example: with four scored, up to eight trending titles are added, skipping
            // any already in shown.
            if (hero.size() < 6) {
               hero = CollectionsKt.plus(hero, takeUnique(shown, fetchItems(tmdb, vod, seen), 12 - hero.size()));
            }

            ArrayList rows = new ArrayList<>();
            Iterable firstSources = CollectionsKt.take(sources, 3);
            int labelCapacity = CollectionSizes.collectionSizeOrDefault(firstSources, 10);
            ArrayList sourceLabels = new ArrayList<>(labelCapacity);
            for (ChannelInfo source : (Iterable<ChannelInfo>) firstSources) {
               sourceLabels.add(source.title);
            }

            // Runs after the hero, so this takes the next up to 24 scored titles. They stay in
            // shown even when the row below is not added.
            List forYou = takeUnique(shown, topItems, 24);
            int forYouSize = forYou.size();
            HomeSection style = HomeSection.POSTER;
            if (forYouSize >= 4 && !sourceLabels.isEmpty()) {
               // Needs at least four titles. The row title names up to three sources and ends in
               // an ellipsis when there were more than three.
               String title = "Parce que vous avez regard\u00e9 "
                     + CollectionsKt.joinToString(sourceLabels, ", ", "", "", -1, "...", null) + (sources.size() > 3 ? "\u2026" : "");
               rows.add(new ListRow(title, style, forYou, null));
            }

            Pair[] genreTables = new Pair[2];
            // Genre id-to-name maps for both kinds, looked up by the kind stored in each genre
            // key.
            Map tvGenres = tmdb.fetchGenres("tv");
            genreTables[0] = new Pair("tv", tvGenres);
            Map movieGenres = tmdb.fetchGenres("movie");
            genreTables[1] = new Pair("movie", movieGenres);
            Map genreNames = MapsKt.mapOf(genreTables);
            Set genreEntries = genreScores.entrySet();
            genreEntries.getClass();
            // Only the three highest-weighted (kind, genre) keys are tried; a key whose name map
            // or name is missing adds no row.
            for (Map.Entry entry : (List<Map.Entry>) CollectionsKt.take(CollectionsKt.sortedWith((Iterable) genreEntries, (a, b) -> Double.compare(((Number) ((Map.Entry) b).getValue()).doubleValue(), ((Number) ((Map.Entry) a).getValue()).doubleValue())), 3)) {
               entry.getClass();
               Object key = entry.getKey();
               key.getClass();
               Pair genreKey = (Pair) key;
               String kind = (String) genreKey.getFirst();
               int genreId = ((Number) genreKey.getSecond()).intValue();
               Map names = (Map) genreNames.get(kind);
               if (names != null) {
                  String genreName = (String) names.get(new Integer(genreId));
                  if (genreName != null) {
                     kind.getClass();
                     // Two discover pages per genre, each sorted by popularity with a minimum vote
                     // count and vote average; the without_genres value is sent as written.
                     IntRange pages = new IntRange(1, 2);
                     ArrayList discovered = new ArrayList<>();
                     Iterator pageIterator = pages.iterator();
                     while (true) {
                        IntIterator pageCursor = (IntIterator) pageIterator;
                        if (!pageCursor.hasNext()) {
                           break;
                        }

                        int page = pageCursor.nextInt();
                        Object found;
                        try {
                           String path = "discover/" + kind;
                           String genreParam = String.valueOf(genreId);
                           Pair withGenres = new Pair("with_genres", genreParam);
                           Pair withoutGenres = new Pair("without_genres", "16,10762");
                           Pair sortBy = new Pair("sort_by", "popularity.desc");
                           Pair minVotes = new Pair("vote_count.gte", "200");
                           Pair minRating = new Pair("vote_average.gte", "6.5");
                           String pageParam = String.valueOf(page);
                           found = AppDataHolder.parseSearchResults(tmdb.fetchTmdb(path, withGenres, withoutGenres, sortBy, minVotes, minRating, new Pair("page", pageParam)), kind);
                        } catch (Throwable e) {
                           found = new Failure(e);
                        }

                        // A failed page adds nothing beyond an empty list, and the other pages still
                        // count.
                        if (found instanceof Failure) {
                           found = genreIds;
                        }

                        // Both pages are concatenated, so a title can appear twice; takeUnique
                        // keeps only the first.
                        discovered.addAll((Collection) found);
                     }

                     ArrayList fresh = new ArrayList<>();
                     int discoveredSize = discovered.size();
                     int discoveredIndex = 0;
                     while (discoveredIndex < discoveredSize) {
                        Object raw = discovered.get(discoveredIndex);
                        discoveredIndex++;
                        ChannelInfo candidate = toUnseenItem(vod, seen, (TmdbTitle) raw);
                        if (candidate != null) {
                           fresh.add(candidate);
                        }
                     }

                     // Takes up to 20 unseen titles not yet shown. They enter shown even if fewer
                     // than four of them leave the row unadded.
                     List genreRow = takeUnique(shown, fresh, 20);
                     if (genreRow.size() >= 4) {
                        // The row title names the kind in French ("Séries" for tv, "Films"
                        // otherwise) and the genre name.
                        String kindLabel = kind.equals("tv") ? "S\u00e9ries" : "Films";
                        String title = new StringBuilder(kindLabel).append(" \u00ab ").append(genreName)
                              .append(" \u00bb \u00e0 d\u00e9couvrir").toString();
                        rows.add(new ListRow(title, style, genreRow, null));
                     }
                  }
               }
            }

            // A second trending request; titles already in the hero or in earlier rows are
            // skipped.
            List trending = takeUnique(shown, fetchItems(tmdb, vod, seen), 20);
            if (trending.size() >= 4) {
               rows.add(new ListRow("Tendances de la semaine", style, trending, null));
            }

            // Adds rows for the first two sources only. They filter against shown without adding
            // to it, so these two rows may share titles.
            for (Pair pair : (List<Pair>) CollectionsKt.take(similarBySource, 2)) {
               ChannelInfo source = (ChannelInfo) pair.getFirst();
               Iterable similar = (List) pair.getSecond();
               ArrayList unseen = new ArrayList<>();
               for (Object candidateObject : similar) {
                  ChannelInfo candidate = (ChannelInfo) candidateObject;
                  MediaType candidateType = candidate.kind;
                  String candidateName = candidate.id;
                  if (!shown.contains(candidateType + ":" + candidateName)) {
                     unseen.add(candidateObject);
                  }
               }

               // Takes up to 20 titles; the row is added only with at least four.
               List similarRow = CollectionsKt.take(unseen, 20);
               if (similarRow.size() >= 4) {
                  String title = "Parce que vous avez regard\u00e9 " + source.title;
                  rows.add(new ListRow(title, style, similarRow, null));
               }
            }

            feed = new HomeContent(hero, rows);
            long now = System.currentTimeMillis();
            Long timestamp = new Long(now);
            // Stored with the build time, replacing any older entry under the same key.
            cache.put(cacheKey, new Pair(timestamp, feed));
            return feed;
         }

         // Reached only when the gate above fails.
         return null;
      }
      }
   }
}
