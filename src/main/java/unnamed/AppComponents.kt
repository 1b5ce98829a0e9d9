/*
 * Holds the app-wide state of a TV media app and carries out what its screens ask for: opening
 * tiles, managing profiles and personal lists, navigating, taking or giving up the home-launcher
 * role, and writing a status file. Initialisers and init blocks run in declaration order, so each
 * one sees only the fields above it. Construction reads stored preferences into state cells,
 * builds per-profile ShowStore instances, publishes itself in the companion's instance and starts
 * the background loaders. Screens push and pop entries on backStack, while overlayState, feedState
 * and currentFeedState decide what shows. Switching profile replaces the three stores, resets
 * navigation and reloads the home. Changes to lists, history or profile end by bumping
 * refreshCounter.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class AppComponents(
    val context: Context,
    val errorCallback: ErrorCallback,
) : RefreshSource, Channel {
    var attempts: Int = 0
    var syncScheduled = false

    @Volatile
    var loading = false

    /**
     * Written into the state file's lecture field by stateJson; JSON null is written when no value
     * is set.
     */
    @Volatile
    var lastPlayed: String? = null

    /**
     * The episode prepared ahead (id, URL, its film reserve if one downloads): set by the series page
     * (PrepareEpisodeContinuation), taken by the player (PlaybackLoader) when it plays that episode.
     */
    @Volatile
    var preparedEpisode: Triple<String, String?, FilmReserveDownloader?>? = null

    /** The URL chosen for each episode id (the provider's version of it) by the series page's preparation. */
    val resolvedUrls = HashMap<String, String?>()

    @Volatile
    var pendingJob: JobHandle? = null

    /** The player's handler of the remote's keys while a player shows (MainActivity hands it the key codes). */
    @JvmField
    var keyHandler: Function1<Any?, Boolean>? = null

    /** Whether the activity is in the foreground. */
    @JvmField
    var resumed = false

    /**
     * The channel feed for ordinary profiles; alternateFeed is the one switchProfile puts in
     * currentFeedState for child profiles.
     */
    var feed: Feed? = null
    var alternateFeed: Feed? = null
    /**
     * Set to ThemeMode.overlay each time showOverlay opens a panel.
     */
    var theme: ThemeMode? = null
    /**
     * Where focus was when the overlay opened: the row's title, the item's index in that row (0 if
     * it is not found) and its CacheFileNames.rowKey.
     */
    var focusedItem: RowFocus? = null
    var session: SessionHandle? = null

    /**
     * Backs the settings read and written here, through store.prefs and its helper methods.
     */
    val store = AppDataHolder(context)
    val vodCatalogue = VodCatalogue(store)

    // --- État -----------------------------------------------------------
    val loggedInState: StateCell<Boolean> =
        Assertions.stateOf(!store.prefs.getBoolean("setupDone", store.isConfigured() || store.prefs.contains("profils")))

    /**
     * Loaded once at construction. updateProfile, addProfile and deleteProfile each change it and
     * then save the whole list back.
     */
    val profiles: Selections<Profile> =
        Selections<Profile>().apply { addAll(store.loadProfiles()) }

    /**
     * Picks the profile whose id was saved under profil, defaulting to the first DefaultProfiles
     * id. If no loaded profile matches, the first loaded one is used, so at least one profile must
     * have been loaded.
     */
    val currentProfileState: StateCell<Profile> = Assertions.stateOf(
        profiles.firstOrNull {
            it.id == (store.prefs.getString("profil", DefaultProfiles.defaults.first().id)
                ?: DefaultProfiles.defaults.first().id)
        } ?: profiles.first()
    )

    /**
     * Starts true, so the profile chooser shows at every launch until setChooseProfile(false) is
     * called, as switchProfile does.
     */
    val chooseProfileState: StateCell<Boolean> = Assertions.stateOf(true)

    /**
     * Placed after currentProfileState, because applyProfileColor reads it.
     */
    init {
        applyProfileColor()
    }

    /**
     * Bound to the profile that is current at construction. switchProfile replaces all three
     * stores, so read these fields each time rather than keeping the objects.
     */
    var historyStore: ShowStore = ShowStore(context, currentProfile().id, 1)
    var favoritesStore: ShowStore = ShowStore(context, currentProfile().id, 2)

    var cacheStore: ShowStore = ShowStore(context, currentProfile().id, 0)

    val feedState: StateCell<HomeContent?> = Assertions.stateOf(null)
    val overlayState: StateCell<OverlayRequest?> = Assertions.stateOf(null)
    val infoState: StateCell<Any?> = Assertions.stateOf(null)
    /**
     * Keys such as MOVIE:42 that markSeen added since the last navigation. navigate removes those
     * titles from the home items and then empties the set.
     */
    val seenKeys = Selections<String>()
    val busyState: StateCell<Boolean> = Assertions.stateOf(false)
    /**
     * Starts with HomeScreen, and goBack and backToRoot both stop at one entry. stateJson and
     * exitPlayback call last() and rely on the stack not being empty.
     */
    val backStack: Selections<Screen> = Selections<Screen>().apply { addAll(listOf<Screen>(HomeScreen)) }

    val currentFeedState: StateCell<Feed?> = Assertions.stateOf(null)

    /** Vrai pendant qu'un chargement du flux tourne déjà. */
    val feedLoading: StateCell<Boolean> = Assertions.stateOf(false)

    val noticeState: StateCell<Any?> = Assertions.stateOf(null)

    /**
     * Bumped by one after each change to the lists, the history or the current profile.
     */
    val refreshCounter: TimerState = TimerState(0)

    init {
        instance = this
        MediaUiComponents.familyLabel.value = store.getFamilyName()
    }

    /**
     * The handlers are attached with code 11 before the init below registers the listeners.
     */
    val syncStore: SyncStore = SyncStore(context, store).also {
        it.defaults = SyncEventHandler(11)
        it.extras = SyncChangeHandler(this, 11)
    }

    init {
        syncStore.registerListeners()
        val agent = AgentSync(this, errorCallback)
        // Un seul agent pour tout le processus.
        if (!AgentSync.enabled) {
            AgentSync.enabled = true
            AgentSync.instance = agent
            // The agent's periodic task (kind 0) runs on the IO dispatcher. Only the first
            // instance in the process starts it; later instances build an agent that is never
            // registered.
            CoroutineSupport.launch(errorCallback, Dispatchers.IO, PeriodicTask(0, agent), 2)
        }
    }

    val highlightState: StateCell<Any?> = Assertions.stateOf(null)

    /** Licence enregistrée : null si absente ou illisible. */
    val licenceState: StateCell<Licence?> = Assertions.stateOf(store.prefs.getString("licence", "").orEmpty().let { licenceJson ->
        if (licenceJson.isBlank()) null
        else runCatching { JSONObject(licenceJson).let { obj -> if (obj.optString("etat").isEmpty()) null else Licence(obj.optString("etat")!!, obj.optLong("fin"), obj.optString("code")!!, obj.optString("contact")!!, obj.optString("prix")!!) } }.getOrNull()
    })

    val clockState: StateCell<Long> = Assertions.stateOf(System.currentTimeMillis())

    /** Whether the search catalogue is built (RetryCacheCoroutine). */
    val catalogueState: StateCell<Boolean> = Assertions.stateOf(false)

    /** The TMDB carousels of the home (BackgroundTask kind 10): popular films, and series, that the catalogue holds. */
    val carouselsState: StateCell<Pair<List<ChannelInfo>, List<ChannelInfo>>?> = Assertions.stateOf(null)

    init {
        // Starts three loaders: ChannelListLoader2 kinds 0 and 1, and PeriodicTask kind 1, which
        // drives refresh and onRefreshed below.
        CoroutineSupport.launch(errorCallback, null, ChannelListLoader2(this, null, 0), 3)
        CoroutineSupport.launch(errorCallback, null, PeriodicTask(1, this), 3)
        CoroutineSupport.launch(errorCallback, null, ChannelListLoader2(this, null, 1), 3)
    }

    val tasks: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()

    /**
     * Becomes true after releaseHome disables the launcher alias and false again after
     * restoreHome. It starts false whatever the component's real state is.
     */
    val homeReleasedState: StateCell<Boolean> = Assertions.stateOf(false)

    /**
     * Read once from the store at construction; setBarApps saves a new order and reads it back.
     */
    val barAppsState: StateCell<ArrayList<String>> = Assertions.stateOf(store.getBarreApps())

    // --- Flux de données ------------------------------------------------

    fun openItem(info: ChannelInfo, imageRequest: ListRow?) {
        // Routes a tile to its action. New-episode tiles (ids starting new:) resume a followed
        // series. Resume tiles reopen the film or series where it stopped. Other tiles are
        // recorded as opened and then handled by their kind.
        val b = info.kind
        val a = info.id
        val isReplay = a.startsWith("new:")
        if (isReplay) {
            // For example, new:1234 becomes 1234 and is looked up among the followed series; if it
            // is no longer followed, the method ends without doing anything.
            val episodeId = a.removePrefix("new:")
            val replay = cacheStore.findEpisode(episodeId)
            if (replay != null) {
                CoroutineSupport.launch(
                    errorCallback, null, CoroutineTask2(this, episodeId, replay, null, 3), 3
                )
                return
            }
        } else {
            val imageType = imageRequest?.style
            // Applies to resume tiles other than live channels. A missing history entry, or an
            // episode entry without a seriesId, ends the method without any action.
            if (imageType == HomeSection.RESUME && b != MediaType.LIVE) {
                val entry = historyStore.findEntry(a)
                if (entry != null) {
                    if (entry.kind == MediaType.MOVIE) {
                        // The player gets the id without its movie: prefix and starts at the saved
                        // position.
                        val movieId = a.removePrefix("movie:")
                        val movie = ChannelInfo(id = movieId, kind = MediaType.MOVIE, title = entry.title, image = entry.image, url = entry.url)
                        navigate(PlayerScreen(MoviePlayback(movie, entry.pos)))
                        return
                    }
                    val seriesId = entry.seriesId
                    if (seriesId != null) {
                        // CoroutineTask2 variant 4 is given the series id and the history entry it
                        // resumes from.
                        CoroutineSupport.launch(errorCallback, null, CoroutineTask2(seriesId, entry, this, null, 4), 3)
                        return
                    }
                }
            } else {
                if (b == MediaType.MOVIE || b == MediaType.SERIES) {
                    val seenStore = favoritesStore
                    val key = "$b:$a"
                    val prefs = seenStore.prefs
                    // Recently opened films and series, oldest first. Removing and then adding
                    // moves a repeat to the end, and only the newest 400 are kept.
                    val seen = ArrayList(prefs.getStringSet("vus", emptySet()) ?: emptySet())
                    seen.remove(key)
                    seen.add(key)
                    prefs.edit().putStringSet("vus", seen.takeLast(400).toSet()).apply()
                    // Each poster row except Pour toi gets one more open counted under its title
                    // in the rows JSON. For example, a row stored at 2.0 is saved as 3.0.
                    if (imageRequest?.style == HomeSection.POSTER && imageRequest.title != "Pour toi") {
                        val rowStore = favoritesStore
                        val rowTitle = imageRequest.title
                        val rows = rowStore.getJsonObject("rows")
                        rows.put(rowTitle, rows.optDouble(rowTitle, 0.0) + 1.0)
                        rowStore.prefs.edit().putString("rows", rows.toString()).apply()
                    }
                }
                when (b) {
                    MediaType.EPISODE -> {
                        val series = currentFeed()
                        val episodes = series?.rows?.flatMap { it.items } ?: emptyList()
                        // The search covers every row of the current feed, so the player gets the
                        // flattened list and the tile's index in it. If the id is absent, only
                        // this episode is played, at index 0.
                        val idx = episodes.indexOfFirst { it.id == a }
                        if (idx >= 0) {
                            navigate(PlayerScreen(EpisodePlayback(idx, episodes)))
                            return
                        }
                        navigate(PlayerScreen(EpisodePlayback(0, listOf(info))))
                    }
                    MediaType.MOVIE -> {
                        // A film starts at its saved history position if there is one, otherwise
                        // at 0.
                        val entry = historyStore.findEntry("movie:" + a)
                        val start = entry?.pos ?: 0L
                        navigate(PlayerScreen(MoviePlayback(info, start)))
                    }
                    MediaType.SERIES -> navigate(DetailScreen(info))
                    MediaType.LIVE -> {}
                    MediaType.APP -> launchApp(a)
                }
            }
        }
    }

    fun setChooseProfile(value: Boolean) {
        chooseProfileState.value = value
    }

    fun setFamily(value: String) {
        // Saved trimmed and cut to 24 characters. The label is then read back from the store, and
        // syncFamily starts ChannelListLoader2 kind 5.
        store.prefs.edit().putString("famille", value.trim().take(24)).apply()
        MediaUiComponents.familyLabel.value = store.getFamilyName()
        syncFamily()
    }

    fun setRefreshCount(filtreRefus: Int) { refreshCounter.setCount(filtreRefus) }

    fun showOverlay(info: ChannelInfo, imageRequest: ListRow?, isCurrent: Boolean) {
        val type = info.kind
        val id = info.id
        // Decides what the panel's play action opens. Followed series and history entries resolve
        // to their series or film, films and series pass through, and anything else gets null. The
        // movie:replay: test must come before movie:, because movie: would also match it.
        val playRequest: ChannelInfo? = when {
            id.startsWith("new:") -> {
                val replay = cacheStore.findEpisode(id.removePrefix("new:"))
                if (replay != null) ChannelInfo(id = replay.id, kind = MediaType.SERIES, title = replay.title, image = replay.image) else null
            }
            id.startsWith("series:") -> {
                val entry = historyStore.findEntry(id)
                val movieId = entry?.seriesId
                if (entry != null && movieId != null) ChannelInfo(id = movieId, kind = MediaType.SERIES, title = entry.title, image = entry.image) else null
            }
            id.startsWith("movie:replay:") -> null
            id.startsWith("movie:") -> {
                val entry = historyStore.findEntry(id)
                if (entry != null) ChannelInfo(id = id.removePrefix("movie:"), kind = MediaType.MOVIE, title = entry.title, image = entry.image, url = entry.url) else null
            }
            type == MediaType.MOVIE || type == MediaType.SERIES -> info
            else -> null
        }

        theme = ThemeMode.overlay
        focusedItem = if (imageRequest != null) {
            // The tile's index in its row, or 0 when the tile is not found there.
            RowFocus(categoryIndex = imageRequest.items.indexOfFirst { it.kind == type && it.id == id }.takeIf { it >= 0 } ?: 0, categoryTitle = imageRequest.title, channelKey = CacheFileNames.rowKey(type.name, id))
        } else null
        overlayState.value = OverlayRequest(
            overlayKey = info,
            playRequest = playRequest,
            canOpenDetail = type != MediaType.APP,
            isCurrent = isCurrent,
            originRow = imageRequest,
        )
    }

    /**
     * Builds the snapshot that writeStateFile saves as etat.json: app label and version, profile,
     * current screen, playback, settings, account, subscription, profiles, device ids and licence.
     */
    fun stateJson(): JSONObject {
        val pm = context.packageManager
        val pkgInfo = pm.getPackageInfo(context.packageName, 0)
        val json = JSONObject()
            .put("appli", context.applicationInfo.loadLabel(pm).toString())
            .put("version", pkgInfo.versionName)
            .put("installee", pkgInfo.lastUpdateTime)
            .put("profil", currentProfile().name)
            .put("choixProfil", isChoosingProfile())
        // The top of backStack names the screen. A Screen type not listed here throws, and
        // writeStateFile's runCatching absorbs that exception.
        val current = backStack.last()
        val screen = when (current) {
            HomeScreen -> "Accueil"
            is DetailScreen -> "Fiche « ${current.item.title} »"
            is PlayerScreen -> "Lecture"
            AccountScreen -> "Compte"
            SearchScreen -> "Recherche"
            TastesScreen -> "Mes goûts"
            SettingsScreen -> "Paramètres"
            TopBarScreen -> "Barre du haut"
            ChannelsScreen -> "Chaînes"
            MyListScreen -> "Ma liste"
            is GuideScreen -> "Guide TV"
            is CatalogScreen -> if (current.type == MediaType.MOVIE) "Films" else "Séries"
            else -> throw NoWhenBranchMatchedException()
        }
        // Keys that were never saved report their default here; for example, magnetoscope reports
        // false until it is set.
        val withSettings = json
            .put("ecran", screen)
            .put("lecture", lastPlayed ?: JSONObject.NULL)
            .put("accueilTele", isHomeApp())
            .put(
                "reglages", JSONObject()
                    .put("reserveFilms", store.prefs.getBoolean("reserveFilms", true))
                    .put("magnetoscope", store.prefs.getBoolean("magnetoscope", false))
                    .put("chaines4k", store.prefs.getBoolean("chaines4k", false))
                    .put("choixVersion", store.prefs.getBoolean("choixVersion", true))
                    .put("preparerFiche", store.prefs.getBoolean("preparerFiche", true))
                    .put("episodeSuivant", store.prefs.getBoolean("episodeSuivant", true))
                    .put("majAuto", store.prefs.getBoolean("majAuto", true))
            )
            .put("barreApps", JSONArray(barApps()))
            .put(
                "compte", JSONObject()
                    .put("serveur", store.getServer())
                    .put("utilisateur", store.getUser())
            )
            .put("tmdb", store.getTmdbKey().isNotEmpty())
        // The account summary cached by refreshAccountInfo. A missing or unreadable value becomes
        // an empty object.
        val accountInfo = runCatching { JSONObject(store.prefs.getString("compteInfos", "") ?: "") }.getOrNull()
            ?: JSONObject()
        // Expiration is stored in seconds and reported in milliseconds, so 1700000000 becomes
        // 1700000000000. A value of 0 or less is reported as JSON null.
        val expiration = store.prefs.getLong("expiration", 0L).takeIf { it > 0L }
        // Profile colours keep only their low 24 bits, so 0xFF3366CC is written as #3366CC.
        return withSettings
            .put("abonnement", accountInfo.put("fin", if (expiration != null) expiration * 1000L else JSONObject.NULL))
            .put("profils", JSONArray(profiles.map { p ->
                JSONObject().put("id", p.id).put("nom", p.name)
                    .put("couleur", String.format("#%06X", p.color and 0xFFFFFFL))
                    .put("enfant", p.isChild).put("invite", p.isGuest)
            }))
            .put("maj", System.currentTimeMillis())
            .put("appareil", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
            .put("teleId", store.getTeleId())
            .put("famille", store.getFamilyName())
            .put("branche", store.readMetaData("fr.dalvetix.branche"))
            .put("licence", licence()?.toJson() ?: JSONObject.NULL)
            .put("versionCode", if (Build.VERSION.SDK_INT >= 28) pkgInfo.longVersionCode else pkgInfo.versionCode.toLong())
    }

    fun toggleMyList(info: ChannelInfo) {
        val type = info.kind
        // Only films and series can go on the list; any other kind returns at once.
        if (type != MediaType.MOVIE && type != MediaType.SERIES) return
        val listStore = favoritesStore
        val id = info.id
        val current = listStore.getMyList()
        val isFavorite = current.any { it.kind == type && it.id == id }
        // Removing drops every entry with the same kind and id, and adding puts the item first.
        // Only the first 100 entries are saved, so adding to a full list drops the last entry.
        val setter = if (isFavorite) {
            current.filter { !(it.kind == type && it.id == id) }
        } else {
            listOf(info) + current
        }
        val array = JSONArray()
        for (i in setter.take(100)) {
            array.put(
                JSONObject()
                .put("id", i.id).put("kind", i.kind.name).put("title", i.title)
                .put("image", i.image ?: "").put("year", i.year ?: "").put("url", i.url ?: "").put("tmdb", i.tmdbId ?: "")
            )
        }
        // The list is rewritten whole as JSON under maListe. Null fields are saved as empty
        // strings.
        listStore.prefs.edit().putString("maListe", array.toString()).apply()
        val message = "« " + info.title + (if (!isFavorite) " » ajouté à Ma liste" else " » retiré de Ma liste")
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        setRefreshCount(refreshCounter.count() + 1)
    }

    fun updateProfile(profile: Profile, newName: String, newColor: Long, isChild: Boolean) {
        val id = profile.id
        val idx = profiles.indexOfFirst { it.id == id }
        if (idx < 0) return
        // The name is trimmed and cut to 16 characters, and a blank name keeps the old one. A
        // guest profile is never saved as a child profile.
        val finalName = newName.trim().take(16).ifEmpty { profile.name }
        val finalChild = if (profile.isGuest) false else isChild
        val updated = Profile(id, finalName, newColor, finalChild, profile.isGuest)
        profiles[idx] = updated
        store.saveProfiles(profiles.toList())
        // Only the current profile needs a live update. A changed child flag goes through
        // switchProfile, which reloads the stores, the home and the matching feed. Otherwise only
        // the state and the accent colour are refreshed.
        if (id == currentProfile().id) {
            if (finalChild != profile.isChild) {
                switchProfile(updated)
            } else {
                currentProfileState.value = updated
                applyProfileColor()
            }
        }
    }

    fun writeStateFile() {
        // Every exception is swallowed. Writing etat.json.tmp first and renaming it afterwards
        // keeps a half-written file from ever appearing under the name etat.json.
        runCatching {
            val state = stateJson()
            // Null when shared storage is unavailable; nothing is written then.
            val dir = context.getExternalFilesDir(null)
            if (dir != null) {
                // Écrit d'abord un fichier temporaire, puis le renomme.
                val file = File(dir, "etat.json.tmp")
                file.writeText(state.toString(1))
                file.renameTo(File(dir, "etat.json"))
            }
        }
    }

    fun addProfile(color: Long, newTitle: String, isChild: Boolean) {
        // Blank names are refused. The id is the normalised name, lowercased with spaces removed,
        // plus the clock's milliseconds modulo 100000. For example, if normalize returns Salon
        // Bleu at a time ending in 12345 ms, the id is salonbleu-12345.
        val clean = newTitle.trim().take(16)
        if (clean.isEmpty()) return
        val base = AdultFilter.normalize(clean).lowercase().replace(" ", "")
        val newProfile = Profile(base + "-" + (System.currentTimeMillis() % 100000L), clean, color, isChild)
        profiles.add(newProfile)
        store.saveProfiles(profiles.toList())
    }

    fun appLabel(packageName: String): String? {
        // Keys are matched as case-insensitive substrings of the package name, in the map's
        // insertion order, so the longer keys listed first win over the shorter keys they contain.
        // Unknown packages fall back to the system label, or to null if no installed package has
        // that name.
        val known = mapOf("youtube.tvmusic" to "YouTube Music", "youtube.music" to "YouTube Music", "youtube" to "YouTube", "browser" to "Navigateur", "chrome" to "Navigateur", "firefox" to "Navigateur", "netflix" to "Netflix", "amazonvideo" to "Prime Video", "disneyplus" to "Disney+", "spotify" to "Spotify")
        known.entries.firstOrNull { packageName.contains(it.key, ignoreCase = true) }?.let { return it.value }
        return runCatching { context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName, 0)).toString() }.getOrNull()
    }

    fun applyProfileColor() {
        // Pas de couleur pour un profil invité.
        MediaUiComponents.selectedColor.value =
            if (currentProfile().isGuest) null else BoxedColor(ColorUtils.color(currentProfile().color))
    }

    /**
     * The bottom entry (the home screen) is never removed.
     */
    fun goBack() { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }

    /**
     * Reverses releaseHome: the launcher alias is enabled without killing the app,
     * homeReleasedState is cleared and the system home is opened.
     */
    fun restoreHome() {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, "fr.dalvetix.tv.Accueil"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        homeReleasedState.value = false
        AppLog.log("accueil : l'appli redevient l'accueil de la télé")
        // On ramène l'utilisatrice au Home : la suite se fait dans le sélecteur système.
        Toast.makeText(
            context,
            "C'est fait. Si la télé demande quel accueil utiliser, choisis celui-ci puis « Toujours ».",
            Toast.LENGTH_LONG,
        ).show()
        context.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /**
     * Passe sur le profil désigné. Un profil invité repart de zéro ; un historique
     * déposé pour ce profil est recollé au passage.
     */
    fun switchProfile(profile: Profile) {
        val targetId = profile.id
        val isChild = profile.isChild
        // Computed before currentProfileState changes, because afterwards the comparison would be
        // with the target profile itself.
        val childChanged = isChild != currentProfile().isChild
        val context = this.context
        // Profil invité : ses données précédentes sont effacées.
        if (profile.isGuest) {
            // Guest data is scoped by the profile's suffix. History, tastes, followed series and
            // the selection file are dropped, so a guest starts empty on every switch.
            val suffix = AmbientStore.scopeSuffix(targetId)
            listOf("historique", "gouts", "suivies").forEach {
                context.deleteSharedPreferences(it + suffix)
            }
            File(context.filesDir, "selection-$targetId.json").delete()
        }
        currentProfileState.value = profile
        // Saved under profil, which currentProfileState reads at the next start.
        store.prefs.edit().putString("profil", targetId).apply()
        applyProfileColor()

        // Historique hors ligne (.json déposé sur la télé) : on le recolle dans ce
        // profil-ci — ses suivis, ses suites en cours, ses favoris — puis il est renommé.
        val importDir = context.getExternalFilesDir("import")
        if (importDir != null) {
            // The import file is named after the profile id; for example, a profile with id salon
            // reads import/salon.json.
            val file = File(importDir, "$targetId.json").takeIf { it.exists() }
            if (file != null) {
                try {
                    val json = JSONObject(file.readText())
                    // New stores are opened for the target, because historyStore and the other
                    // members still belong to the previous profile until the end of this method.
                    val followStore = ShowStore(context, targetId, 0)
                    val migratedProfile = ShowStore(context, targetId, 1)
                    val newShowFav = ShowStore(context, targetId, 2)
                    json.optJSONArray("follows")?.let { js ->
                        for (i in 0 until js.length()) {
                            val o = js.getJSONObject(i)
                            val id = o.getString("id")
                            // Followed series that are already present are skipped. Dates arrive
                            // in seconds, possibly fractional, and are stored in milliseconds, so
                            // 1.5 becomes 1500.
                            if (followStore.findEpisode(id) == null) {
                                val image = o.optString("image")
                                followStore.addEpisode(
                                    EpisodeItem(
                                        o.getString("id"), o.getString("title"),
                                        if (image.isEmpty()) null else image,
                                        o.optInt("season"), o.optInt("episode"),
                                        System.currentTimeMillis(), 0, null, false,
                                        (o.optDouble("date", 0.0) * 1000.0).toLong(),
                                        o.optInt("known"),
                                    )
                                )
                            }
                        }
                    }
                    json.optJSONArray("resume")?.let { js ->
                        for (i in 0 until js.length()) {
                            val o = js.getJSONObject(i)
                            // A resume entry is added only when the series has none yet. The
                            // stream URL is built from the account's server, user and password,
                            // and the extension defaults to mp4 when ext is missing.
                            val key = "series:" + o.getString("seriesId")
                            if (migratedProfile.findEntry(key) != null) continue
                            val url = store.getServer() +
                                "/series/" + store.getUser() + "/" + store.getPassword() + "/" +
                                o.getString("episodeId") + "." + o.optString("ext", "mp4")
                            val title = o.getString("title")
                            // Gives a label such as S2 · É5.
                            val subtitle = "S" + o.optInt("season") + " · É" + o.optInt("episode")
                            val image = o.optString("image")
                            migratedProfile.saveEntry(
                                HistoryEntry(
                                    key, MediaType.EPISODE, title, subtitle,
                                    if (image.isEmpty()) null else image, url, 0L, 1L,
                                    o.getString("seriesId"), o.getString("episodeId"),
                                    (o.optDouble("date", 0.0) * 1000.0).toLong(),
                                )
                            )
                        }
                    }
                    // Imported favorites go after the existing ones, and distinct keeps the first
                    // copy of each.
                    json.optJSONArray("favorites")?.let { arr ->
                        newShowFav.saveFavorites(
                            (newShowFav.getFavorites() + (0 until arr.length()).map { arr.getString(it) }).distinct()
                        )
                    }
                    // The timestamped name keeps the file but stops it from being imported again.
                    // An exception skips the rename, so the file is read again at the next switch;
                    // the skip checks above then keep follows, resume entries and favorites from
                    // being duplicated.
                    file.renameTo(File(importDir, targetId + ".importe-" + System.currentTimeMillis() + ".json"))
                } catch (e: Throwable) {
                }

                if (targetId == currentProfile().id) {
                    setRefreshCount(refreshCounter.count() + 1)
                    loadHome(true)
                }
            }
        }
        // From here on, the member stores point at the new profile.
        historyStore = ShowStore(context, targetId, 1)
        favoritesStore = ShowStore(context, targetId, 2)
        cacheStore = ShowStore(context, targetId, 0)
        setChooseProfile(false)
        // Navigation restarts at HomeScreen with the chooser closed. feedState is cleared before
        // loadHome fills it again.
        backStack.clear()
        backStack.add(HomeScreen)
        setRefreshCount(refreshCounter.count() + 1)
        feedState.value = null
        loadHome(false)
        // The feed is swapped only when the child flag changes or no feed is shown. Child profiles
        // get alternateFeed and others get feed; if the chosen feed was never loaded, loadFeed
        // fetches it.
        if (childChanged || currentFeed() == null) {
            val nq = if (isChild) alternateFeed else feed
            currentFeedState.value = nq
            if (currentFeed() == null) loadFeed()
        }
    }

    fun deleteProfile(profile: Profile) {
        val targetId = profile.id
        // The last remaining profile can never be deleted.
        if (profiles.size <= 1) return
        if (targetId == currentProfile().id) {
            // Deleting the current profile first switches to another one, preferring an adult
            // profile that is not a guest, and then reopens the chooser.
            val target = profiles.firstOrNull { it.id != targetId && !it.isGuest && !it.isChild }
                ?: profiles.first { it.id != targetId }
            switchProfile(target)
            setChooseProfile(true)
        }
        profiles.remove(profile)
        store.saveProfiles(profiles.toList())
        // On supprime les données de ce profil
        val suffix = AmbientStore.scopeSuffix(targetId)
        // Only profiles that have a scope suffix get their history and tastes preferences removed.
        if (suffix.isNotEmpty()) {
            context.deleteSharedPreferences("historique" + suffix)
            context.deleteSharedPreferences("gouts" + suffix)
        }
    }

    fun nextProfileColor(): Long {
        val couleurs = DefaultProfiles.profileColors
        // Première couleur encore libre, sinon une couleur choisie selon le nombre de profils.
        couleurs.firstOrNull { couleur -> profiles.none { it.color == couleur } }?.let { return it }
        // For example, with 4 colours all taken and 6 profiles, 6 % 4 = 2 picks the third colour.
        return couleurs[profiles.size % couleurs.size]
    }

    fun currentFeed(): Feed? = currentFeedState.value

    fun isChoosingProfile(): Boolean = chooseProfileState.value

    fun licence(): Licence? = licenceState.value

    /** Profil en cours. */
    fun currentProfile(): Profile = currentProfileState.value

    fun barApps(): List<String> = barAppsState.value

    /** Whether a panel (an item's overlay) is open over the screen. */
    fun isMenuOpen(): Boolean = overlayState.value != null

    /** The HOME key: back to the home screen, without a panel. */
    fun showHome() {
        overlayState.value = null
        backToRoot()
    }

    /** Navigation from the start: the home screen and, when [chooseProfile], the profile chooser. */
    fun resetNavigation(chooseProfile: Boolean) {
        showHome()
        if (chooseProfile) setChooseProfile(true)
    }

    /** At start: the profile's home rows, kept or computed. */
    fun restoreState() = loadHome(false)

    /** At start: the feed of channels and rows, and the search catalogue. */
    fun loadContent() {
        loadFeed()
        startRefresh()
    }

    fun backToRoot() {
        val stack = backStack
        while (stack.size > 1) stack.removeAt(stack.lastIndex)
    }

    /**
     * Any state other than explicitly disabled counts as being the home app, including the
     * manifest default.
     */
    fun isHomeApp(): Boolean =
        context.packageManager.getComponentEnabledSetting(ComponentName(context, "fr.dalvetix.tv.Accueil")) !=
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED

    fun launchApp(pak: String) {
        // @compte and @reglages are built-in tiles that open the account screen and the system
        // settings. Other packages open through their TV (leanback) launch intent first, then the
        // ordinary launch intent.
        when {
            pak == "@compte" -> navigate(AccountScreen)
            pak == "@reglages" -> context.startActivity(
                Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            else -> {
                val pm = context.packageManager
                val intent = pm.getLeanbackLaunchIntentForPackage(pak)
                    ?: pm.getLaunchIntentForPackage(pak)
                if (intent != null) {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } else {
                    Toast.makeText(context, "Appli introuvable", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Rend la main à un autre accueil de la télé : le nôtre est désactivé,
     * puis l'accueil trouvé est ouvert.
     */
    fun releaseHome() {
        val pm = context.packageManager
        // The candidates are enabled home activities of other packages, excluding the system
        // fallback home and the settings app. The first candidate found is used.
        val candidats = pm.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0,
        ).filter {
            it.activityInfo.packageName != context.packageName &&
                it.activityInfo.enabled && it.activityInfo.applicationInfo.enabled
        }
            .filterNot {
                it.activityInfo.name.contains("FallbackHome") || it.activityInfo.packageName == "com.android.settings"
            }
        val autre = candidats.firstOrNull()
        if (autre == null) {
            Toast.makeText(context, "Aucun autre accueil disponible sur cette télé", Toast.LENGTH_LONG).show()
            return
        }

        // The alias is disabled only after another home has been found, so the method never
        // disables it when there is no other home.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, "fr.dalvetix.tv.Accueil"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )
        homeReleasedState.value = true
        AppLog.log("accueil : retour à l'accueil d'origine (" + autre.activityInfo.packageName + ")")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val activityInfo = autre.activityInfo
        // Naming the chosen activity's class explicitly opens that home directly.
        context.startActivity(
            intent.setClassName(activityInfo.packageName, activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    fun markSeen(key: ChannelInfo, show: ChannelInfo) {
        // key.id is the tile's own id, which may be a series: or movie: history key, and show is
        // the title being marked. prefId, such as SERIES:42, is the key navigate later filters
        // from the home.
        val type = key.id
        val kind = show.kind
        val id = show.id
        val prefId = "$kind:$id"
        val seenStore = favoritesStore
        val prefs = seenStore.prefs
        val editor = prefs.edit()
        // The mark is added to the dejaVu set and also put first in the favorites list; distinct
        // moves it to the front if it was already there.
        editor.putStringSet("dejaVu", (prefs.getStringSet("dejaVu", emptySet()) ?: emptySet()) + prefId).apply()
        if (!seenKeys.contains(prefId)) seenKeys.add(prefId)
        favoritesStore.saveFavorites((listOf(prefId) + favoritesStore.getFavorites()).distinct())
        // History entries are removed under both the tile's key and the title's own key, so no
        // resume tile remains for it.
        if (type.startsWith("series:") || type.startsWith("movie:")) historyStore.removeByKey(type)
        if (kind == MediaType.MOVIE) historyStore.removeByKey("movie:$id")
        if (kind == MediaType.SERIES) {
            historyStore.removeByKey("series:$id")
            // For a series, CoroutineTask2 variant 2 is started with the show.
            CoroutineSupport.launch(errorCallback, null, CoroutineTask2(this, show, null, 2), 3)
        }
        Toast.makeText(context, "« ${show.title} » marqué comme déjà Clickable", Toast.LENGTH_SHORT).show()
        setRefreshCount(refreshCounter.count() + 1)
    }

    fun newEpisodeItems(): ArrayList<ChannelInfo> {
        // Collects the ids of series that already have a watch-history entry; those series are
        // left out below.
        val inProgress = ArrayList<String>()
        for (entry in historyStore.getEntries()) {
            val seriesId = entry.seriesId
            if (seriesId != null) inProgress.add(seriesId)
        }
        val map = inProgress.toSet()
        // Keeps followed series with at least one new episode. Comparator2(10) sets the order, and
        // at most 10 are returned.
        val shows = cacheStore.getEpisodes().filter { it.newCount > 0 && !map.contains(it.id) }
            .sortedWith(Comparator2(10))
            .take(10)
        val result = ArrayList<ChannelInfo>(shows.size)
        for (sh in shows) {
            // The new: prefix lets openItem and showOverlay recognise these tiles. A new season
            // takes priority over the count; otherwise 1 gives NOUVEL ÉPISODE and 3 gives 3
            // NOUVEAUX ÉPISODES.
            result.add(
                ChannelInfo(
                    id = "new:" + sh.id, kind = MediaType.EPISODE,
                    title = sh.title, image = sh.image,
                    badge = when { sh.newSeason -> "NOUVELLE SAISON"; sh.newCount == 1 -> "NOUVEL ÉPISODE"; else -> "${sh.newCount} NOUVEAUX ÉPISODES" },
                    caption = if (sh.newSeason) "Nouvelle saison" else if (sh.newCount == 1) "Nouvel épisode" else "${sh.newCount} nouveaux épisodes",
                )
            )
        }
        return result
    }

    /** The STOP key, and BACK in the player: playback ends and the screen before it shows. */
    fun stop() = exitPlayback()

    /** Leaves the player (at the end of a film, or of a series' last episode). */
    fun exitPlayback() {
        // Pops only when the player is on top, so calling this outside playback does nothing.
        if (backStack.last() is PlayerScreen) goBack()
    }

    /** What plays now ([lastPlayed]) goes to the state file that the dashboard reads. */
    fun refreshNowPlaying() = writeStateFile()

    fun navigate(value: Screen) {
        // Titles marked seen since the last navigation are removed from the home items by their
        // KIND:id key. The rows are left unchanged, and the set is emptied once applied.
        seenKeys.takeIf { it.isNotEmpty() }?.let { ok ->
            // Les titres marqués comme déjà vus quittent l'accueil.
            val okCopy = ok.toSet()
            val content = feedState.value
            feedState.value = if (content != null) {
                HomeContent(content.items.filter { "${it.kind}:${it.id}" !in okCopy }, content.rows)
            } else null
            ok.clear()
        }
        backStack.add(value)
    }

    fun startRefresh() {
        // syncScheduled is set here and cleared when the catalogue job ends; while it runs, later
        // calls return without launching again.
        if (syncScheduled) return
        syncScheduled = true
        CoroutineSupport.launch(errorCallback, null, RetryCacheCoroutine(this), 3)
    }

    suspend fun refreshAccountInfo() {
        // Skipped when vodCatalogue reports that it is logged in, or when no server is set.
        if (vodCatalogue.isLoggedIn || store.getServer().isEmpty()) return
        // BackgroundTask kind 2 runs on IO and returns the account JSON or null; null leaves the
        // stored info unchanged.
        val info = CoroutineSupport.withContext(Dispatchers.IO, BackgroundTask(this, null, 2)) as JSONObject?
        if (info != null) {
            // exp_date is saved only when it parses as a whole number.
            info.optString("exp_date").toLongOrNull()?.let { store.setExpiration(it) }
            // The summary that stateJson reports under abonnement; verifie records when this check
            // ran.
            store.prefs.edit().putString(
                "compteInfos",
                JSONObject().put("statut", info.optString("status"))
                    .put("connexionsMax", info.optString("max_connections"))
                    .put("connexionsActives", info.optString("active_cons"))
                    .put("essai", info.optString("is_trial") == "1")
                    .put("verifie", System.currentTimeMillis()).toString()
            ).apply()
        }
    }

    fun loadHome(value: Boolean) {
        // The followed series are checked for new episodes (SuspendRefreshJob variant 1, each at most
        // once in 20 hours); what it finds shows as new-episode tiles in "Reprendre".
        CoroutineSupport.launch(errorCallback, null, SuspendRefreshJob(this, cacheStore, null), 3)
        // Child profiles get no history-based home: feedState is emptied and WatchHistorySync is
        // not started. Otherwise the flag is passed on to WatchHistorySync.
        if (currentProfile().isChild) { feedState.value = null; return }
        CoroutineSupport.launch(errorCallback, null, WatchHistorySync(this, currentProfile().id, value), 3)
    }

    /** Once the catalogue is built: the TMDB carousels, and the profile's home computed from it. */
    suspend fun loadCarousels() {
        // BackgroundTask kind 10 runs on IO and returns the pair of film and series lists through
        // an unchecked cast. The home is then recomputed.
        @Suppress("UNCHECKED_CAST")
        carouselsState.value = CoroutineSupport.withContext(Dispatchers.IO, BackgroundTask(vodCatalogue, null, 10))
            as Pair<List<ChannelInfo>, List<ChannelInfo>>
        loadHome(false)
    }

    fun loadFeed() {
        // While feedLoading is true, further calls return without starting another load. The flag
        // is not set here.
        if (feedLoading.value) return
        CoroutineSupport.launch(
            errorCallback, null,
            Checks2(this, null), 3
        )
    }

    fun setBarApps(order: ArrayList<String>) {
        // Blank entries are dropped, and the state is read back from the store so it shows what
        // was actually saved.
        store.saveBarreApps(order.filterTo(ArrayList()) { !it.isBlank() })
        barAppsState.value = store.getBarreApps()
    }

    fun syncFamily() {
        CoroutineSupport.launch(
            errorCallback, null,
            ChannelListLoader2(this, null, 5), 3
        )
    }

    /** Every 6 hours (PeriodicTask 1): the subscription's account information, then the status file. */
    override suspend fun refresh() = refreshAccountInfo()

    override fun onRefreshed() = writeStateFile()

    /**
     * The most recently constructed instance, set while construction is still running.
     */
    companion object { @Volatile var instance: AppComponents? = null }
}
