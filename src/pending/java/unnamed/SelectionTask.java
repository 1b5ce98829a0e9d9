/*
 * Supplies mode 1 of SelectionTask. create rebuilds the task with a Repository, a SearchQuery and
 * Options and stores the given scope object as owner. invokeSuspend then starts a SearchTask for
 * the query and a CoroutineTask of kind 12 for the options on that scope.
 */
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

/** The body of SelectionTask for mode 1 (search), which no app code in the build starts yet. */
public final class SelectionTask extends SuspendLambda implements SuspendFunction2 {

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.mode) {
            case 1:
                SelectionTask selectionTask2 = new SelectionTask((Repository) this.param1, (SearchQuery) this.param2, (Options) this.param3, continuation, (byte) 1);
                selectionTask2.owner = obj;
                return selectionTask2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 1: {
                Strings.throwOnFailure(obj);
                ErrorCallback scope = (ErrorCallback) this.owner;
                Repository repository = (Repository) this.param1;
                // Both launches use the owner as scope, and the body returns Unit right after the
                // two calls without waiting on either task.
                Lambdas.launch(scope, null, new SearchTask(repository, (SearchQuery) this.param2, null, (byte) 0), 1);
                Lambdas.launch(scope, null, new CoroutineTask(repository, (Options) this.param3, null, (byte) 12), 1);
                return Unit.INSTANCE;
            }
        }
    }
}
