/*
 * Acts as this TV's agent for a remote dashboard: it registers the device, posts a periodic status
 * report, runs the orders that come back, proposes app updates through PackageInstaller and
 * exchanges shared preference changes with other TVs of the same household. sendDashboard is the
 * entry point. Under a mutex it runs sendReport, which registers first if no id is stored, then
 * uses the signal response to drive checkUpdate, synchronize and handleCommand for each order. All
 * HTTP traffic uses the one OkHttpClient with blocking calls. Every ErrorCallback call is switched
 * to the main dispatcher.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import fr.dalvetix.tv.data.InstallReceiver
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class AgentSync(
    val components: AppComponents,
    val callback: ErrorCallback,
) {
    val context = components.context
    private val settings = components.store

    /**
     * One client is shared by every request, with a 15 s connect timeout and a 30 s read timeout.
     */
    private val httpClient: OkHttpClient =
            OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()

    private val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    private val mutex = Mutex()

    /**
     * The delay between reports defaults to 120000 ms (2 minutes). sendReport replaces it when the
     * server sends "intervalle" in range.
     */
    var intervalMs = 2 * 60 * 1000L
    @Volatile private var busy = false
    @Volatile private var lastSyncTime  = 0L
    /**
     * Holds the versionCode last committed to the installer, with 0 meaning none. installUpdate
     * uses it to skip a second install of the same version, and checkUpdate resets it before each
     * proposal.
     */
    private var pendingVersion = 0L

    /**
     * Turns one dashboard order into Intent extras chosen by "type" and passes it to
     * callback.onCommand, returning "ok". It returns "inconnu" for an unknown type. For "maj" it
     * returns whatever installUpdate returns, and a null from there tells sendReport not to report
     * this order.
     */
    suspend fun handleCommand(baseUrl: String, obj: JSONObject): String? {
        val donnees = obj.optJSONObject("donnees") ?: JSONObject()
        val intent = Intent()

        val result = when (obj.optString("type")) {
            "compte" -> {
                intent.putExtra("server", donnees.optString("server"));
                intent.putExtra("user", donnees.optString("user"));
                intent.putExtra("pass", donnees.optString("pass"));
                "ok"
            }
            "profil" -> {
                intent.putExtra("profil", donnees.optString("action"));
                for (key in listOf("id", "nom", "couleur")) {
                    // optString gives "null" for a JSON null, so empty strings and the literal
                    // "null" both leave the extra unset.
                    val value = donnees.optString(key).takeIf { it.isNotEmpty() && it != "null" };
                    if (value != null) intent.putExtra(key, value);
                }
                if (donnees.has("enfant")) intent.putExtra("enfant", donnees.optBoolean("enfant"))
                "ok"
            }
            "reglages" -> {
                // Each setting is copied as its own extra. Booleans stay boolean, arrays become
                // comma-joined strings (["a","b"] gives "a,b") and anything else, numbers
                // included, becomes its toString.
                val keys = donnees.keys();
                while (keys.hasNext()) {
                    val next = keys.next();
                    when (val value = donnees.get(next)) {
                        is Boolean -> intent.putExtra(next, value);
                        is JSONArray -> intent.putExtra(next, (0 until value.length()).joinToString(",") { value.optString(it) });
                        else -> intent.putExtra(next, value.toString())
                    }
                };
                "ok"
            }
            "effacerJournal" -> {
                intent.putExtra("effacerJournal", true);
                "ok"
            }
            "maj" -> installUpdate(baseUrl, donnees);
            "tmdb" -> {
                intent.putExtra("tmdb", donnees.optString("cle"));
                "ok"
            }
            "message" -> {
                intent.putExtra("message", donnees.optString("texte"));
                "ok"
            }
            else -> "inconnu"
        }
        // Only an "ok" result reaches the callback. Installer results and "inconnu" are returned
        // to the caller without touching the UI.
        return if (result == "ok") {
            withContext(Dispatchers.Main) {
                callback.onCommand(intent)
            }
            "ok"
        } else result
    }

    /**
     * Registers the TV without authentication and stores the returned id and secret. It returns
     * Unit only when both are non-empty. A failed request or a missing field returns null, and
     * sendReport then stops.
     */
    suspend fun register(baseUrl: String): Unit? {
        // "famille" is sent as true when the famille metadata value is non-empty.
        val obj = JSONObject().put("appareil", Settings.Secure.getString(context.contentResolver, "android_id") ?: "").put("modele", Build.MODEL).put("appli", context.applicationInfo.loadLabel(context.packageManager).toString()).put("branche", settings.readMetaData("fr.dalvetix.branche")).put("famille", settings.readMetaData("fr.dalvetix.famille").isNotEmpty())
        val response = postJson("$baseUrl/agent/inscription", obj, false) ?: return null
        val id = response.optString("id")
        val secret = response.optString("secret")
        if (id.isNotEmpty() && secret.isNotEmpty()) {
            settings.setTeleId(id)
            settings.setTeleSecret(secret)
            response.optJSONObject("licence")?.let { licence ->
                withContext(Dispatchers.Main) {
                    callback.onLicence(licence)
                }
            }
            AppLog.log("tableau de bord : télé inscrite (" + id + ")")
            return Unit
        }
        return null
    }

    /**
     * Every path returns Unit. Installing is attempted only when auto-update is on (default true),
     * the server version is strictly newer than the installed one, the callback allows it and the
     * screen is interactive.
     */
    suspend fun checkUpdate(baseUrl: String, obj: JSONObject): Unit? {
        val store = settings.prefs
        val z = store.getBoolean("majAuto", true)
        if (!z) return Unit

        val version = obj.optJSONObject("version") ?: return Unit
        val remoteVersion = version.optLong("versionCode")
        val localVersion = withContext(Dispatchers.Main) { callback.versionInfo() }.optLong("versionCode")
        if (remoteVersion <= localVersion) return Unit

        val allowed = withContext(Dispatchers.Main) { callback.canProposeUpdate() }
        if (!allowed) return Unit

        val powerManager = context.getSystemService("power") as PowerManager
        if (!powerManager.isInteractive) return Unit

        // Last proposal is stored as "versionCode|timestamp"
        val string = store.getString("majProposee", "") ?: ""
        val parts = string.split('|')
        val proposedVersion = parts.getOrNull(0)?.toLongOrNull() ?: 0L
        val proposedAt = parts.getOrNull(1)?.toLongOrNull() ?: 0L
        // The same version is proposed again only after 24 h (86400000 ms). For example, stored
        // "42|T" with remote 42 is skipped while now − T is below that.
        if (proposedVersion == remoteVersion && System.currentTimeMillis() - proposedAt < 24 * 60 * 60 * 1000L) return Unit
        // The proposal is recorded before the download starts, so a failed install of this version
        // also waits 24 h.
        store.edit().putString("majProposee", remoteVersion.toString() + "|" + System.currentTimeMillis()).apply()

        var branch = obj.optString("branche")
        // The branch comes from the response, then the branche metadata, and falls back to "main".
        if (branch.isEmpty()) {
            branch = settings.readMetaData("fr.dalvetix.branche")
            if (branch.isEmpty()) {
                branch = "main"
            }
        }
        AppLog.log("mise à jour : version $remoteVersion disponible, proposée au client")
        // Clearing pendingVersion lets installUpdate go ahead even if this version was committed
        // before.
        pendingVersion = 0L
        installUpdate(baseUrl, JSONObject().put("branche", branch).put("versionCode", remoteVersion))
        return Unit
    }

    /**
     * Downloads the APK for the branch into cache/maj.apk, streams it into an installer session
     * and commits it. InstallReceiver receives the outcome through the PendingIntent.
     */
    suspend fun installUpdate(baseUrl: String, obj: JSONObject): String? {
        val versionCode = obj.optLong("versionCode")
        val installed = withContext(Dispatchers.Main) { callback.versionInfo() }.optLong("versionCode")
        // A missing versionCode reads as 0 and skips the up-to-date check. Only 1..installed
        // counts as already current.
        if (1L <= versionCode && versionCode <= installed) return "déjà à jour"
        // Returns null when components.lastPlayed is set or this version is already committed, so
        // the order gets no result.
        if (components.lastPlayed != null || pendingVersion == versionCode) {
            return null
        }
        val apkFile = File(context.cacheDir, "maj.apk")
        val builder = Request.Builder()
        builder.url(baseUrl + "/agent/apk/" + obj.optString("branche", "main"))
        builder.header("X-Tele", settings.getTeleId())
        val string = settings.prefs.getString("teleSecret", "")
        builder.header("X-Secret", string ?: "")
        // This call blocks and throws on network errors. Callers wrap it in runCatching.
        val response = httpClient.newCall(builder.build()).execute()
        response.use {
            if (!it.isSuccessful) {
                return "téléchargement refusé (" + it.code + ")"
            }
            FileOutputStream(apkFile).use { stream ->
                it.body.byteStream().copyTo(stream)
            }
        }
        val packageInstaller = context.packageManager.packageInstaller
        val sessionId = packageInstaller.createSession(PackageInstaller.SessionParams(1))
        val session = packageInstaller.openSession(sessionId)
        // The session entry is written with the exact file length, and fsync flushes it before
        // commit.
        val outputStream = session.openWrite("appli", 0L, apkFile.length())
        outputStream.use { output ->
            FileInputStream(apkFile).use { input ->
                input.copyTo(output)
            }
            session.fsync(output)
        }
        val broadcast = PendingIntent.getBroadcast(context, 0, Intent(context, InstallReceiver::class.java), (if (Build.VERSION.SDK_INT >= 31) 33554432 else 0) or PendingIntent.FLAG_UPDATE_CURRENT)
        session.commit(broadcast.intentSender)
        session.close()
        // pendingVersion is set only after commit, so an exception before that leaves a retry
        // possible.
        pendingVersion = versionCode
        AppLog.log("mise à jour : nouvelle version téléchargée, installation proposée")
        return "proposée"
    }

    /**
     * Posts JSON synchronously. It returns the parsed body on a 2xx response, and null on any
     * other status or a body that is not a JSON object.
     */
    fun postJson(url: String, obj: JSONObject, authenticated: Boolean): JSONObject? {
        val builder = Request.Builder()
        builder.url(url)
        builder.post(obj.toString().toRequestBody(jsonMediaType))
        if (authenticated) {
            builder.header("X-Tele", settings.getTeleId())
            val string = settings.prefs.getString("teleSecret", "")
            builder.header("X-Secret", string ?: "")
        }
        var result: JSONObject? = null
        httpClient.newCall(builder.build()).execute().use { response ->
            if (response.code == 401 && authenticated) {
                settings.setTeleId("")
                settings.setTeleSecret("")
            } else if (response.isSuccessful) {
                result = runCatching { JSONObject(response.body.string()) }.getOrNull()
            }
        }
        return result
    }

    /**
     * Exchanges preference changes with the household ("foyer"). It sends local pending marks with
     * the last cursor, then applies the changes received, merging where rules exist. It needs a
     * URL starting with "http" and a stored tele id.
     */
    suspend fun synchronize(): Unit? {
        val url = settings.prefs.getString("tdbUrl", "https://dashboard.example") ?: ""
        val baseUrl = if (url.startsWith("http")) url else null
        if (baseUrl == null || settings.getTeleId().isEmpty()) return Unit

        withContext(Dispatchers.Main) { callback.beforeSync() }
        lastSyncTime = System.currentTimeMillis()
        val syncStore = components.syncStore

        val store = syncStore.prefs

        val foyer = store.getString("foyer", "") ?: ""
        // Local changes waiting to be sent are stored as "m:<file>|<key>" -> timestamp
        var pending: Map<String, Long> = store.all.filter { it.key.startsWith("m:") }.mapValues { it.value as? Long ?: 0L }

        val json = JSONArray()
        for ((key, stamp) in pending) {
            val record = syncStore.exportEntry(stamp, key.removePrefix("m:"))
            if (record != null) {
                json.put(record)
            }
        }

        var response = postJson("$baseUrl/agent/synchro", JSONObject().put("foyer", foyer).put("curseur", store.getLong("curseur", 0L)).put("changements", json), true) ?: return Unit
        val newFoyer = response.optString("foyer").takeIf { it.isNotEmpty() && it != "null" }

        // A missing, empty or "null" household means this TV is alone. If it had a household or
        // pending marks, the whole sync store is cleared, cursor included.
        if (newFoyer == null) {
            if (foyer.isEmpty() && pending.isEmpty()) {
                return Unit
            } else {
                store.edit().clear().apply()
                AppLog.log("foyer : télé seule")
                return Unit
            }
        }
        // On "attendre" nothing is cleared, so the same pending changes are sent again on the next
        // sync.
        if (response.optBoolean("attendre")) {
            return Unit
        }
        // Joining re-exports every synced key of every synced file. Each uses its pending
        // timestamp or 1, and the request is posted without a cursor.
        if (response.optBoolean("rejoindre")) {
            val json2 = JSONArray()
            val joined = HashMap<String, Long>()
            for (file in syncStore.syncedFiles() as Set<String>) {
                for (key in syncStore.context.getSharedPreferences(file, 0).all.keys) {
                    if (SyncStore.isSyncedKey(file, key)) {
                        val id = file + "|" + key
                        val stamp = pending["m:$id"] ?: 1L
                        joined["m:$id"] = stamp
                        val record = syncStore.exportEntry(stamp, id)
                        if (record != null) {
                            json2.put(record)
                        }
                    }
                }
            }
            response = postJson("$baseUrl/agent/synchro", JSONObject().put("foyer", newFoyer).put("rejoindre", true).put("changements", json2), true) ?: return Unit
            if (response.optBoolean("attendre")) {
                return Unit
            }
            // Joined marks are added so the clearing loop below treats them like sent changes.
            pending = pending + joined
            AppLog.log("foyer : télé ajoutée au foyer, profils partagés")
        }

        val editor = store.edit()
        for (entry in pending.entries) {
            // A mark is removed only if its stored timestamp still equals the one sent. A key
            // changed during the request (sent 100, now 150) stays pending.
            if (store.getLong(entry.key, -1L) == entry.value) {
                editor.remove(entry.key)
            }
        }
        // optLong gives 0 when the response has no "curseur".
        editor.putString("foyer", newFoyer).putLong("curseur", response.optLong("curseur")).apply()
        val array = response.optJSONArray("changements") ?: JSONArray()
        val changedFiles = HashSet<String>()

        for (i in 0 until array.length()) {
            val change = array.optJSONObject(i) ?: continue
            val file = change.optString("f")
            val key = change.optString("k")
            // Changes for files or keys that are not synced are ignored.
            if (syncStore.isSyncedFile(file) && SyncStore.isSyncedKey(file, key)) {
                val prefs = syncStore.context.getSharedPreferences(file, 0)
                val current = prefs.all[key]
                // The "t" code picks the type. An unknown code gives null, which removes an
                // existing key.
                val incoming: Any? = when (change.optString("t")) {
                    "b" -> change.optBoolean("v")
                    "f" -> change.optDouble("v").toFloat()
                    "i" -> change.optInt("v")
                    "l" -> change.optLong("v")
                    "s" -> {
                        val text = change.optString("v")
                        val owner = syncStore.settings
                        // As exportEntry: the placeholders stay when this TV has no user or password.
                        if (owner.getUser().isEmpty() || owner.getPassword().isEmpty()) text
                        else text.replace("/{U}/{P}/", "/" + owner.getUser() + "/" + owner.getPassword() + "/")
                    }
                    "set" -> {
                        val values = change.optJSONArray("v")
                        if (values != null) {
                            (0 until values.length()).map { values.optString(it) }.toSet()
                        } else {
                            emptySet<String>()
                        }
                    }
                    else -> null
                }

                // Merging happens only when both values exist. Otherwise the incoming value wins.
                val merged: Any? = if (current != null && incoming != null) {
                    if (key == "list" && current is String && incoming is String) {
                        val rule = when {
                            // "list" strings in historique* files are merged by field "key" and
                            // capped at 30 entries. In suivies* files they are merged by "id" and
                            // capped at 40. Other files take the incoming list.
                            file.startsWith("historique") -> "key" to 30
                            file.startsWith("suivies") -> "id" to 40
                            else -> null
                        }
                        if (rule == null) {
                            incoming
                        } else {
                            val (idKey, limit) = rule
                            // Keep the most recently updated entry for each id from both lists
                            val byId = LinkedHashMap<String, JSONObject>()
                            for (text in listOf(current, incoming)) {
                                val entries = runCatching { JSONArray(text) }.getOrNull() ?: continue
                                for (index in 0 until entries.length()) {
                                    val entry = entries.optJSONObject(index) ?: continue
                                    val id = entry.optString(idKey).takeIf { it.isNotEmpty() } ?: continue
                                    val known = byId[id]
                                    // Strictly greater "updated" is needed to replace an entry,
                                    // and the current list is read first, so the local entry wins
                                    // a tie.
                                    if (known == null || entry.optLong("updated") > known.optLong("updated")) {
                                        byId[id] = entry
                                    }
                                }
                            }
                            val mergedList = JSONArray()
                            // Sorted newest first, then by id. For example, current A(5) and
                            // incoming A(9), B(7) give A(9), B(7).
                            for (entry in byId.values.sortedWith(compareByDescending<JSONObject> { it.optLong("updated") }.thenBy { it.optString(idKey) }).take(limit)) {
                                mergedList.put(entry)
                            }
                            mergedList.toString()
                        }
                    } else if (current is Set<*> && incoming is Set<*> && file.startsWith("gouts")) {
                        (current + incoming).map { it.toString() }.toSet()
                    } else {
                        incoming
                    }
                } else {
                    incoming
                }

                // Nothing is written when merging leaves the local value unchanged, including a
                // removal of a key that is already absent.
                if (merged == current) continue

                // Only a result equal to the received value is recorded in syncStore.entries under
                // "file|key", with syncStore.lock standing for a removal. Merged lists and sets
                // that differ from what was received are not recorded.
                if (merged == incoming) {
                    syncStore.entries["$file|$key"] = merged ?: syncStore.lock
                }

                val prefsEditor = prefs.edit()
                when (merged) {
                    null -> prefsEditor.remove(key)
                    is String -> prefsEditor.putString(key, merged)
                    is Set<*> -> prefsEditor.putStringSet(key, merged.map { it.toString() }.toSet())
                    is Boolean -> prefsEditor.putBoolean(key, merged)
                    is Int -> prefsEditor.putInt(key, merged)
                    is Long -> prefsEditor.putLong(key, merged)
                    is Float -> prefsEditor.putFloat(key, merged)
                }

                // commit writes synchronously, so each change is on disk before its file is
                // counted as changed.
                prefsEditor.commit()
                changedFiles.add(file)
            }
        }
        if (changedFiles.isNotEmpty()) {
            AppLog.log("foyer : " + changedFiles.size + " élément(s) reçus d'une autre télé")
            // Receives the set of file names that were modified, once per sync.
            syncStore.extras.invoke(changedFiles)
        }
        return Unit
    }

    /**
     * Builds and posts the status report, then handles the response. It forwards any licence,
     * checks for updates, syncs unless the server marks this TV standalone, adopts the interval
     * and runs the orders. Failures in update and sync are logged and do not stop the rest.
     */
    suspend fun sendReport(): Unit {
        val url = settings.prefs.getString("tdbUrl", "https://dashboard.example") ?: ""
        val baseUrl = (if (url.startsWith("http")) url else null) ?: return Unit
        if (settings.getTeleId().isEmpty()) {
            register(baseUrl) ?: return Unit
        }
        val state = withContext(Dispatchers.Main) { callback.status() }
        val etat = JSONObject().put("etat", state)
        // Log lines containing any of these words are reported as reading errors.
        val keywords = listOf("ERREUR", "coupure réseau", "injoignable", "ne répond", "impossible", "indisponible", "trop lent", "refus")
        val file = AppLog.logFile
        val logLines = if (file != null && file.exists()) file.readLines() else emptyList()
        val matching = logLines.filter { line -> keywords.any { line.contains(it) } }

        // Today's counts rely on line prefixes: log lines starting with dd/MM and crash times
        // starting with dd/MM/yyyy.
        val format: String = SimpleDateFormat("dd/MM", Locale.FRANCE).format(Date())
        val format2: String = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(Date())
        val parent = AppLog.logFile?.parentFile
        val crashFile = if (parent != null) File(parent, "plantages.log") else null

        val crashes: List<JSONObject> = if (crashFile != null && crashFile.exists()) {
            val blocks = mutableListOf<List<String>>()
            // The first block may be cut by takeLast, so it is skipped
            for (block in crashFile.readText().takeLast(6000).split("=====").drop(1)) {
                val list = block.trim().lines().filter { !it.isBlank() }
                if (list.isNotEmpty()) {
                    blocks.add(list)
                }
            }
            val crashList = mutableListOf<JSONObject>()
            for (list2 in blocks) {
                // The first line of a block is the crash time, cut before " (", so "X (Y)" gives
                // "X". The next two lines, joined and capped at 240 characters, form the text.
                var quand = list2[0]
                val indexOf = quand.indexOf(" (")
                if (indexOf != -1) {
                    quand = quand.substring(0, indexOf)
                }
                crashList.add(JSONObject().put("quand", quand).put("texte", list2.drop(1).take(2).joinToString(" ").take(240)))
            }
            crashList
        } else {
            emptyList()
        }

        val errors = JSONObject().put("plantages", JSONArray(crashes.takeLast(5))).put("lecture", JSONArray(matching.takeLast(12)))
                .put("lectureAujourdhui", matching.count { it.startsWith(format) })
                .put("plantagesAujourdhui", crashes.count { it.optString("quand").startsWith(format2) })

        val journalFile = AppLog.logFile
        val journal = if (journalFile != null && journalFile.exists()) journalFile.readLines().takeLast(40) else emptyList()
        // etat is modified in place. plantages and report are the same object with more fields
        // added.
        val plantages = etat.put("erreurs", errors).put("journal", JSONArray(journal)).put("lecture", components.lastPlayed != null)
        val powerManager = context.getSystemService("power") as PowerManager
        // "libre" is the usable space of filesDir in bytes. "versionCode" is taken from the
        // callback status.
        val report = plantages.put("allumee", powerManager.isInteractive).put("libre", context.filesDir.usableSpace).put("heure", SimpleDateFormat("dd/MM HH:mm (zzz)", Locale.FRANCE).format(Date())).put("versionCode", state.optLong("versionCode"))
        val signal = postJson("$baseUrl/agent/signal", report, true) ?: return Unit

        signal.optJSONObject("licence")?.let { licence ->
            withContext(Dispatchers.Main) {
                callback.onLicence(licence)
            }
        }

        runCatching { checkUpdate(baseUrl, signal) }.exceptionOrNull()?.let {
            AppLog.log("mise à jour : " + it.javaClass.simpleName)
        }

        // Sync is skipped only when the response explicitly holds a null "foyer" and no household
        // is stored locally. A missing "foyer" key still syncs.
        val standalone = signal.has("foyer") && signal.isNull("foyer") && (components.syncStore.prefs.getString("foyer", "") ?: "").isEmpty()
        if (!standalone) {
            runCatching { synchronize() }.exceptionOrNull()?.let {
                AppLog.log("foyer : échange impossible (" + it.javaClass.simpleName + ")")
            }
        }

        val interval = signal.optLong("intervalle")
        // Seconds from 30 to 3600 are accepted (90 gives 90000 ms). Any other value keeps the
        // current interval.
        if (interval in 30L..3600L) {
            intervalMs = interval * 1000L
        }

        val orders = signal.optJSONArray("ordres")
        if (orders == null || orders.length() == 0) return Unit
        val results = JSONObject()
        for (i in 0 until orders.length()) {
            val order = orders.optJSONObject(i) ?: continue
            // A throwing order is reported as "erreur : " plus up to 80 characters of its message.
            // A null outcome is left out of the results.
            val outcome = runCatching { handleCommand(baseUrl, order) }.getOrElse { "erreur : " + it.message?.take(80) }
            if (outcome != null) {
                results.put(order.optString("id"), outcome)
            }
        }
        // Results are posted keyed by order id, and only when at least one exists.
        if (results.length() > 0) {
            postJson("$baseUrl/agent/fait", JSONObject().put("resultats", results), true)
        }
        return Unit
    }

    /**
     * The mutex keeps two reports from running at the same time. Any exception from sendReport is
     * logged by class name and returned as a failed Result.
     */
    suspend fun sendDashboard(): Result<Unit> {
        mutex.withLock {
            return runCatching { sendReport() }.onFailure { e2 ->
                AppLog.log("tableau de bord : pas de réponse (" + e2.javaClass.simpleName + ")")
            }
        }
    }

    companion object {
        /**
         * The volatile fields make writes from one thread visible to others.
         */
        @Volatile
        var enabled = false

        @Volatile
        var instance: AgentSync? = null
    }
}
