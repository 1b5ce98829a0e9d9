/*
 * Runs one deferred UI action picked by mode, casting target and argument to the types that mode
 * needs. Mode 1 marks a channel as seen, and only when flag is false. Any other mode adds or
 * removes an app in the top bar, then saves the new list and publishes it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/** Mode 1: "Déjà vu" on the series page; mode 2: the top bar editor's toggle of an app (TopBarScreen); mode 0 waits under src/pending. */
public final class ActionTask implements Lambda {
   /**
    * Only mode 1 is matched explicitly, so any other value, 0 included, takes the top-bar branch.
    */
   public final byte mode;
   public final boolean flag;
   public final Object target;
   public final Object argument;

   public ActionTask(byte mode, Object target, Object argument, boolean flag) {
      this.mode = mode;
      this.flag = flag;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 1: {
            boolean flag = this.flag;
            AppComponents components = (AppComponents)this.target;
            ChannelInfo channel = (ChannelInfo)this.argument;
            // A true flag makes this branch do nothing and return Unit.
            if (!flag) {
               components.markSeen(ChannelInfo.copy(channel, null, null, null, null, null, null, null, 0, null, null, 262141),
                     ChannelInfo.copy(channel, null, null, null, null, null, null, null, 0, null, null, 262141));
            }

            return Unit.INSTANCE;
         }
         default: {
            boolean flag = this.flag;
            AppComponents components = (AppComponents)this.target;
            String appId = (String)this.argument;
            // A false flag means the app is being added, so adding is refused with a toast once
            // the bar already holds 4 apps. Removing is never blocked.
            if (!flag && components.barApps().size() >= 4) {
               Toast.makeText(components.getContext(), "4 applis au maximum : enl\u00e8ve-en une d'abord", 0).show();
            } else {
               ArrayList remaining = new ArrayList<>();

               for (Object app : components.barApps()) {
                  if (!Intrinsics.areEqual((String)app, appId)) {
                     remaining.add(app);
                  }
               }

               // Filtering first and then appending means an added app always ends up last, once.
               // For example, [a, b] with appId b and flag false gives [a, b], and with flag true
               // gives [a].
               ArrayList updated = new ArrayList<>(CollectionsKt.plus(remaining, !flag ? Collections.singletonList(appId) : Collections.emptyList()));
               // The list is written to the store first and only then pushed to the observed
               // state.
               components.getStore().saveBarreApps(updated);
               components.getBarAppsState().setValue(updated);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
