package unnamed;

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

/**
 * Two coroutine bodies share this class and are chosen by label: label 0 launches two tasks, and
 * label 1 builds a recommendation feed. The four Object fields hold different types for each
 * label.
 */
public final class RecommendationLoader extends cw2 implements dq0 {
   public Object scope;
   public final byte label;
   public final Object context;
   public final Object query;
   public final Object items;
   public final Object seen;

   public RecommendationLoader(Object context, Object query, Object items, Object seen, b10 completion, byte label) {
      super(2, completion);
      this.label = label;
      this.context = context;
      this.query = query;
      this.items = items;
      this.seen = seen;
   }

   // Resolves a raw result against the catalogue; entries whose type:name key was already seen are dropped
   public static final ChannelInfo toUnseenItem(VodCatalogue vod, LinkedHashSet seen, RawItem raw) {
      ChannelInfo found = vod.catalogue.findChannel(raw.channel, raw.id);
      if (found != null) {
         MediaType type = found.type;
         String name = found.name;
         if (seen.contains(type + ":" + name)) {
            found = null;
         }

         if (found != null) {
            String title = raw.title;
            String resolvedTitle = title == null ? found.title : title;
            String description = raw.description;
            return ChannelInfo.copy(found, null, null, resolvedTitle, description == null ? found.description : description, null, null, null, 0, null, null, 262095);
         }
      }

      return null;
   }

   // Keeps the entries whose type:name key is new to the given set, then takes at most limit of them
   public static final List takeUnique(HashSet taken, ArrayList candidates, int limit) {
      ArrayList unique = new ArrayList<>();

      for (ChannelInfo candidate : (Iterable<ChannelInfo>) candidates) {
         MediaType type = candidate.type;
         String name = candidate.name;
         // The add fails for a key already in taken, and taken is shared across calls, so one call
         // never takes an entry that an earlier call already took.
         if (taken.add(type + ":" + name)) {
            unique.add(candidate);
         }
      }

      // Every candidate with a new key is already recorded in taken here, whatever this call
      // keeps.
      return vt.G0(unique, limit);
   }

   /**
    * Resolves the week's trending results into catalogue entries not yet seen.
    */
   public static final ArrayList fetchItems(AppDataHolder tmdb, VodCatalogue vod, LinkedHashSet seen) {
      Object trending;
      try {
         trending = tmdb.getTrendingWeek();
      } catch (Throwable e) {
         trending = new le2(e);
      }

      // A failed trending call falls back to sf0.j instead of throwing.
      Iterable results = (Iterable) (trending instanceof le2 ? sf0.j : trending);
      ArrayList resolved = new ArrayList<>();

      for (RawItem raw : (Iterable<RawItem>) results) {
         ChannelInfo item = toUnseenItem(vod, seen, raw);
         if (item != null) {
            resolved.add(item);
         }
      }

      return resolved;
   }

   @Override
   public final Object f(Object scope, Object continuation) {
      k63 unit = k63.a;
      i20 coroutineScope = (i20) scope;
      b10 completion = (b10) continuation;
      switch (this.label) {
      case 0:
         return ((RecommendationLoader) this.o(completion, coroutineScope)).r(unit);
      default:
         return ((RecommendationLoader) this.o(completion, coroutineScope)).r(unit);
      }
   }

   @Override
   public final b10 o(b10 completion, Object scope) {
      switch (this.label) {
      case 0: {
         RecommendationLoader loader = new RecommendationLoader(this.context, this.query, this.items, this.seen, completion, (byte) 0);
         loader.scope = scope;
         return loader;
      }
      default: {
         RecommendationLoader loader = new RecommendationLoader(this.context, this.query, this.items, this.seen, completion, (byte) 1);
         loader.scope = scope;
         return loader;
      }
      }
   }

