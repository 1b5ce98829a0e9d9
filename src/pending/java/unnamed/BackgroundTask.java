package unnamed;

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

import sun.misc.Unsafe;

public final class BackgroundTask extends SuspendLambda
        implements Function2 {

    // Selects which task body this instance runs.
    public final byte kind;
    public final Object argument;
    public Object creator;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        ErrorCallback scope = (ErrorCallback) obj;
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
                    new ReglageReceiver().onReceive(((AgentSync) creator).context, (Intent) argument);
                    return unit;
                case 1: {
                    Emitter.throwOnFailure(obj);
                    AppComponents components = ((AgentSync) creator).components;
                    Licence licence = null;

                    JSONObject json = (JSONObject) argument;
                    String state = json.optString("etat");
                    state.getClass();
                    if (state.length() != 0) {
                        String licenceState = json.optString("etat");
                        licenceState.getClass();
                        long longValue = json.optLong("");
                        String code = json.optString("code");
                        code.getClass();
                        String contact = json.optString("contact");
                        contact.getClass();
                        String price = json.optString("prix");
                        price.getClass();
                        licence = new Licence(licenceState, longValue, code, contact, price);
                    }

                    if (licence != null) {
                        String newState = licence.state;
                        if (!licence.equals(components.licence())) {
                            Licence current = components.licence();
                            if (!newState.equals(current != null ? current.state : null)) {
                                AppLog.logger.info("licence : ".concat(newState));
                            }
                            components.licenceFlow.setValue(licence);
                            AppDataHolder data = components.data;
                            Object licenceJson = licence.toJson();
                            String serialized = licenceJson.toString();
                            serialized.getClass();
                            data.getClass();
                            ((SharedPreferences) data.store).edit().putString("licence", serialized).apply();
                            long now = System.currentTimeMillis();
                            components.lastLicenceCheck.setValue(now);
                            components.refresh();
                        }
                    }
                    return unit;
                }
                case 2: {
                    ErrorCallback scope = (ErrorCallback) creator;
                    Emitter.throwOnFailure(obj);
                    AppComponents components = (AppComponents) argument;
                    Object result;
                    try {
                        XtreamClient client = components.vod.newClient();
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
                    Context context = ((AppComponents) creator).context;
                    String selectionId = (String) argument;
                    selectionId.getClass();
                    Object result;
                    try {
                        File filesDir = context.getFilesDir();
                        String fileName = "selection-" + selectionId + ".json";
                        File file = new File(filesDir, fileName);
                        if (!file.exists()) {
                            file = null;
                        }
                        if (file == null) {
                            return null;
                        }
                        String text = CacheDirectories.readText(file);
                        JSONObject object = new JSONObject(text);
                        JSONArray rows = object.getJSONArray("rows");
                        IntProgression range = Emitter.until(0, rows.length());
                        int capacity = ContentInfo.collectionSizeOrDefault(range, 10);
                        ArrayList rowList = new ArrayList<>(capacity);
                        Iterator iterator = range.iterator();
                        while (((IntProgressionIterator) iterator).hasNext) {
                            JSONObject row = rows.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                            String title = row.getString("title");
                            title.getClass();
                            RowStyle style = RowStyle.POSTER;
                            JSONArray items = row.getJSONArray("items");
                            items.getClass();
                            ArrayList itemList = ItemParser.parse(items);
                            rowList.add(new ContentRow(title, style, itemList, null));
                        }
                        JSONArray featured = object.getJSONArray("featured");
                        featured.getClass();
                        ArrayList featuredList = ItemParser.parse(featured);
                        SelectionContent content = new SelectionContent(featuredList, rowList);
                        String seeds = object.optString("seeds");
                        Long longValue = object.optLong("");
                        result = new CachedSelection(content, seeds, longValue);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Object selection = null;
                    if (!(result instanceof Failure)) {
                        selection = result;
                    }
                    return (CachedSelection) selection;
                }
                case 4: {
                    Emitter.throwOnFailure(obj);
                    AppComponents components = (AppComponents) creator;
                    Set keys = (Set) argument;
                    ProfileList profiles = components.profiles;
                    AppDataHolder data = components.data;
                    if (keys.contains("compte")) {
                        String account = data.loadAccount();
                        AccountState.current.setValue(account);
                        List loaded = data.loadProfiles();
                        profiles.clear();
                        profiles.addAll(loaded);
                        Object match = null;
                        Iterator iterator = loaded.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            if (Equality.areEqual(((Profile) next).id, components.profile().id)) {
                                match = next;
                                break;
                            }
                        }
                        Profile profile = (Profile) match;
                        if (profile != null) {
                            components.currentProfile.setValue(profile);
                            components.applyProfile();
                        } else {
                            components.selectProfile((Profile) Collections2.first(loaded));
                            components.persistProfiles(true);
                        }
                        components.profileEvents.emit();
                    }
                    components.setRevision(components.revision.getIntValue() + 1);
                    Iterable iterable = (Iterable) keys;
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                return unit;
                            }
                        } while (!LongParser.startsWith((String) iterator.next(), "gouts", false));
                        components.reloadTastes(false);
                    }
                    return unit;
                }
                case 5: {
                    Emitter.throwOnFailure(obj);
                    ErrorCallback scope = (ErrorCallback) creator;
                    Slot slot = (Slot) argument;
                    Handle handle = (Handle) slot.ref.getAndSet(null);
                    AtomicReference ref = slot.ref;
                    LaunchedJob job = CoroutineSupport.launch(scope, null, new RetryTask(handle, slot, null, (byte) 1), 3);
                    boolean stored = false;
                    while (true) {
                        if (ref.compareAndSet(null, job)) {
                            stored = true;
                        } else if (ref.get() == null) {
                            continue;
                        }
                        return stored;
                    }
                }
                case 6: {
                    Emitter.throwOnFailure(obj);
                    ScopeContext scopeContext = ((ErrorCallback) creator).scope();
                    Work work = (Work) argument;
                    try {
                        // Lets the catch below name the checked exception.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        Blocker blocker = new Blocker();
                        blocker.owner = Launcher.attach(Launcher.jobOf(scopeContext), true, blocker);
                        while (true) {
                            Unsafe unsafe = UnsafeHolder.unsafe;
                            long offset = Blocker.STATE_OFFSET;
                            int state = unsafe.getIntVolatile(blocker, offset);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    Blocker.fail(state);
                                    throw null;
                                }
                            } else if (!unsafe.compareAndSwapInt(blocker, offset, state, 0)) {
                                continue;
                            }
                            try {
                                return work.run();
                            } finally {
                                blocker.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        CancellationException cancellation = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellation.initCause(e);

                        throw cancellation;
                    }
                }
                case 7: {
                    Emitter.throwOnFailure(obj);
                    Intent intent = ((MainActivity) creator).getIntent();
                    AppComponents components = (AppComponents) argument;
                    if (MainActivity.applyIntentExtras(intent, components)) {
                        components.data.clearPendingIntent();
                        components.pendingFlag.setValue(Boolean.FALSE);
                    }
                    components.restoreState();
                    components.loadContent();
                    return unit;
                }
                case 8: {
                    Emitter.throwOnFailure(obj);
                    File[] files = ((File) creator).listFiles();
                    Object result = null;
                    if (files != null) {
                        File kept = (File) argument;
                        ArrayList others = new ArrayList<>();
                        for (File file : files) {
                            if (!Equality.areEqual(file, kept)) {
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
                            CacheDirectories.delete(file);
                        }
                        result = unit;
                    }
                    return result;
                }
                case 9:
                    Emitter.throwOnFailure(obj);
                    ((State) argument).setValue((String) creator);
                    return unit;
                case 10: {
                    Empty empty = Empty.EMPTY;
                    ErrorCallback scope = (ErrorCallback) creator;
                    Emitter.throwOnFailure(obj);
                    VodCatalogue vod = (VodCatalogue) argument;
                    String tmdbKey = vod.storage.getTmdbKey();
                    Category2 carousels;
                    if (!StringSlicer.isBlank(tmdbKey) && !vod.isLoggedIn() && vod.catalogue.isAvailable()) {
                        Object loaded;
                        try {
                            CacheConfig cacheConfig = vod.cacheConfig;
                            loaded = new AppDataHolder(tmdbKey, cacheConfig).loadHomeCarousel();
                        } catch (Throwable e) {
                            loaded = new Failure(e);
                        }
                        Category2 fallback = new Category2(empty, empty);
                        Category2 pair = (Category2) (loaded instanceof Failure ? fallback : loaded);
                        List firstRefs = (List) pair.first;
                        List secondRefs = (List) pair.second;
                        List firstList = Collections2.take(resolveItems(vod, firstRefs), 64);
                        List secondList = Collections2.take(resolveItems(vod, secondRefs), 48);
                        carousels = new Category2(firstList, secondList);
                    } else {
                        carousels = new Category2(empty, empty);
                    }
                    return carousels;
                }
                case 11: {
                    Emitter.throwOnFailure(obj);
                    VodCatalogue vod = (VodCatalogue) creator;
                    Object result = null;
                    if (!StringSlicer.isBlank(vod.storage.getTmdbKey()) && !vod.isLoggedIn()) {
                        String tmdbKey = vod.storage.getTmdbKey();
                        CacheConfig cacheConfig = vod.cacheConfig;
                        AppDataHolder client = new AppDataHolder(tmdbKey, cacheConfig);
                        String mediaId = (String) argument;
                        mediaId.getClass();
                        Object names;
                        try {
                            JSONArray cast = client.fetchTmdb("" + mediaId + "/aggregate_credits").optJSONArray("cast");
                            if (cast == null) {
                                return null;
                            }

                            IntProgression range = Emitter.until(0, Math.min(4, cast.length()));
                            int capacity = ContentInfo.collectionSizeOrDefault(range, 10);
                            ArrayList nameList = new ArrayList<>(capacity);
                            Iterator iterator = range.iterator();
                            while (((IntProgressionIterator) iterator).hasNext) {
                                nameList.add(cast.getJSONObject(((IntProgressionIterator) iterator).nextInt()).getString("name"));
                            }
                            String joined = Collections2.joinToString(nameList, ", ", null, null, null, 62);
                            names = joined;
                            if (StringSlicer.isBlank(joined)) {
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
                    String query = (String) ((State) argument).getValue();
                    Object result = Empty.EMPTY;
                    query.getClass();
                    if (!components.profile().kids) {
                        NameTable nameTable = components.vod.catalogue;
                        AdultFilter adultFilter = VodCatalogue.text;
                        Iterable parts = StringSlicer.split(AdultFilter.normalize(query), new char[]{});
                        ArrayList words = new ArrayList<>();
                        for (Object part : parts) {
                            if (((String) part).length() > 0) {
                                words.add(part);
                            }
                        }
                        if (!words.isEmpty()) {
                            List ids = nameTable.ids;
                            String[] names = nameTable.names;
                            ArrayList ranked = new ArrayList<>();
                            int size = ids.size();
                            for (int index = 0; index < size; index++) {
                                String name = names[index];
                                // Only names that contain every word are kept.
                                boolean matchesAll = true;
                                for (Object word : words) {
                                    if (!StringSlicer.contains(name, (String) word, false)) {
                                        matchesAll = false;
                                        break;
                                    }
                                }
                                if (!matchesAll) {
                                    continue;
                                }
                                Integer rank = !LongParser.startsWith(name, (String) words.get(0), false) ? 1 : 0;
                                Object id = ids.get(index);
                                ranked.add(new Category2(rank, id));
                            }
                            Comparator2 byRank = new Comparator2((byte) 24);
                            Iterable sorted = Collections2.sortedWith(ranked, new OrderedComparator(byRank, (byte) 1));
                            HashSet seen = new HashSet<>();
                            ArrayList unique = new ArrayList<>();
                            for (Object item : sorted) {
                                ChannelInfo channelInfo = (ChannelInfo) ((Category2) item).second;
                                MediaType mediaType = channelInfo.type;
                                String lowerCase = channelInfo.title.toLowerCase(Locale.ROOT);
                                lowerCase.getClass();
                                if (seen.add(new Category2(mediaType, lowerCase))) {
                                    unique.add(item);
                                }
                            }
                            Iterable limited = Collections2.take(unique, 60);
                            int capacity = ContentInfo.collectionSizeOrDefault(limited, 10);
                            ArrayList matches = new ArrayList<>(capacity);
                            result = matches;
                            for (Category2 pair : (Iterable<Category2>) limited) {
                                matches.add((ChannelInfo) pair.second);
                            }
                        }
                    } else {
                        AdultFilter adultFilter = VodCatalogue.text;
                        Iterable parts = StringSlicer.split(AdultFilter.normalize(query), new char[]{});
                        ArrayList words = new ArrayList<>();
                        for (Object part : parts) {
                            if (((String) part).length() > 0) {
                                words.add(part);
                            }
                        }
                        if (!words.isEmpty()) {
                            Feed feed = components.currentFeed();
                            List feedRows = feed != null ? feed.items : null;
                            if (feedRows != null) {
                                result = feedRows;
                            }
                            ArrayList posterRows = new ArrayList<>();
                            Iterator iterator = ((Iterable) result).iterator();
                            while (iterator.hasNext()) {
                                Object row = iterator.next();
                                if (((ContentRow) row).style == RowStyle.POSTER) {
                                    posterRows.add(row);
                                }
                            }
                            ArrayList items = new ArrayList<>();
                            int rowCount = posterRows.size();
                            for (int index = 0; index < rowCount; index++) {
                                CollectionsExt.addAll(((ContentRow) posterRows.get(index)).items, items);
                            }
                            HashSet seen = new HashSet<>();
                            ArrayList unique = new ArrayList<>();
                            int itemCount = items.size();
                            for (int index = 0; index < itemCount; index++) {
                                Object item = items.get(index);
                                ChannelInfo channelInfo = (ChannelInfo) item;
                                if (seen.add(new Category2(channelInfo.type, channelInfo.id))) {
                                    unique.add(item);
                                }
                            }
                            ArrayList matches = new ArrayList<>();
                            int uniqueCount = unique.size();
                            nextItem:
                            for (int index = 0; index < uniqueCount; index++) {
                                Object item = unique.get(index);
                                ChannelInfo channelInfo = (ChannelInfo) item;
                                String normalizedTitle = AdultFilter.normalize(channelInfo.title);
                                for (Object word : words) {
                                    if (!StringSlicer.contains(normalizedTitle, (String) word, false)) {
                                        continue nextItem;
                                    }
                                }
                                matches.add(item);
                            }
                            result = Collections2.take(matches, 60);
                        }
                    }
                    return result;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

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
            case 5:
                BackgroundTask task5 = new BackgroundTask((Slot) arg, continuation, (byte) 5);
                task5.creator = obj;
                return task5;
            case 6:
                BackgroundTask task6 = new BackgroundTask((Work) arg, continuation, (byte) 6);
                task6.creator = obj;
                return task6;
            case 7:
                return new BackgroundTask((MainActivity) creator, (AppComponents) arg, continuation, (byte) 7);
            case 8:
                return new BackgroundTask((File) creator, (File) arg, continuation, (byte) 8);
            case 9:
                return new BackgroundTask((String) creator, (State) arg, continuation, (byte) 9);
            case 10:
                BackgroundTask task10 = new BackgroundTask((VodCatalogue) arg, continuation, (byte) 10);
                task10.creator = obj;
                return task10;
            case 11:
                return new BackgroundTask((VodCatalogue) creator, (String) arg, continuation, (byte) 11);
            default:
                return new BackgroundTask((AppComponents) creator, (State) arg, continuation, (byte) 12);
        }
    }

    public static final ArrayList resolveItems(VodCatalogue vod, List refs) {
        List<ChannelInfo> resolved = new ArrayList<>();
        for (ChannelRef ref : (List<ChannelRef>) refs) {
            ChannelInfo info = vod.catalogue.find(ref.group, ref.number);
            ChannelInfo copy = (info == null) ? null :
                    ChannelInfo.copy(info, null, null, ref.name,
                            (ref.displayName != null) ? ref.displayName : info.fallbackTitle,
                            null, null, null, 0, null, null, 262095);
            if (copy != null) resolved.add(copy);
        }
        List<ChannelInfo> valid = new ArrayList<>();
        for (ChannelInfo c : resolved) if (c.url != null) valid.add(c);
        HashSet seen = new HashSet<>();
        ArrayList<ChannelInfo> distinct = new ArrayList<>();
        for (ChannelInfo c : valid) {
            if (seen.add(new Category2(c.type, c.id))) distinct.add(c);
        }
        return distinct;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
