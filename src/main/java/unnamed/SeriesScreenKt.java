/*
 * Builds a Compose series detail screen: a backdrop image under a dark overlay, a left panel with
 * title, metadata, description, cast, action buttons and season tabs, and a right-hand list of the
 * selected season's episodes. SeriesDetailContent keeps the loaded details, load error, season
 * info and cast in remembered mutable states and starts coroutine effects that are handed those
 * states. From the history entry, or else the cached progress entry, it works out the last watched
 * episode and the one to resume, and both drive the labels, the initial season and the list
 * position. EpisodeHeader and ActionButton are reusable chips built on
 * MediaUiComponents.AnimatedChip. Each composable computes changed bits, runs or skips its body,
 * then registers a restart lambda that calls it again with the same arguments.
 */
package unnamed;

import androidx.compose.runtime.EffectsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;

import coil3.request.ImageRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Abstract and holding only static members, so it is used as a namespace and cannot be
 * instantiated itself.
 */
public abstract class SeriesScreenKt {
    public static final int DefaultIndex = 0;

    static {
        new SimpleDateFormat("d MMM yyyy", Locale.FRANCE);
    }

    /**
     * Draws one episode as a full-width chip, 88 high with 10-radius corners, that calls onClick.
     * The shown title is the metadata name unless that is null, blank or a bare numbered title, in
     * which case episode.title is used. The overview falls back from a null or blank metadata
     * overview to episode.plot. The raw title and overview parameters still reach the body
     * alongside these resolved values.
     */
    public static final void EpisodeHeader(Episode episode, EpisodeInfo episodeInfo, String title, String overview, boolean watched, boolean isAhead, float progress, Padding padding, FocusRequester theme, Lambda onClick, Composer composer, int changed) {
        composer.startRestartGroup(-2061793558);
        // Each parameter owns a group of three bits: comparisons add 4 when the value changed and
        // 2 when it did not. Episode uses 2/4, episodeInfo 16/32, and so on up to onClick at
        // 268435456/536870912. The caller's own bits in changed are kept.
        int dirty = changed | (composer.changed(episode) ? 4 : 2) | (composer.changed(episodeInfo) ? 32 : 16)
                | (composer.changed(title) ? 256 : 128) | (composer.changed(overview) ? 2048 : 1024)
                | (composer.changed(watched) ? 16384 : 8192) | (composer.changed(isAhead) ? 131072 : 65536)
                | (composer.changed(progress) ? 1048576 : 524288) | (composer.changed(padding) ? 8388608 : 4194304)
                | (composer.changed(theme) ? 67108864 : 33554432) | (composer.changedInstance(onClick) ? 536870912 : 268435456);
        // 0x12492493 keeps bit 0 plus the "unchanged" bit of all ten groups (2, 16, 128 …
        // 268435456), and 306783378 is 0x12492492. The two are equal only when bit 0 is clear and
        // every parameter reported unchanged, which is the one case where the composer may skip.
        if (composer.shouldExecute((0x12492493 & dirty) != 306783378, dirty & 1)) {
            String shownTitle;
            // Example: a name of "Pilote" is shown as is; a null name, a blank one or "épisode 7"
            // each end with episode.title.
            if (episodeInfo != null) {
                shownTitle = episodeInfo.name;
                if (shownTitle != null) {
                    if (!StringsKt.isBlank(shownTitle)) {
                        // Generic numbered titles fall back to the episode's own title
                        if (Pattern.compile("(?i)épisode \\d+").matcher(shownTitle).matches()) {
                            // matches() needs the whole name to fit, so "épisode 12" is dropped
                            // but "épisode 12 : le retour" is kept.
                            shownTitle = null;
                        }
                    } else {
                        // A blank name is handled like a missing one, so the null check below
                        // replaces it with episode.title.
                        shownTitle = null;
                    }
                    if (shownTitle == null) {
                        shownTitle = episode.title;
                    }
                } else {
                    shownTitle = episode.title;
                }
            } else {
                shownTitle = episode.title;
            }
            String shownOverview;
            if (episodeInfo != null) {
                // Same fallback as the title but without the pattern test, so any non-blank
                // metadata overview wins over episode.plot.
                shownOverview = episodeInfo.overview;
                if (shownOverview != null) {
                    if (StringsKt.isBlank(shownOverview)) {
                        shownOverview = null;
                    }
                    if (shownOverview == null) {
                        shownOverview = episode.plot;
                    }
                } else {
                    shownOverview = episode.plot;
                }
            } else {
                shownOverview = episode.plot;
            }
            // Metadata minutes only count when positive: with episodeInfo.minutes 0 or no metadata
            // at all, episode.durationMinutes is shown.
            int durationMin = episodeInfo != null && episodeInfo.minutes > 0 ? episodeInfo.minutes : episode.durationMinutes;
            // dirty >> 24 & 0x70 moves onClick's group (bits 28–30) into bits 4–6, the second
            // argument's group, and dirty >> 12 & 0xe000 moves theme's group (bits 25–27) into
            // bits 13–15, the fifth argument's group, matching the argument order of this call.
            MediaUiComponents.AnimatedChip(Sizes.height(Sizes.fillMaxWidth(padding, 1.0F), 88.0F), onClick, null, null, theme, CornerShapes.rounded(10.0F), 0L, 0.0F,
                    Lambdas.composable(451756748, new EpisodeHeaderBody(episodeInfo, episode, title, overview, watched, durationMin, progress, shownOverview, isAhead, shownTitle), composer),
                    composer, dirty >> 24 & 0x70 | 0x6000000 | dirty >> 12 & 0xe000, 204);
        } else {
            // All parameters are unchanged and skipping is allowed, so the chip emitted in the
            // previous composition stays.
            composer.skipToGroupEnd();
        }
        // The restart lambda captures the original changed value, not dirty, so a rerun recomputes
        // the comparisons itself.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new EpisodeHeaderRestart(episode, episodeInfo, title, overview, watched, isAhead, progress, padding, theme, onClick, changed));
        }
    }

    /**
     * Draws a pill-shaped chip with a text label. Bit 2 of defaults makes primary default to false
     * and bit 4 makes the focus requester default to null. A null requester is passed on as is.
     */
    public static final void ActionButton(String label, boolean primary, FocusRequester theme, Padding padding, Lambda onClick, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(1570731189);
        int dirty = (composer.changed(label) ? 4 : 2) | changed;
        // When primary is defaulted, 0x30 fills its whole bit group; bit 4 is in the skip mask, so
        // a defaulted parameter never blocks skipping.
        int primaryDefault = defaults & 2;
        if (primaryDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composer.changed(primary) ? 32 : 16;
        }
        int themeDefault = defaults & 4;
        FocusRequester shownTheme = theme;
        if (themeDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changed(theme) ? 256 : 128;
        }
        dirty = dirty | (composer.changed(padding) ? 2048 : 1024) | (composer.changedInstance(onClick) ? 16384 : 8192);
        // 0x2493 keeps bit 0 and the "unchanged" bits of label, primary, theme, padding and
        // onClick; 9362 is 0x2492, so skipping needs all five unchanged and bit 0 clear.
        if (composer.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            // Defaults are only applied when the body runs, so a skipped call never touches
            // primary or shownTheme.
            if (primaryDefault != 0) {
                primary = false;
            }
            if (themeDefault != 0) {
                shownTheme = null;
            }
            // After dirty >> 9, & 0xe picks padding's group and & 0x70 picks onClick's, and dirty
            // << 6 & 0xe000 moves theme's group into bits 13–15, lining each up with its argument
            // position in AnimatedChip.
            int shifted = dirty >> 9;
            MediaUiComponents.AnimatedChip(padding, onClick, null, null, shownTheme, CornerShapes.pill(), Fonts.transparent, 0.0F,
                    Lambdas.composable(-287684073, new LabelBody(primary, label, (byte) 3), composer), composer,
                    shifted & 0xe | 0x6180000 | shifted & 0x70 | dirty << 6 & 0xe000, 140);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Passes shownTheme and the original defaults, so a rerun of a defaulted call still
            // gets a null requester.
            scope.updateScope(new ActionButtonRestart(label, primary, shownTheme, padding, onClick, changed, defaults));
        }
    }

    /**
     * Builds the whole series screen for one channel. Loaded details, when present, replace the
     * passed channel for everything shown. Remembered slots are read in a fixed order each
     * composition, so their order may only vary inside the replace groups that wrap optional
     * parts.
     */
    public static final void SeriesDetailContent(AppComponents components, ChannelInfo channel, Composer composer, int changed) {
        // The refresh counter and channel id are read before the restart group starts; the
        // counter's count() later keys the history, progress and watchlist lookups.
        TimerState refreshTick = components.getRefreshCounter();
        String channelId = channel.id;
        composer.startRestartGroup(-2122534582);
        int dirty = changed | (composer.changedInstance(components) ? 4 : 2) | (composer.changedInstance(channel) ? 32 : 16);
        // 0x13 keeps bit 0 and the "unchanged" bits of components (2) and channel (16); 18 is
        // 0x12, so skipping needs both unchanged.
        if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            // Details and error start as null mutable states created only on the first
            // composition, so their values survive recompositions and are shared with the effects
            // below.
            Object detailsValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (detailsValue == empty) {
                detailsValue = Values.mutableState(null);
                composer.updateRememberedValue(detailsValue);
            }
            State detailsState = (State) detailsValue;
            Object errorValue = composer.rememberedValue();
            if (errorValue == empty) {
                errorValue = Values.mutableState(null);
                composer.updateRememberedValue(errorValue);
            }
            State errorState = (State) errorValue;
            // The components and channel keys below are compared in every composition, whatever the
            // bits of the first comparison: each comparison reads the composer's next slot, so one
            // left out in a composition would shift the slots of all that follow.
            int componentsDirty = 0;
            // The parts are joined with | rather than ||, so the channel comparison still runs
            // when components already changed.
            boolean loadChanged = (componentsDirty == 4 || composer.changedInstance(components))
                    | composer.changedInstance(channel);
            // The load coroutine is rebuilt when components or channel changes and is handed the
            // details and error states.
            Object loadEffect = composer.rememberedValue();
            if (loadChanged || loadEffect == empty) {
                loadEffect = new PlaybackCoroutine(components, channel, detailsState, errorState, null);
                composer.updateRememberedValue(loadEffect);
            }
            // Keyed only on the channel id: the load restarts when the id changes, not when a
            // rebuilt coroutine object is stored.
            EffectsKt.LaunchedEffect(channelId, (SuspendFunction2) loadEffect, composer, 0);
            SeriesDetails details = currentState(detailsState);
            ChannelInfo shownChannel;
            // Until details load, or when they carry no info, the passed channel is shown.
            if (details == null || (shownChannel = details.info) == null) {
                shownChannel = channel;
            }
            String seriesName = shownChannel.title;
            SeriesDetails loadedDetails = currentState(detailsState);
            List episodes;
            if (loadedDetails != null) {
                episodes = loadedDetails.episodes;
            } else {
                episodes = null;
            }
            // With no details yet the episode list is empty, so every index below starts at -1 and
            // the season list is empty.
            if (episodes == null) {
                episodes = CollectionsKt.emptyList();
            }
            boolean historyChanged = composer.changed(refreshTick.count()) | composer.changed(channelId);
            Object historyValue = composer.rememberedValue();
            // The history entry is looked up under "series:" + the channel id. It is read again
            // whenever refreshTick or the channel id changes.
            if (historyChanged || historyValue == empty) {
                historyValue = components.getHistoryStore().findEntry("series:" + channelId);
                composer.updateRememberedValue(historyValue);
            }
            HistoryEntry history = (HistoryEntry) historyValue;
            // The cached progress entry is re-read with the same keys as the history entry: a new
            // refresh count or another channel id.
            boolean progressChanged = composer.changed(refreshTick.count()) | composer.changed(channelId);
            Object progressValue = composer.rememberedValue();
            if (progressChanged || progressValue == empty) {
                progressValue = components.getCacheStore().findEpisode(channelId);
                composer.updateRememberedValue(progressValue);
            }
            EpisodeItem progress = (EpisodeItem) progressValue;

            // Position of the episode recorded in the viewing history, or -1
            Iterator iterator = episodes.iterator();
            int position = 0;
            int historyIndex;
            while (true) {
                if (!iterator.hasNext()) {
                    historyIndex = -1;
                    break;
                }
                String episodeId = ((Episode) iterator.next()).id;
                String lastEpisodeId = history != null ? history.episodeId : null;
                // The first episode whose id equals the history entry's episode id wins; later
                // duplicates are never reached.
                if (Intrinsics.areEqual(episodeId, lastEpisodeId)) {
                    historyIndex = position;
                    break;
                }
                position++;
            }

            // Last episode already watched, or -1
            int watchedIndex;
            // A history hit means every episode before it counts as watched: history at index 4
            // gives 3, at index 0 gives -1.
            if (historyIndex >= 0) {
                watchedIndex = historyIndex - 1;
            } else {
                watchedIndex = -1;
                if (progress != null) {
                    // Walks from the end, so the match is the last episode in list order not after
                    // the progress position. Example: progress S2E3 over S1E1–S1E10 then S2E1–S2E8
                    // stops on S2E3, index 12.
                    ListIterator backwards = episodes.listIterator(episodes.size());
                    while (backwards.hasPrevious()) {
                        Episode candidate = (Episode) backwards.previous();
                        int season = candidate.season;
                        int progressSeason = progress.season;
                        if (season < progressSeason || season == progressSeason && candidate.episode <= progress.episode) {
                            // After previous() the cursor sits before the returned element, so
                            // nextIndex() is that element's index.
                            watchedIndex = backwards.nextIndex();
                            break;
                        }
                    }
                }
            }

            // Episode to resume with, or -1
            int resumeIndex;
            if (historyIndex >= 0) {
                resumeIndex = historyIndex;
            } else {
                resumeIndex = -1;
                // The first episode strictly after the progress position: for progress S2E3 in the
                // example above this is S2E4, index 13. Progress at the final episode leaves -1.
                if (progress != null) {
                    int candidateIndex = 0;
                    for (Iterator forwards = episodes.iterator(); forwards.hasNext(); candidateIndex++) {
                        Episode candidate = (Episode) forwards.next();
                        int season = candidate.season;
                        int progressSeason = progress.season;
                        if (season > progressSeason || season == progressSeason && candidate.episode > progress.episode) {
                            resumeIndex = candidateIndex;
                            break;
                        }
                    }
                }
            }
            // True only with episodes, no resume target and the final episode watched. Example: 18
            // episodes with progress at the last one give watchedIndex 17 and resumeIndex -1. A
            // history hit always sets resumeIndex, so this is then false.
            boolean allWatched = !episodes.isEmpty() && resumeIndex < 0 && watchedIndex == ListHelpers.lastIndex(episodes);

            // The season list is rebuilt whenever the details value changes, not when episodes
            // change alone.
            boolean seasonsChanged = composer.changed(currentState(detailsState));
            Object seasonsValue = composer.rememberedValue();
            if (seasonsChanged || seasonsValue == empty) {
                // The size hint for the ArrayList is the episode count, or 10 when the collection
                // size is unknown.
                ArrayList seasonNumbers = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(episodes, 10));
                Iterator episodeIterator = episodes.iterator();
                while (episodeIterator.hasNext()) {
                    seasonNumbers.add(Integer.valueOf(((Episode) episodeIterator.next()).season));
                }
                // distinct keeps first-seen order: seasons 1,1,2,2,3 give [1, 2, 3], so tab order
                // follows list order.
                seasonsValue = CollectionsKt.distinct(seasonNumbers);
                composer.updateRememberedValue(seasonsValue);
            }
            List seasons = (List) seasonsValue;

            // The selected-season cell is replaced when details change, which resets any season
            // chosen by the user to the computed one.
            boolean seasonChanged = composer.changed(currentState(detailsState));
            Object seasonValue = composer.rememberedValue();
            if (seasonChanged || seasonValue == empty) {
                // Starts on the resume episode's season, else the last watched one's. With
                // resumeIndex 13 pointing at S2E4 this is 2. getOrNull turns -1 into null.
                Episode anchor = (Episode) CollectionsKt.getOrNull(episodes, resumeIndex);
                int seasonNumber;
                if (anchor == null && (anchor = (Episode) CollectionsKt.getOrNull(episodes, watchedIndex)) == null) {
                    Integer firstSeason = (Integer) CollectionsKt.firstOrNull(seasons);
                    // With no episodes there is no first season, so 1 is used.
                    seasonNumber = firstSeason != null ? firstSeason.intValue() : 1;
                } else {
                    seasonNumber = anchor.season;
                }
                seasonValue = Emitter.intCell(seasonNumber);
                composer.updateRememberedValue(seasonValue);
            }
            IntValue selectedSeason = (IntValue) seasonValue;

            SeriesDetails filterDetails = currentState(detailsState);
            int currentSeason = selectedSeason.get();
            // The filtered list is rebuilt when the details or the season number changes.
            boolean filterChanged = composer.changed(filterDetails) | composer.changed(currentSeason);
            Object seasonEpisodesValue = composer.rememberedValue();
            if (filterChanged || seasonEpisodesValue == empty) {
                ArrayList filtered = new ArrayList<>();
                seasonEpisodesValue = filtered;
                // Each kept entry pairs an episode with its index in the full list, which later
                // matches it against resumeIndex.
                IndexedIterator indexed = new IndexedIterator(episodes.iterator());
                while (indexed.hasNext()) {
                    Object entry = indexed.next();
                    if (((Episode) ((IndexedEntry) entry).value).season == selectedSeason.get()) {
                        filtered.add(entry);
                    }
                }
                composer.updateRememberedValue(seasonEpisodesValue);
            }
            List seasonEpisodes = (List) seasonEpisodesValue;
            // Position inside the filtered list of the resume episode. Example: season 2 holds
            // full indices 10–17 and resume is 13, giving 3.
            int selectedPosition = -1;
            int entryPosition = 0;
            for (IndexedEntry entry : (List<IndexedEntry>) seasonEpisodes) {
                if (entry.index == resumeIndex) {
                    selectedPosition = entryPosition;
                    break;
                }
                entryPosition++;
            }
            // With no resume episode in this season the list starts at its first row.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            }

            // Season info and cast are created once; the season and cast jobs below are handed
            // these states.
            Object seasonInfoValue = composer.rememberedValue();
            if (seasonInfoValue == empty) {
                seasonInfoValue = Values.mutableState(InitialValues.EMPTY);
                composer.updateRememberedValue(seasonInfoValue);
            }
            State seasonInfoState = (State) seasonInfoValue;
            Object castValue = composer.rememberedValue();
            if (castValue == empty) {
                castValue = Values.mutableState(null);
                composer.updateRememberedValue(castValue);
            }
            State castState = (State) castValue;

            // A channel without its own id falls back to the id stored in the VOD catalogue for
            // this series.
            String tmdbId = shownChannel.tmdbId;
            if (tmdbId == null) {
                // Distinct replace-group keys keep the catalogue lookup's remembered slot inside
                // its own branch, so switching branches does not shift later slots.
                composer.startReplaceGroup(-1917067476);
                boolean idChanged = composer.changed(channelId);
                Object storedId = composer.rememberedValue();
                if (idChanged || storedId == empty) {
                    // Fall back to the catalogue entry stored for this series
                    ChannelInfo stored = components.getVodCatalogue().catalogue.find(MediaType.SERIES, channelId);
                    String storedTmdbId;
                    if (stored != null) {
                        storedTmdbId = stored.tmdbId;
                    } else {
                        storedTmdbId = null;
                    }
                    // Null is stored too. Since null is not the composer's empty marker, a missing
                    // id is not looked up again until the channel id changes.
                    composer.updateRememberedValue(storedTmdbId);
                    storedId = storedTmdbId;
                }
                tmdbId = (String) storedId;
            } else {
                composer.startReplaceGroup(353800800);
            }
            composer.endReplaceGroup();

            Integer seasonKey = selectedSeason.get();
            // The key includes the selected-season cell itself, so a new cell after a details
            // change rebuilds the job.
            boolean seasonLoadChanged = composer.changed(tmdbId) | (componentsDirty == 4 || composer.changedInstance(components)) | composer.changed(selectedSeason);
            Object seasonLoad = composer.rememberedValue();
            if (seasonLoadChanged || seasonLoad == empty) {
                seasonLoad = new SuspendRefreshJob(tmdbId, components, selectedSeason, seasonInfoState, null);
                composer.updateRememberedValue(seasonLoad);
            }
            // Restarts with another id or season number, so picking another season tab runs the
            // season job again.
            EffectsKt.LaunchedEffect(tmdbId, seasonKey, (SuspendFunction2) seasonLoad, composer, 0);

            SeriesDetails castDetails = currentState(detailsState);
            boolean castChanged = composer.changed(tmdbId) | (componentsDirty == 4 || composer.changedInstance(components));
            Object castLoad = composer.rememberedValue();
            if (castChanged || castLoad == empty) {
                // Same job class, built with the details and cast states, rebuilt when the id or
                // components change.
                castLoad = new SuspendRefreshJob(tmdbId, detailsState, components, castState, null);
                composer.updateRememberedValue(castLoad);
            }
            // Restarts when the details value or the id changes.
            EffectsKt.LaunchedEffect(castDetails, tmdbId, (SuspendFunction2) castLoad, composer, 0);

            boolean listChanged = composer.changed(refreshTick.count()) | composer.changed(channelId);
            Object inListValue = composer.rememberedValue();
            if (listChanged || inListValue == empty) {
                ShowStore watchlist = components.getFavoritesStore();
                // The watchlist check uses a copy of the shown channel and is redone on a new
                // refresh count or channel id.
                inListValue = watchlist.containsListItem(ChannelInfo.copy(shownChannel, null, null, null, null, null, null, null, 0, null, null, 262141));
                composer.updateRememberedValue(inListValue);
            }
            boolean inList = (Boolean) inListValue;

            Object playThemeValue = composer.rememberedValue();
            // Four focus requesters, for play, watchlist, season tabs and episodes, each read from
            // its own slot in this order; on an empty slot ComposeHelpers.createTheme supplies
            // one.
            FocusRequester playTheme = (FocusRequester) (playThemeValue == empty ? ComposeHelpers.createTheme(composer) : playThemeValue);
            Object listThemeValue = composer.rememberedValue();
            FocusRequester listTheme = (FocusRequester) (listThemeValue == empty ? ComposeHelpers.createTheme(composer) : listThemeValue);
            Object seasonThemeValue = composer.rememberedValue();
            FocusRequester seasonTheme = (FocusRequester) (seasonThemeValue == empty ? ComposeHelpers.createTheme(composer) : seasonThemeValue);
            Object episodeThemeValue = composer.rememberedValue();
            FocusRequester episodeTheme = (FocusRequester) (episodeThemeValue == empty ? ComposeHelpers.createTheme(composer) : episodeThemeValue);
            // The list state is shared by the episode list and the scroll effect below.
            LazyListState listState = LazyStates.remember(0, composer, 3);

            SeriesDetails focusDetails = currentState(detailsState);
            Object focusEffect = composer.rememberedValue();
            if (focusEffect == empty) {
                // Created only once, since the details state and play requester it holds are the
                // same objects for the life of this composition.
                focusEffect = new StateWatchEffect(detailsState, playTheme, null, (byte) 1);
                composer.updateRememberedValue(focusEffect);
            }
            EffectsKt.LaunchedEffect(focusDetails, (SuspendFunction2) focusEffect, composer, 0);

            Integer scrollSeasonKey = selectedSeason.get();
            SeriesDetails scrollDetails = currentState(detailsState);
            // The scroll job is rebuilt when the filtered list, list state or target position
            // changes.
            boolean scrollChanged = composer.changedInstance(seasonEpisodes) | composer.changed(listState) | composer.changed(selectedPosition);
            Object scrollEffect = composer.rememberedValue();
            if (scrollChanged || scrollEffect == empty) {
                scrollEffect = new PendingItemsDispatcher(seasonEpisodes, listState, selectedPosition, null);
                composer.updateRememberedValue(scrollEffect);
            }
            // The effect restarts only on a new season number or details value; a job rebuilt for
            // other reasons runs at the next restart.
            EffectsKt.LaunchedEffect(scrollSeasonKey, scrollDetails, (SuspendFunction2) scrollEffect, composer, 0);

            SeriesDetails syncDetails = currentState(detailsState);
            Integer resumeKey = resumeIndex;
            boolean syncChanged = composer.changedInstance(episodes) | (componentsDirty == 4 || composer.changedInstance(components))
                    | composer.changed(resumeIndex) | composer.changedInstance(shownChannel) | composer.changed(historyIndex)
                    | composer.changedInstance(history);
            Object syncEffect = composer.rememberedValue();
            if (syncChanged || syncEffect == empty) {
                // Handed the full list, resume and history positions, the shown channel and the
                // details state.
                syncEffect = new PrepareEpisodeContinuation(episodes, components, resumeIndex, shownChannel, detailsState, historyIndex, history, null);
                composer.updateRememberedValue(syncEffect);
            }
            // Restarts when the details value or the resume index changes.
            EffectsKt.LaunchedEffect(syncDetails, resumeKey, (SuspendFunction2) syncEffect, composer, 0);

            // Root box: fills the screen with the dark color and stacks its children from the
            // top-start corner.
            BasePadding root = BasePadding.INSTANCE;
            Padding screenFill = Sizes.fillMaxSize(root);
            long background = MediaUiComponents.colorDark;
            Padding screenModifier = Backgrounds.background(background, screenFill);
            BoxAlignment topStart = LayoutConstants.topStart;
            LayoutPolicy screenPolicy = Boxes.policy(topStart, false);
            // The hash of the composer's current composite key is written into each node with the
            // other node setters.
            int screenHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap screenLocals = composer.getCurrentCompositionLocalMap();
            Padding screenResolved = Spacing.resolve(composer, screenModifier);
            // Each layout node follows the same steps: start a reusable node, create it while
            // inserting or reuse the existing one, then set measure policy, locals, key hash and
            // modifier, and end it with endNode.
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            NodeFactory factory = Paths2.nodeFactory;
            if (inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            Emitter.set(setMeasurePolicy, composer, screenPolicy);
            NodeSetter setLocalMap = LayoutConstants.setLocalMap;
            Emitter.set(setLocalMap, composer, screenLocals);
            Integer screenHashValue = screenHash;
            NodeSetter setKeyHash = LayoutConstants.setKeyHash;
            Emitter.set(setKeyHash, composer, screenHashValue);
            Emitter.applyKeyHash(composer);
            ModifierSetter setModifier = LayoutConstants.setModifier;
            Emitter.set(setModifier, composer, screenResolved);

            // Backdrop in the upper right part of the screen
            BoxContext box = BoxContext.INSTANCE;
            // Aligned to the end center, 70% of the width and 75% of the height.
            Padding backdropArea = Sizes.fillMaxHeight(Sizes.fillMaxWidth(box.align(root, LayoutConstants.centerEnd), 0.7F), 0.75F);
            Object backdropLayer = composer.rememberedValue();
            if (backdropLayer == empty) {
                backdropLayer = new TaggedProducer((byte) 21);
                composer.updateRememberedValue(backdropLayer);
            }
            // Both producers are created once and stored, so the layer and draw modifiers get the
            // same objects on every composition.
            Padding layeredBackdrop = Layers.layer(backdropArea, (Producer) backdropLayer);
            Object backdropDraw = composer.rememberedValue();
            if (backdropDraw == empty) {
                backdropDraw = new TaggedProducer((byte) 22);
                composer.updateRememberedValue(backdropDraw);
            }
            Padding backdropModifier = LayoutHelpers.drawOver(layeredBackdrop, (Producer) backdropDraw);
            LayoutPolicy backdropPolicy = Boxes.policy(topStart, false);
            int backdropHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap backdropLocals = composer.getCurrentCompositionLocalMap();
            Padding backdropResolved = Spacing.resolve(composer, backdropModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Emitter.set(setMeasurePolicy, composer, backdropPolicy);
            Emitter.set(setLocalMap, composer, backdropLocals);
            ComposeHelpers.setKeyHash(backdropHash, composer, setKeyHash, composer);
            Emitter.set(setModifier, composer, backdropResolved);
            // The backdrop image wins over the poster image.
            String imageUrl = shownChannel.backdrop;
            if (imageUrl == null) {
                imageUrl = shownChannel.image;
            }
            // The Android context is needed to build the image request.
            Context context = (Context) composer.consume(Locals.context);
            if (imageUrl != null) {
                composer.startReplaceGroup(-544177072);
                ImageRequestBuilder builder = new ImageRequestBuilder(context);
                builder.data = imageUrl;
                Pixels.validate(160);
                Pixels width = new Pixels(160);
                Pixels.validate(90);
                Pixels height = new Pixels(90);
                // The request is given a fixed size of 160 by 90 pixels, and the image is then
                // cropped to fill the box.
                builder.sizeResolver = new FixedSizeResolver(new ImageSize(width, height));
                ImageRequest request = builder.build();
                Padding imageFill = Sizes.fillMaxSize(root);
                Object imageLayer = composer.rememberedValue();
                if (imageLayer == empty) {
                    imageLayer = new TaggedProducer((byte) 23);
                    composer.updateRememberedValue(imageLayer);
                }
                Padding imageModifier = Layers.layer(imageFill, (Producer) imageLayer);
                Token crop = Scales.crop;
                Images.asyncImage(request, null, imageModifier, crop, composer, 1573296);
                composer.endReplaceGroup();
            } else {
                // Without any image URL a box filled with the highlight color takes the image's
                // place.
                composer.startReplaceGroup(1229380368);
                Padding placeholderFill = Sizes.fillMaxSize(root);
                Object placeholderLayer = composer.rememberedValue();
                if (placeholderLayer == empty) {
                    placeholderLayer = new TaggedProducer((byte) 24);
                    composer.updateRememberedValue(placeholderLayer);
                }
                Padding placeholderModifier = Layers.layer(placeholderFill, (Producer) placeholderLayer);
                long placeholderColor = MediaUiComponents.colorHighlight;
                Boxes.box(Backgrounds.withElement(placeholderModifier, new SolidBackground(placeholderColor)), composer, 0);
                composer.endReplaceGroup();
            }
            // Closes the backdrop box.
            composer.endNode();

            // Darkening overlay over the whole screen
            Padding overlayFill = Sizes.fillMaxSize(root);
            // Emitted after the backdrop box, so it is drawn on top of it at 35% of the dark
            // color.
            Boxes.box(Backgrounds.background(Fonts.withAlpha(0.35F, background), overlayFill), composer, 0);

            // The row holds the info panel on the left and the episode column on the right.
            Padding rowFill = Sizes.fillMaxSize(root);
            Token rowStart = LayoutHelpers.start;
            VerticalAlignment top = LayoutConstants.top;
            RowPolicy rowPolicy = Rows.policy(rowStart, top, composer, 0);
            int rowHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Padding rowResolved = Spacing.resolve(composer, rowFill);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Emitter.set(setMeasurePolicy, composer, rowPolicy);
            Emitter.set(setLocalMap, composer, rowLocals);
            ComposeHelpers.setKeyHash(rowHash, composer, setKeyHash, composer);
            Emitter.set(setModifier, composer, rowResolved);

            // Information panel on the left
            Padding infoModifier = Spacing.padding(Sizes.fillHeight(Sizes.width(root, 340.0F)), 44.0F, 28.0F, 16.0F, 0.0F, 8);
            VerticalArrangement columnTop = LayoutHelpers.top;
            HorizontalAlignment columnStart = LayoutConstants.start;
            ColumnPolicy infoPolicy = Columns.policy(columnTop, columnStart, composer, 0);
            int infoHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap infoLocals = composer.getCurrentCompositionLocalMap();
            Padding infoResolved = Spacing.resolve(composer, infoModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Emitter.set(setMeasurePolicy, composer, infoPolicy);
            Emitter.set(setLocalMap, composer, infoLocals);
            ComposeHelpers.setKeyHash(infoHash, composer, setKeyHash, composer);
            Emitter.set(setModifier, composer, infoResolved);
            long accent = MediaUiComponents.currentColor();
            long labelSize = Values.sp(10);
            TextWeight semiBold = TextWeight.semiBold;
            long labelSpacing = Values.spOf(1.5);
            Texts.text("SÉRIE", null, accent, labelSize, semiBold, labelSpacing, null, 0L, 0, false, 0, 0, null, composer, 102260742, 0, 261802);
            long white = Fonts.white;
            // Names longer than 22 characters get smaller text: a 30-character name is 24 sp with
            // 27 sp lines, a 20-character one 28 sp with 31 sp lines.
            long titleSize = seriesName.length() > 22 ? Values.sp(24) : Values.sp(28);
            TextWeight bold = TextWeight.bold;
            long titleLineHeight = Values.sp(seriesName.length() > 22 ? 27 : 31);
            Texts.text(seriesName, Spacing.padding(root, 0.0F, 6.0F, 0.0F, 6.0F, 5), white, titleSize, bold, 0L, null, titleLineHeight, 2, false, 2, 0, null, composer, 1573296,
                    24960, 239528);

            VerticalAlignment centerVertically = LayoutConstants.centerVertically;
            // The metadata row centers its texts vertically.
            RowPolicy metaPolicy = Rows.policy(rowStart, centerVertically, composer, 48);
            int metaHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap metaLocals = composer.getCurrentCompositionLocalMap();
            Padding metaResolved = Spacing.resolve(composer, root);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Emitter.set(setMeasurePolicy, composer, metaPolicy);
            Emitter.set(setLocalMap, composer, metaLocals);
            ComposeHelpers.setKeyHash(metaHash, composer, setKeyHash, composer);
            Emitter.set(setModifier, composer, metaResolved);
            String rating = shownChannel.rating;
            Number ratingValue;
            // The rating is shown only when it parses as a number above zero: "8.26" shows, while
            // "0", "N/A" or null do not.
            if (rating == null || (ratingValue = NumberParsing.toDoubleOrNull(rating)) == null || !(ratingValue.doubleValue() > 0.0)) {
                ratingValue = null;
            }
            if (ratingValue == null) {
                composer.startReplaceGroup(1604008018);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1604008019);
                // French locale, so 8.26 gives "★ 8,3" with a comma.
                String ratingText = String.format(Locale.FRANCE, "★ %.1f", Arrays.copyOf(new Object[]{ratingValue.doubleValue()}, 1));
                long ratingColor = MediaUiComponents.currentColor();
                long ratingSize = Values.sp(11);
                Texts.text(ratingText, null, ratingColor, ratingSize, semiBold, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 262058);
                // The separator only follows a shown rating, so no line starts with a dot.
                Texts.text("   ·   ", null, MediaUiComponents.colorMuted, Values.sp(11), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24582, 0,
                        262122);
                composer.endReplaceGroup();
            }
            String year = shownChannel.year;
            String genres = shownChannel.genre;
            String firstGenre;
            String genrePart;
            // Only the first genre is kept: "Drame, Crime" and "Drame/Crime" both give "Drame".
            if (genres != null && (firstGenre = (String) CollectionsKt.firstOrNull(StringsKt.split(genres, new String[]{",", "/"}, false, 0))) != null) {
                genrePart = StringsKt.trim(firstGenre).toString();
            } else {
                genrePart = null;
            }
            // Null parts are dropped before joining. Example: year "2019", genre "Drame, Crime"
            // and seasons [1, 2] give "2019   ·   Drame   ·   2 saisons"; one season gives "1
            // saison".
            String meta = CollectionsKt.joinToString(ListHelpers.listOfNotNull(new String[]{year, genrePart,
                    !seasons.isEmpty() ? seasons.size() + " saison" + (seasons.size() > 1 ? "s" : "") : null}), "   ·   ", "", "", -1, "...", null);
            long muted = MediaUiComponents.colorMuted;
            Texts.text(meta, null, muted, Values.sp(11), null, 0L, null, 0L, 0, false, 1, 0, null, composer, 24576, 24576, 245738);
            composer.endNode();

            String description = shownChannel.plot;
            // A missing plot shows as empty text.
            String descriptionText = description != null ? description : "";
            long descriptionColor = Fonts.withAlpha(0.8F, white);
            long descriptionSize = Values.sp(11);
            long descriptionLineHeight = Values.sp(15);
            Padding descriptionModifier = Spacing.padding(root, 0.0F, 8.0F, 0.0F, 0.0F, 13);
            Texts.text(descriptionText, descriptionModifier, descriptionColor, descriptionSize, null, 0L, null, descriptionLineHeight, 2, false, 4, 0, null, composer, 25008, 25008, 239592);
            // The cast line appears only once the cast state holds a value.
            String cast = (String) castState.getValue();
            if (cast == null) {
                composer.startReplaceGroup(735912385);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(735912386);
                String castText = "Avec : ".concat(cast);
                long castSize = Values.sp(10);
                Padding castModifier = Spacing.padding(root, 0.0F, 6.0F, 0.0F, 0.0F, 13);
                Texts.text(castText, castModifier, muted, castSize, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 24624, 24960, 241640);
                composer.endReplaceGroup();
            }
            Spacers.spacer(composer, Sizes.height(root, 12.0F));
            // An error wins over everything else, even details already loaded; then loading while
            // details are null; then the buttons when episodes exist; otherwise the "no episode"
            // text.
            if ((String) errorState.getValue() != null) {
                composer.startReplaceGroup(-1223177671);
                String errorText = CacheFileNames.concat("Impossible de charger la série : ", (String) errorState.getValue());
                long errorColor = MediaUiComponents.currentColor();
                long errorSize = Values.sp(12);
                Texts.text(errorText, null, errorColor, errorSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122);
                composer.endReplaceGroup();
            } else if (currentState(detailsState) == null) {
                composer.startReplaceGroup(-1223173975);
                Texts.text("Chargement des épisodes…", null, muted, Values.sp(12), null, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 24582, 0, 262122);
                composer.endReplaceGroup();
            } else if (!episodes.isEmpty()) {
                composer.startReplaceGroup(736578979);
                int playIndex;
                // With no resume target the play button starts at the first episode, which is also
                // how the replay case begins again.
                if (resumeIndex >= 0) {
                    playIndex = resumeIndex;
                } else {
                    playIndex = 0;
                }
                Episode playEpisode = (Episode) episodes.get(playIndex);
                String playLabel;
                // Resume label when a resume episode exists, the replay label when everything is
                // watched, otherwise a play label for the first episode.
                if (resumeIndex >= 0) {
                    playLabel = ComposeHelpers.formatEpisode(playEpisode.season, playEpisode.episode, "▶  Reprendre  S", " · É");
                } else {
                    playLabel = allWatched ? "↺  Revoir depuis le début"
                            : ComposeHelpers.formatEpisode(playEpisode.season, playEpisode.episode, "▶  Lecture  S", " · É");
                }
                Object playFocus = composer.rememberedValue();
                if (playFocus == empty) {
                    // Created once with the watchlist and episode requesters; it is attached to
                    // the play button's focus events.
                    playFocus = new FocusForwarding(listTheme, episodeTheme, (byte) 28);
                    composer.updateRememberedValue(playFocus);
                }
                Padding playModifier = Focusing.onFocusEvent(root, (Producer) playFocus);
                // The click handler is rebuilt when any input it captures changes, so it never
                // acts on a stale index or history entry.
                boolean playChanged = (componentsDirty == 4 || composer.changedInstance(components)) | composer.changedInstance(shownChannel)
                        | composer.changedInstance(episodes) | composer.changed(playIndex) | composer.changed(historyIndex)
                        | composer.changedInstance(history);
                Object playClick = composer.rememberedValue();
                if (playChanged || playClick == empty) {
                    playClick = new PlayClickHandler(playIndex, historyIndex, history, components, shownChannel, episodes);
                    composer.updateRememberedValue(playClick);
                }
                // 432 is 0x30 | 0x180, so ActionButton takes primary and the requester as given
                // without comparing them.
                ActionButton(playLabel, true, playTheme, playModifier, (Lambda) playClick, composer, 432, 0);

                Padding actionsModifier = Spacing.padding(root, 0.0F, 8.0F, 0.0F, 0.0F, 13);
                RowPolicy actionsPolicy = Rows.policy(rowStart, top, composer, 0);
                int actionsHash = Long.hashCode(Keys.compositeKey(composer));
                CompositionLocalMap actionsLocals = composer.getCurrentCompositionLocalMap();
                Padding actionsResolved = Spacing.resolve(composer, actionsModifier);
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Emitter.set(setMeasurePolicy, composer, actionsPolicy);
                Emitter.set(setLocalMap, composer, actionsLocals);
                ComposeHelpers.setKeyHash(actionsHash, composer, setKeyHash, composer);
                Emitter.set(setModifier, composer, actionsResolved);
                // The check mark shows the series is already in the list.
                String listLabel = inList ? "✓  Ma liste" : "+  Ma liste";
                boolean listFocusChanged = composer.changedInstance(seasons);
                Object listFocus = composer.rememberedValue();
                if (listFocusChanged || listFocus == empty) {
                    // The two focus forwarders differ only in their byte tag, and both are rebuilt
                    // when the season list changes.
                    listFocus = new ListFocusForwarding(playTheme, seasons, seasonTheme, episodeTheme, (byte) 1);
                    composer.updateRememberedValue(listFocus);
                }
                Padding listModifier = Focusing.onFocusEvent(root, (Producer) listFocus);
                boolean listToggleChanged = (componentsDirty == 4 || composer.changedInstance(components)) | composer.changedInstance(shownChannel);
                Object listToggle = composer.rememberedValue();
                if (listToggleChanged || listToggle == empty) {
                    listToggle = new WatchlistToggle(components, shownChannel, (byte) 3);
                    composer.updateRememberedValue(listToggle);
                }
                // Defaults of 2 makes primary false whatever is passed, and 384 (0x180) marks the
                // requester as given.
                ActionButton(listLabel, false, listTheme, listModifier, (Lambda) listToggle, composer, 384, 2);
                Spacers.spacer(composer, Sizes.width(root, 8.0F));
                // The watched label gets a check mark when every episode is watched.
                String watchedLabel = allWatched ? "✓  Déjà vu" : "Déjà vu";
                boolean watchedFocusChanged = composer.changedInstance(seasons);
                Object watchedFocus = composer.rememberedValue();
                if (watchedFocusChanged || watchedFocus == empty) {
                    watchedFocus = new ListFocusForwarding(playTheme, seasons, seasonTheme, episodeTheme, (byte) 0);
                    composer.updateRememberedValue(watchedFocus);
                }
                Padding watchedModifier = Focusing.onFocusEvent(root, (Producer) watchedFocus);
                boolean watchedToggleChanged = composer.changed(allWatched) | (componentsDirty == 4 || composer.changedInstance(components))
                        | composer.changedInstance(shownChannel);
                Object watchedToggle = composer.rememberedValue();
                if (watchedToggleChanged || watchedToggle == empty) {
                    // Captures allWatched, so the toggle is rebuilt whenever that value flips.
                    watchedToggle = new ActionTask((byte) 1, components, shownChannel, allWatched);
                    composer.updateRememberedValue(watchedToggle);
                }
                // Defaults of 6 defaults both primary and the requester, so this button gets false
                // and null.
                ActionButton(watchedLabel, false, null, watchedModifier, (Lambda) watchedToggle, composer, 0, 6);
                // Closes the watchlist/watched row.
                composer.endNode();
                String progressNote;
                if (allWatched) {
                    // With everything watched the note names the last episode in the list and adds
                    // that a new season will be announced.
                    progressNote = Labels.join("✓ Tout vu jusqu'à S", ((Episode) CollectionsKt.last(episodes)).season, " É",
                            ((Episode) CollectionsKt.last(episodes)).episode,
                            " · on te prévient dès qu'une nouvelle saison sort");
                } else if (watchedIndex >= 0) {
                    // Otherwise the note names the last watched episode; with nothing watched no
                    // note is shown.
                    Episode lastWatched = (Episode) episodes.get(watchedIndex);
                    progressNote = ComposeHelpers.formatEpisode(lastWatched.season, lastWatched.episode, "Vu jusqu'à S", " É");
                } else {
                    progressNote = null;
                }
                if (progressNote == null) {
                    composer.startReplaceGroup(738621382);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(738621383);
                    long noteColor;
                    if (allWatched) {
                        // The accent color marks the fully watched note; other notes use the muted
                        // color.
                        noteColor = MediaUiComponents.currentColor();
                    } else {
                        noteColor = muted;
                    }
                    long noteSize = Values.sp(10);
                    long noteLineHeight = Values.sp(13);
                    Padding noteModifier = Spacing.padding(root, 0.0F, 8.0F, 0.0F, 0.0F, 13);
                    Texts.text(progressNote, noteModifier, noteColor, noteSize, null, 0L, null, noteLineHeight, 0, false, 2, 0, null, composer, 24624, 24624,
                            243688);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1223170582);
                Texts.text("Aucun épisode disponible.", null, muted, Values.sp(12), null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 24582, 0, 262122);
                composer.endReplaceGroup();
            }
            // Season tabs appear only with two or more seasons.
            if (seasons.size() > 1) {
                composer.startReplaceGroup(738905591);
                long seasonsSize = Values.sp(9);
                long seasonsSpacing = Values.spOf(1.5);
                Texts.text("SAISONS", Spacing.padding(root, 4.0F, 14.0F, 0.0F, 4.0F, 4), muted, seasonsSize, semiBold, seasonsSpacing, null, 0L, 0, false, 0, 0,
                        null, composer, 102260742, 0, 261800);
                SpacedBy tabSpacing = new SpacedBy(2.0F, new Checks((byte) 7));
                ContentPadding tabPadding = Spacing.paddingValues(30.0F, 7);
                boolean tabsChanged = composer.changedInstance(seasons) | composer.changed(selectedSeason) | composer.changedInstance(episodes)
                        | composer.changed(watchedIndex);
                Object tabs = composer.rememberedValue();
                if (tabsChanged || tabs == empty) {
                    // The tabs get the selected-season cell and the season, episode and watchlist
                    // requesters, so choosing a tab changes the cell and focus can move between
                    // areas.
                    tabs = new SeasonTabs(seasons, episodes, watchedIndex, seasonTheme, selectedSeason, episodeTheme, listTheme);
                    composer.updateRememberedValue(tabs);
                }
                LazyLists.list(null, null, tabPadding, tabSpacing, null, null, false, null, (Producer) tabs, composer, 24960, 491);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(740936184);
                composer.endReplaceGroup();
            }
            // Closes the info column.
            composer.endNode();

            // Episode list of the selected season
            Padding episodesModifier = Spacing.padding(Sizes.fillHeight(new WeightElement(1.0F, true)), 0.0F, 28.0F, 36.0F, 0.0F, 9);
            ColumnPolicy episodesPolicy = Columns.policy(columnTop, columnStart, composer, 0);
            int episodesHash = Long.hashCode(Keys.compositeKey(composer));
            CompositionLocalMap episodesLocals = composer.getCurrentCompositionLocalMap();
            Padding episodesResolved = Spacing.resolve(composer, episodesModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Emitter.set(setMeasurePolicy, composer, episodesPolicy);
            Emitter.set(setLocalMap, composer, episodesLocals);
            ComposeHelpers.setKeyHash(episodesHash, composer, setKeyHash, composer);
            Emitter.set(setModifier, composer, episodesResolved);
            if (!seasonEpisodes.isEmpty()) {
                composer.startReplaceGroup(397316495);
                // Example: season 2 with 8 entries gives "Saison 2  ·  8 épisodes"; an empty
                // season shows no header.
                String header = Labels.join("Saison ", selectedSeason.get(), "  ·  ", seasonEpisodes.size(), " épisodes");
                long headerSize = Values.sp(15);
                Padding headerModifier = Spacing.padding(root, 10.0F, 0.0F, 0.0F, 8.0F, 6);
                Texts.text(header, headerModifier, white, headerSize, semiBold, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597872, 0, 262056);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(397536161);
                composer.endReplaceGroup();
            }
            SpacedBy itemSpacing = new SpacedBy(6.0F, new Checks((byte) 7));
            // The large bottom padding leaves 240 of space after the last episode.
            ContentPadding listPadding = new ContentPadding(6.0F, 4.0F, 6.0F, 240.0F);
            // Every input captured by the episode list is a key here, so any of them changing
            // rebuilds its content.
            boolean episodeListChanged = composer.changedInstance(seasonEpisodes) | composer.changedInstance(shownChannel)
                    | composer.changed(watchedIndex) | composer.changed(resumeIndex) | composer.changed(historyIndex)
                    | composer.changedInstance(history) | composer.changedInstance(seasons) | composer.changed(selectedPosition)
                    | (componentsDirty == 4 || composer.changedInstance(components)) | composer.changedInstance(episodes);
            Object episodeList = composer.rememberedValue();
            if (episodeListChanged || episodeList == empty) {
                episodeList = new EpisodeList(seasonEpisodes, shownChannel, watchedIndex, resumeIndex, historyIndex, history, seasons, selectedPosition,
                        episodeTheme, components, episodes, seasonInfoState, seasonTheme, listTheme);
                composer.updateRememberedValue(episodeList);
            }
            // Uses the shared list state, so the scroll effect moves this list.
            LazyLists.list(null, listState, listPadding, itemSpacing, null, null, false, null, (Producer) episodeList, composer, 24576, 489);
            // Closes the episode column.
            composer.endNode();
            // Closes the row.
            composer.endNode();
            // Closes the root box.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The rerun gets the original changed bits with the same components and channel.
            scope.updateScope(new TaggedRestart((byte) 16, changed, components, channel));
        }
    }

    /**
     * Casts the details state's value to SeriesDetails; null while nothing has loaded, and a value
     * of another type would throw ClassCastException.
     */
    public static final SeriesDetails currentState(State state) {
        return (SeriesDetails) state.getValue();
    }
}
