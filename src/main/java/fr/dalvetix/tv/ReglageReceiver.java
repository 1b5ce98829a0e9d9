/*
 * Receives a settings broadcast and applies each extra it recognises, each one independently.
 * Plain options are written to preferences through a fresh AppDataHolder. App list, credentials,
 * TMDB key and family go to the running AppComponents instance when it exists, so the UI updates
 * at once; otherwise they are only persisted. Profile changes and messages need that instance and
 * are ignored without it. A change of the 4K option triggers one feed reload at the end, followed
 * by writing the session's state file.
 */
package fr.dalvetix.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

import unnamed.AppComponents;
import unnamed.AppDataHolder;
import unnamed.AppLog;
import unnamed.CollectionSizes;
import kotlin.jvm.internal.Intrinsics;
import unnamed.CoroutineSupport;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import unnamed.ChannelListLoader2;
import kotlin.collections.CollectionsKt;
import unnamed.Profile;
import kotlin.text.StringsKt;

/**
 * Réception des réglages envoyés depuis l'ordinateur. Application directe en mémoire si l'application tourne,
 * persistance en SharedPreferences sinon.
 */
public final class ReglageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        AppDataHolder appData = new AppDataHolder(context);
        AppComponents session = AppComponents.Companion.getInstance();
        // Set only when the 4K option really changes, so that the feed reload happens once, at the
        // end.
        boolean deArriere = false;

        if (intent.hasExtra("reserveFilms")) {
            boolean val = intent.getBooleanExtra("reserveFilms", false);
            ((SharedPreferences)appData.second).edit().putBoolean("reserveFilms", val).apply();
        }

        if (intent.hasExtra("magnetoscope")) {
            appData.setMagnetoscope(intent.getBooleanExtra("magnetoscope", false));
        }

        if (intent.hasExtra("choixVersion")) {
            boolean val = intent.getBooleanExtra("choixVersion", false);
            ((SharedPreferences)appData.second).edit().putBoolean("choixVersion", val).apply();
        }

        if (intent.hasExtra("preparerFiche")) {
            boolean val = intent.getBooleanExtra("preparerFiche", false);
            ((SharedPreferences)appData.second).edit().putBoolean("preparerFiche", val).apply();
        }

        if (intent.hasExtra("episodeSuivant")) {
            boolean val = intent.getBooleanExtra("episodeSuivant", false);
            ((SharedPreferences)appData.second).edit().putBoolean("episodeSuivant", val).apply();
        }

        if (intent.hasExtra("majAuto")) {
            boolean val = intent.getBooleanExtra("majAuto", false);
            ((SharedPreferences)appData.second).edit().putBoolean("majAuto", val).apply();
        }

        if (intent.hasExtra("chaines4k")) {
            boolean val = intent.getBooleanExtra("chaines4k", false);
            // Comparing with the stored value avoids a reload when the same setting is sent again.
            if (((SharedPreferences)appData.second).getBoolean("chaines4k", false) != val) {
                appData.setChaines4k(val);
                deArriere = true;
            }
        }

        String raw = intent.getStringExtra("barreApps");

        if (raw != null) {
            Iterable<String> parts = StringsKt.split(raw, new char[] { ',' }, false, 0);
            ArrayList<String> trimmed = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(parts, 10));
            Iterator<String> partIterator = parts.iterator();

            while (partIterator.hasNext()) {
                String part = partIterator.next();
                trimmed.add(StringsKt.trim(part).toString());
            }

            // Empty entries are dropped here, so "a,,b" gives [a, b].
            ArrayList<String> apps = new ArrayList<>();
            for (String app : trimmed) {
                if (app.length() > 0) {
                    apps.add(app);
                }
            }
            if (session != null) {
                session.setBarApps(apps);
            } else {
                appData.saveBarreApps(apps);
            }
        }

        String server = intent.getStringExtra("server");
        String user = intent.getStringExtra("user");
        String pass = intent.getStringExtra("pass");
        String tmdb = intent.getStringExtra("tmdb");
        if (tmdb != null || (server != null && user != null && pass != null)) {
            if (session != null) {
                if (tmdb != null) {
                    session.getStore().setTmdbKey (tmdb);
                    session.loadHome(true);
                }

                if (server != null && user != null && pass != null) {
                    session.getStore().saveServerCredentials(server, user, pass);
                    // Expiration 0 and an empty compteInfos leave nothing of the previous
                    // account's details in the store.
                    session.getStore().setExpiration(0L);
                    ((SharedPreferences)session.getStore().second).edit().putString("compteInfos", "").apply();
                    session.getStore().markSetupDone();
                    session.getLoggedInState().setValue(false);
                    session.showHome();
                    session.loadFeed();
                    CoroutineSupport.launch(session.getErrorCallback(), null, new ChannelListLoader2(session, null, (byte) 2), 3);
                }

                session.writeStateFile();
            } else {
                // Without a running session the values are only saved, and setup is marked done
                // only for complete credentials.
                if (tmdb != null) {
                    appData.setTmdbKey (tmdb);
                }

                if (server != null && user != null && pass != null) {
                    appData.saveServerCredentials(server, user, pass);
                    appData.markSetupDone();
                }
            }
        }

        String profil = intent.getStringExtra("profil");
        if (profil != null && session != null) {
            Long couleur = null;
            String couleurStr = intent.getStringExtra("couleur");
            if (couleurStr != null) {
                // Hex is parsed after an optional '#'. "#FF8800" gives 0xFF8800, and OR with
                // 0xff000000 gives 0xFFFF8800. An alpha already present is overwritten the same
                // way: "80FF8800" also gives 0xFFFF8800. Text that is not hex leaves the colour
                // null.
                Number couleurL = StringsKt.toLongOrNull(StringsKt.removePrefix(couleurStr, "#"), 16);

                if (couleurL != null) {
                    // force an opaque alpha channel
                    long opaqueAlpha = 0xff000000L;
                    couleur = couleurL.longValue() | opaqueAlpha;
                }
            }

            String rawNom = intent.getStringExtra("nom");
            String nom;

            if (rawNom != null) {
                nom = StringsKt.trim(rawNom).toString();
            } else {
                nom = null;
            }
            if (nom == null) {
                nom = "";
            }

            boolean enfant = intent.getBooleanExtra("enfant", false);
            String id = intent.getStringExtra("id");

            Profile profile = null;
            // A profile is found only by an exact id match; without an id or a match it stays
            // null, and "modifier" and "supprimer" then do nothing.
            if (id != null) {
                ListIterator<Profile> iterator = session.getProfiles().listIterator();
                Profile elem;
                while (true) {
                    if (!iterator.hasNext()) {
                        profile = null;
                        break;
                    }

                    elem = iterator.next();
                    if (Intrinsics.areEqual(((Profile)elem).id, id)) {
                        profile = elem;
                        break;
                    }
                }
            }

            String action = profil;
            // Each case value is a string hash, and the equals check confirms the action, so a
            // colliding word cannot trigger it.
            switch (profil.hashCode()) {
                case -965655054:
                    if (action.equals("ajouter") && nom.length() > 0) {
                        session.addProfile(couleur != null ? couleur : session.nextProfileColor(), nom, enfant);
                    }
                    break;
                case -615513385:
                    if (action.equals("modifier") && profile != null) {
                        // Fields not sent keep the profile's current values: an empty name, no
                        // colour, or an absent enfant extra.
                        session.updateProfile(profile, nom.length() == 0 ? profile.name : nom, couleur != null ? couleur : profile.color, !intent.hasExtra("enfant") ? profile.isChild : enfant);
                    }
                    break;
                case -17307231:
                    // The size check means the last remaining profile can never be deleted.
                    if (action.equals("supprimer") && profile != null && session.getProfiles().size() > 1) {
                        session.deleteProfile(profile);
                    }
            }
        }

        String tdbUrl = intent.getStringExtra("tdbUrl");
        if (tdbUrl != null) {
            String stored = ((SharedPreferences)appData.second).getString("tdbUrl", "https://tableau.example");
            String current;
            if (stored == null) {
                current = "";
            } else {
                current = stored;
            }

            // Trims spaces and then trailing slashes: "  host/path//  " becomes "host/path", so
            // the same address with or without a final slash is not seen as a change.
            String cleaned = StringsKt.trimEnd(StringsKt.trim(tdbUrl).toString(), '/');
            if (!cleaned.equals(current)) {
                ((SharedPreferences)appData.second).edit().putString("tdbUrl", cleaned).apply();
                // Clears the stored tele id and secret whenever the address changes.
                appData.setTeleId("");
                appData.setTeleSecret("");
            }
        }

        String famille = intent.getStringExtra("famille");
        if (famille != null) {
            String value;
            if (!StringsKt.isBlank(famille)) {
                value = famille;
            } else {
                value = null;
            }

            // Blank text is ignored. Without a session the value is trimmed and cut to 24
            // characters before it is saved.
            if (value != null) {
                if (session != null) {
                    session.setFamily(value);
                } else {
                    ((SharedPreferences)appData.second).edit()
                            .putString("famille", StringsKt.take(StringsKt.trim(value).toString(), 24))
                            .apply();
                }
            }
        }

        String message = intent.getStringExtra("message");
        if (message != null) {
            String text;
            if (!StringsKt.isBlank(message)) {
                text = message;
            } else {
                text = null;
            }

            if (text != null && session != null) {
                session.getNoticeState().setValue(text);
            }
        }

        if (intent.getBooleanExtra("effacerJournal", false)) {
            // Holds the AppLog lock so that no log write interleaves with the truncation.
            synchronized(AppLog.INSTANCE) {
                try {
                    File logFile = AppLog.logFile;
                    if (logFile != null) {
                        FilesKt.writeText(logFile, "", Charsets.UTF_8);
                    }
                } catch (Throwable ignored) {
                }
                // Removes plantages.log next to the playback log, the same file the activity's
                // crash handler writes. Each step has its own try, so a failure in the first does
                // not skip the second.
                try {
                    File logFile = AppLog.logFile;
                    if (logFile != null) {
                        File parent = logFile.getParentFile();
                        if (parent != null) {
                            File crashLog = new File(parent, "plantages.log");
                            if (crashLog != null) {
                                crashLog.delete();
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        AppLog appLog = AppLog.INSTANCE;
        BaseBundle extras = intent.getExtras();

        String keys;
        Set<String> keySet;
        if (extras != null && (keySet = extras.keySet()) != null) {
            // A limit of -1 joins every key without truncation, for example "magnetoscope,
            // chaines4k".
            keys = CollectionsKt.joinToString((Iterable)keySet, ", ", "", "", -1, "...", null);
        } else {
            keys = "";
        }

        appLog.log("réglage reçu de l'ordinateur : " + keys);
        if (session != null) {
            // Reloads the feed only when the 4K option changed, then saves state whether or not it
            // did.
            if (deArriere) {
                session.loadFeed();
            }

            session.writeStateFile();
        }

    }
}
