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

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

/**
 * (Modes 1 and 3 wait under src/pending until their screens come in.)
 * One coroutine body serves four jobs chosen by mode. param1 to param3 hold different types in
 * each mode, and create() must cast them back in the same order.
 */
public final class SelectionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte mode;
    public Object owner;
    public final Object param1;
    public final Object param2;
    public final Object param3;

    /**
     * Mode 0 only: owner holds the AppComponents here, not the coroutine scope.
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
     * Used for modes 1 to 3. create() sets owner to the scope afterwards.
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
        // Modes 1 and 2 always return Unit, whatever invokeSuspend gives back. Modes 0 and 3 pass
        // its result through.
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
        // Each call builds a fresh copy with the same parameters and the new continuation. Any
        // mode above 2 is rebuilt as mode 3. Outside mode 0, the passed object becomes owner, so
        // invokeSuspend can use it as the scope.
        switch (this.mode) {
            case 0:
                return new SelectionTask((AppComponents) this.owner, (String) this.param1, (String) this.param2, (HomeContent) this.param3, continuation);
            case 2:
                SelectionTask selectionTask3 = new SelectionTask((MutableState) this.param1, (MutableState) this.param2, (FocusRequester) this.param3, continuation, (byte) 2);
                selectionTask3.owner = obj;
                return selectionTask3;
            default:
                throw new IllegalStateException("SelectionTask " + this.mode);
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
                // Calling getClass() throws NullPointerException for a null id or seeds before any
                // file is touched.
                str.getClass();
                str2.getClass();
                Object outcome;
                try {
                    // "at" records the write time in epoch milliseconds.
                    JSONObject jSONObjectPut = new JSONObject().put("seeds", str2).put("at", System.currentTimeMillis());
                    JSONArray jSONArray = new JSONArray();
                    Iterator it = selectionData.getItems().iterator();
                    while (it.hasNext()) {
                        jSONArray.put(Motion.toJson((ChannelInfo) it.next()));
                    }
                    jSONObjectPut.put("featured", jSONArray);
                    JSONArray jSONArray2 = new JSONArray();
                    for (ListRow row : (List<ListRow>) selectionData.getRows()) {
                        JSONObject jSONObjectPut2 = new JSONObject().put("title", row.title);
                        JSONArray jSONArray3 = new JSONArray();
                        Iterator it2 = row.items.iterator();
                        while (it2.hasNext()) {
                            jSONArray3.put(Motion.toJson((ChannelInfo) it2.next()));
                        }
                        jSONArray2.put(jSONObjectPut2.put("items", jSONArray3));
                    }
                    jSONObjectPut.put("rows", jSONArray2);
                    // Written to a temporary file first, then renamed over the final one
                    File file = new File(new File(context.getFilesDir(), "selection-" + str + ".json").getPath() + ".tmp");
                    String string = jSONObjectPut.toString();
                    string.getClass();
                    FilesKt.writeText(file, string, Charsets.UTF_8);
                    // renameTo reports failure by returning false, so the outcome can be Boolean
                    // false without being a Failure.
                    outcome = Boolean.valueOf(file.renameTo(new File(context.getFilesDir(), "selection-" + str + ".json")));
                } catch (Throwable th) {
                    outcome = new Failure(th);
                }
                return outcome;
            }
            case 2: {
                Emitter.throwOnFailure(obj);
                // param1 must hold a non-null Boolean. The reload runs only when that value is
                // false and param2 holds null, and any throwable from it is swallowed.
                if (!((Boolean) ((MutableState) this.param1).getValue()).booleanValue() && ((String) ((MutableState) this.param2).getValue()) == null) {
                    FocusRequester theme = (FocusRequester) this.param3;
                    try {
                        Theme.reload(theme);
                    } catch (Throwable th2) {
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("SelectionTask " + this.mode);
        }
    }
}
