package unnamed;

/** The body of ActionTask for mode 0 (a cache entry's removal), which no app code in the build starts yet. */
public final class ActionTask implements Lambda {

   @Override
   public final Object run() {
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
      }
   }
}