   @Override
   public final Object r(Object result) {
      switch (this.label) {
      case 0: {
         w21.T(result);
         // Under label 0 the fields are read as Repository, LayerState, PlaybackState and
         // ScreenConfig.
         i20 coroutineScope = (i20) this.scope;
         Repository repository = (Repository) this.context;
         LayerState layerState = (LayerState) this.query;
         PlaybackState playbackState = (PlaybackState) this.items;
         m53.E(coroutineScope, null, new CoroutineTask2(repository, layerState, playbackState, null, (byte) 5), 3);
         ScreenConfig screenConfig = (ScreenConfig) this.seen;
         return m53.E(coroutineScope, null, new CoroutineTask(repository, screenConfig, null, (byte) 7), 3);
      }
      default: {
         ArrayList items = (ArrayList) this.items;
         LinkedHashSet seen = (LinkedHashSet) this.seen;
         i20 coroutineScope = (i20) this.scope;
         w21.T(result);
         VodCatalogue vod = (VodCatalogue) this.context;
         AppDataHolder storage = vod.storage;
         HashMap cache = vod.detailsCache;
         String apiKey = storage.getTmdbKey();
         // A feed is built only with a key passing this check, no logged-in session and an
         // available catalogue. Otherwise the result is null.
         if (!gu2.h0(apiKey) && !vod.isLoggedIn() && vod.catalogue.isAvailable()) {
            // The query and the item text are joined with "|", so each query and item list gets
            // its own cache entry.
            String cacheKey = (String) this.query + "|" + vt.z0(vt.G0(items, 8), null, null, null, new ChannelTitleMapper((byte) 26), 31);
            kx1 cached = (kx1) cache.get(cacheKey);
            HomeFeed feed;
            if (cached != null) {
               // Entries hold the store time in j and the feed in k, matching the put at the end.
               long storedAt = ((Number) cached.j).longValue();
               feed = (HomeFeed) cached.k;
               // A cached feed stays valid for six hours
               if (System.currentTimeMillis() - storedAt < 21600000L) {
                  return feed;
               }
            }

            qt1 httpClient = vod.httpClient;
            AppDataHolder tmdb = new AppDataHolder(apiKey, httpClient);
            LinkedHashMap scores = new LinkedHashMap<>();
            ArrayList similarBySource = new ArrayList<>();
            HashMap genreScores = new HashMap<>();
            ArrayList withTmdbId = new ArrayList<>();
            // Only items carrying a tmdbId can act as sources.
            int size = items.size();
            int index = 0;
            while (index < size) {
               Object item = items.get(index);
               index++;
               if (((ChannelInfo) item).tmdbId != null) {
                  withTmdbId.add(item);
               }
            }

            List sources = vt.G0(withTmdbId, 8);
            Iterator iterator = sources.iterator();
            int sourceIndex = 0;
            Iterable genreIds;
            while (true) {
               boolean hasNext = iterator.hasNext();
               // These are reset on every pass, so a source never inherits the previous source's
               // genres or media kind. After the loop, genreIds holds sf0.j.
               genreIds = sf0.j;
               String mediaKind = "movie";
               if (!hasNext) {
                  break;
               }

               Object next = iterator.next();
               int nextSourceIndex = sourceIndex + 1;
               // Guards index overflow: the loop aborts with a NullPointerException from throw
               // null.
               if (sourceIndex < 0) {
                  q6.a0();
                  throw null;
               }

               ChannelInfo source = (ChannelInfo) next;
               MediaType sourceType = source.type;
               String tmdbId = source.tmdbId;
               // Series query the "tv" endpoints. Every other type queries "movie".
               if (sourceType == MediaType.SERIES) {
                  mediaKind = "tv";
               }

               Object fetched;
               try {
                  tmdbId.getClass();
                  fetched = tmdb.getRecommendations(mediaKind, tmdbId);
               } catch (Throwable e) {
                  fetched = new le2(e);
               }

               // A failed recommendation call contributes sf0.j rather than aborting the build.
               if (fetched instanceof le2) {
                  fetched = genreIds;
               }

               Iterable recommended = (Iterable) fetched;
               ArrayList ranked = new ArrayList<>();
               int rank = 0;
               // Rank counts every raw result, including dropped ones, so a position keeps the
               // original order from the service.
               for (Object raw : recommended) {
                  int nextRank = rank + 1;
                  if (rank < 0) {
                     q6.a0();
                     throw null;
                  }

                  ChannelInfo candidate = toUnseenItem(vod, seen, (RawItem) raw);
                  kx1 rankedPair;
                  if (candidate != null) {
                     Integer position = new Integer(rank);
                     rankedPair = new kx1(candidate, position);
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
                  ChannelInfo candidate = (ChannelInfo) ((kx1) entry).j;
                  // Leaves out candidates that match the source by type and by n41.e on name.
                  if (candidate.type != source.type || !n41.e(candidate.name, source.name)) {
                     others.add(entry);
                  }
               }

               int othersSize = others.size();
               int othersIndex = 0;
               while (othersIndex < othersSize) {
                  Object entry = others.get(othersIndex);
                  othersIndex++;
                  kx1 pair = (kx1) entry;
                  ChannelInfo candidate = (ChannelInfo) pair.j;
                  int position = ((Number) pair.k).intValue();
                  MediaType candidateType = candidate.type;
                  String candidateName = candidate.name;
                  String key = candidateType + ":" + candidateName;
                  // The weight falls with the rank of the recommendation and with the position of its source
                  double weight = 1.0 / (position * 0.15 + 1.0) * (1.0 / (sourceIndex * 0.5 + 1.0));
                  kx1 previous = (kx1) scores.get(key);
                  double previousScore = previous != null ? ((Number) previous.k).doubleValue() : 0.0;
                  Double total = new Double(previousScore + weight);
                  scores.put(key, new kx1(candidate, total));
               }

               int capacity = wt.l0(others, 10);
               ArrayList similar = new ArrayList<>(capacity);
               int similarSize = others.size();
               int similarIndex = 0;
               while (similarIndex < similarSize) {
                  Object entry = others.get(similarIndex);
                  similarIndex++;
                  similar.add((ChannelInfo) ((kx1) entry).j);
               }

               // Removes repeats within one source's list and keeps the first occurrence.
               HashSet distinctKeys = new HashSet<>();
               ArrayList distinct = new ArrayList<>();
               int distinctSize = similar.size();
               int distinctIndex = 0;
               while (distinctIndex < distinctSize) {
                  Object entry = similar.get(distinctIndex);
                  distinctIndex++;
                  ChannelInfo candidate = (ChannelInfo) entry;
                  MediaType candidateType = candidate.type;
                  String candidateName = candidate.name;
                  if (distinctKeys.add(new kx1(candidateType, candidateName))) {
                     distinct.add(entry);
                  }
               }

               // Kept in source order. Only the first two entries become "because you watched"
               // rows.
               similarBySource.add(new kx1(source, distinct));
               tmdbId.getClass();
               genreLookup: {
                  Object parsed;
                  try {
                     // A reply without a "genres" array leaves genreIds as sf0.j. So does a failed
                     // request, through the fallback below.
                     JSONArray genres = tmdb.request(mediaKind + "/" + tmdbId).optJSONArray("genres");
                     if (genres == null) {
                        break genreLookup;
                     }

                     s31 range = w21.U(0, genres.length());
                     int rangeCapacity = wt.l0(range, 10);
                     ArrayList ids = new ArrayList<>(rangeCapacity);
                     parsed = ids;
                     Iterator rangeIterator = range.iterator();
                     while (((t31) rangeIterator).l) {
                        ids.add(Integer.valueOf(genres.getJSONObject(((t31) rangeIterator).nextInt())
                              .getInt("id")));
                     }
                  } catch (Throwable e) {
                     parsed = new le2(e);
                  }

                  genreIds = (List) (parsed instanceof le2 ? genreIds : parsed);
               }

               for (Number genreId : (Iterable<Number>) genreIds) {
                  int id = genreId.intValue();
                  Integer boxedId = new Integer(id);
                  kx1 genreKey = new kx1(mediaKind, boxedId);
                  // Genre weight falls more slowly than item weight: 1.0 for the first source,
                  // about 0.769 for the second and 0.625 for the third. Weights are merged per
                  // (kind, id) pair.
                  Double weight = new Double(1.0 / (sourceIndex * 0.3 + 1.0));
                  ScoreSum sum = ScoreSum.INSTANCE;
                  genreScores.merge(genreKey, weight, new ScoreMerger());
               }

               sourceIndex = nextSourceIndex;
            }

            HashSet shown = new HashSet<>();
            Collection scored = scores.values();
            scored.getClass();
            Iterable sorted = vt.F0((Iterable) scored, new ScoreComparator((byte) 21));
            int sortedCapacity = wt.l0(sorted, 10);
            ArrayList topItems = new ArrayList<>(sortedCapacity);
            for (kx1 pair : (Iterable<kx1>) sorted) {
               topItems.add((ChannelInfo) pair.j);
            }

            // The hero row takes up to 12 entries. With fewer than 6, it is topped up from
            // trending to at most 12, e.g. 4 found leaves room for 8.
            List hero = takeUnique(shown, topItems, 12);
            if (hero.size() < 6) {
               hero = vt.D0(hero, takeUnique(shown, fetchItems(tmdb, vod, seen), 12 - hero.size()));
            }

            ArrayList rows = new ArrayList<>();
            Iterable firstSources = vt.G0(sources, 3);
            int labelCapacity = wt.l0(firstSources, 10);
            ArrayList sourceLabels = new ArrayList<>(labelCapacity);
            for (ChannelInfo source : (Iterable<ChannelInfo>) firstSources) {
               sourceLabels.add(source.label);
            }

            // Reads the same ranked list again. Hero entries are already in shown, so they are
            // skipped.
            List forYou = takeUnique(shown, topItems, 24);
            int forYouSize = forYou.size();
            CardStyle style = CardStyle.POSTER;
            // The row needs at least 4 entries. The title names up to three sources and gets an
            // ellipsis when there are more than three.
            if (forYouSize >= 4 && !sourceLabels.isEmpty()) {
               String title = hk0.i("Parce que vous avez regard\u00e9 ",
                     vt.z0(sourceLabels, ", ", null, null, null, 62), sources.size() > 3 ? "\u2026" : "");
               rows.add(new ContentRow(title, style, forYou, null));
            }

            // Genre names for both kinds are fetched on every build, not read from the feed cache.
            kx1[] genreTables = new kx1[2];
            Map tvGenres = tmdb.getGenreNames("tv");
            genreTables[0] = new kx1("tv", tvGenres);
            Map movieGenres = tmdb.getGenreNames("movie");
            genreTables[1] = new kx1("movie", movieGenres);
            Map genreNames = mh1.V(genreTables);
            Set genreEntries = genreScores.entrySet();
            genreEntries.getClass();
            // Only the three genre entries ordered first by the comparator get a row.
            for (Map.Entry entry : (List<Map.Entry>) vt.G0(vt.F0((Iterable) genreEntries, new ScoreComparator((byte) 22)), 3)) {
               entry.getClass();
               Object key = entry.getKey();
               key.getClass();
               kx1 genreKey = (kx1) key;
               String kind = (String) genreKey.j;
               int genreId = ((Number) genreKey.k).intValue();
               Map names = (Map) genreNames.get(kind);
               if (names != null) {
                  String genreName = (String) names.get(new Integer(genreId));
                  if (genreName != null) {
                     kind.getClass();
                     s31 pages = new u31(1, 2, 1);
                     ArrayList discovered = new ArrayList<>();
                     Iterator pageIterator = pages.iterator();
                     while (true) {
                        t31 pageCursor = (t31) pageIterator;
                        if (!pageCursor.l) {
                           break;
                        }

                        int page = pageCursor.nextInt();
                        Object found;
                        try {
                           String path = "discover/" + kind;
                           String genreParam = String.valueOf(genreId);
                           kx1 withGenres = new kx1("with_genres", genreParam);
                           // These filters are constant. Only the genre and the page vary between
                           // requests.
                           kx1 withoutGenres = new kx1("without_genres", "16,10762");
                           kx1 sortBy = new kx1("sort_by", "popularity.desc");
                           kx1 minVotes = new kx1("vote_count.gte", "200");
                           kx1 minRating = new kx1("vote_average.gte", "6.5");
                           String pageParam = String.valueOf(page);
                           found = AppDataHolder.parseResults(tmdb.request(path, withGenres, withoutGenres, sortBy, minVotes, minRating, new kx1("page", pageParam)), kind);
                        } catch (Throwable e) {
                           found = new le2(e);
                        }

                        // A failed page adds nothing beyond sf0.j, and the other pages still
                        // count.
                        if (found instanceof le2) {
                           found = genreIds;
                        }

                        au.o0((Iterable) found, discovered);
                     }

                     ArrayList fresh = new ArrayList<>();
                     int discoveredSize = discovered.size();
                     int discoveredIndex = 0;
                     while (discoveredIndex < discoveredSize) {
                        Object raw = discovered.get(discoveredIndex);
                        discoveredIndex++;
                        ChannelInfo candidate = toUnseenItem(vod, seen, (RawItem) raw);
                        if (candidate != null) {
                           fresh.add(candidate);
                        }
                     }

                     List genreRow = takeUnique(shown, fresh, 20);
                     // Each row below is added only with at least 4 entries, so sparse results
                     // leave no row behind.
                     if (genreRow.size() >= 4) {
                        String kindLabel = kind.equals("tv") ? "S\u00e9ries" : "Films";
                        String title = new StringBuilder(kindLabel).append(" \u00ab ").append(genreName)
                              .append(" \u00bb \u00e0 d\u00e9couvrir").toString();
                        rows.add(new ContentRow(title, style, genreRow, null));
                     }
                  }
               }
            }

            // Trending is fetched again here. Entries already taken for hero or earlier rows are
            // skipped through shown.
            List trending = takeUnique(shown, fetchItems(tmdb, vod, seen), 20);
            if (trending.size() >= 4) {
               rows.add(new ContentRow("Tendances de la semaine", style, trending, null));
            }

            // These rows only check shown and never add to it, so the two rows can share entries.
            for (kx1 pair : (List<kx1>) vt.G0(similarBySource, 2)) {
               ChannelInfo source = (ChannelInfo) pair.j;
               Iterable similar = (List) pair.k;
               ArrayList unseen = new ArrayList<>();
               for (Object candidateObject : similar) {
                  ChannelInfo candidate = (ChannelInfo) candidateObject;
                  MediaType candidateType = candidate.type;
                  String candidateName = candidate.name;
                  if (!shown.contains(candidateType + ":" + candidateName)) {
                     unseen.add(candidateObject);
                  }
               }

               List similarRow = vt.G0(unseen, 20);
               if (similarRow.size() >= 4) {
                  String title = ts1.g("Parce que vous avez regard\u00e9 ", source.label);
                  rows.add(new ContentRow(title, style, similarRow, null));
               }
            }

            // Stored with the current time. The freshness check above is the only expiry shown.
            feed = new HomeFeed(hero, rows);
            long now = System.currentTimeMillis();
            Long timestamp = new Long(now);
            cache.put(cacheKey, new kx1(timestamp, feed));
            return feed;
         }

         return null;
      }
      }
   }
}
