package unnamed;

import android.widget.Toast;

import java.util.ArrayList;

public final class ActionTask implements Lambda {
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
   public final Object run() {
      // Mode 0 removes a cache entry when flag is set. Mode 1 updates the channel when flag is
      // clear. Any other mode adds the app when flag is clear and removes it when flag is set.
      switch (this.mode) {
         case 0: {
            boolean flag = this.flag;
            AppDataHolder holder = (AppDataHolder)this.target;
            String key = (String)this.argument;
            if (flag) {
               EntryCache cache = (EntryCache)holder.delegate;
               // The removal holds cache.lock, so it cannot interleave with other code locking the
               // same object.
               synchronized (cache.lock) {
                  CacheEntry removed = (CacheEntry)cache.entries.remove(key);
               }
            }

            return VoidResult.INSTANCE;
         }
         case 1: {
            boolean flag = this.flag;
            AppComponents components = (AppComponents)this.target;
            ChannelInfo channel = (ChannelInfo)this.argument;
            if (!flag) {
               components.update(ChannelInfo.copy(channel, null, null, null, null, null, null, null, 0, null, null, 262141),
                     ChannelInfo.copy(channel, null, null, null, null, null, null, null, 0, null, null, 262141));
            }

            return VoidResult.INSTANCE;
         }
         default: {
            boolean flag = this.flag;
            AppComponents components = (AppComponents)this.target;
            String appId = (String)this.argument;
            // Adding is refused once 4 apps are selected, but removal is always allowed. The app
            // is first removed from the list, so adding an app that is already selected moves it
            // to the end instead of duplicating it.
            if (!flag && components.selectedApps().size() >= 4) {
               Toast.makeText(components.context, "4 applis au maximum : enl\u00e8ve-en une d'abord", 0).show();
            } else {
               ArrayList remaining = new ArrayList<>();

               for (Object app : components.selectedApps()) {
                  if (!Checks.areEqual((String)app, appId)) {
                     remaining.add(app);
                  }
               }

               ArrayList updated = ListOps.plus(remaining, !flag ? CollectionsUtil.singletonOf(appId) : EmptyItems.INSTANCE);
               // The list is saved before the state is updated, so the shown state never runs
               // ahead of storage.
               components.store.saveApps(updated);
               components.selectedAppsState.setValue(updated);
            }

            return VoidResult.INSTANCE;
         }
      }
   }
}
