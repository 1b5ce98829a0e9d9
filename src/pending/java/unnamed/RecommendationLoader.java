/*
 * Builds a copy bound to a coroutine scope, then starts jobs in that scope and returns without
 * waiting for them. f passes the scope and completion to o, which creates a fresh instance holding
 * the same four values and stores the scope in it, and then f calls r on that copy with k63.a. r
 * has no suspension point: it reads the stored scope, launches both tasks through m53.E and
 * returns whatever the second launch returns.
 */
package unnamed;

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

/**
 * Two coroutine bodies share this class and are chosen by label: label 0 launches two tasks, and
 * label 1 builds a recommendation feed. The four Object fields hold different types for each
 * label.
 */
public final class RecommendationLoader extends cw2 implements dq0 {
   /**
    * The constructor leaves this unset. Only o fills it, and r reads it as the scope to launch
    * into.
    */
   public Object scope;
   public final byte label;
   public final Object context;
   public final Object query;
   public final Object items;
   public final Object seen;

   public RecommendationLoader(Object context, Object query, Object items, Object seen, b10 completion, byte label) {
      super(2, completion);
      this.label = label;
      this.context = context;
      this.query = query;
      this.items = items;
      this.seen = seen;
   }

   @Override
   public final Object f(Object scope, Object continuation) {
      k63 unit = k63.a;
      i20 coroutineScope = (i20) scope;
      b10 completion = (b10) continuation;
      switch (this.label) {
      case 0:
         return ((RecommendationLoader) this.o(completion, coroutineScope)).r(unit);
      }
   }

   @Override
   public final b10 o(b10 completion, Object scope) {
      switch (this.label) {
      case 0: {
         // The copy is always given label 0 and receives the same four references.
         RecommendationLoader loader = new RecommendationLoader(this.context, this.query, this.items, this.seen, completion, (byte) 0);
         loader.scope = scope;
         return loader;
      }
      }
   }

   @Override
   public final Object r(Object result) {
      switch (this.label) {
      case 0: {
         w21.T(result);
         // Under label 0 the fields are read as Repository, LayerState, PlaybackState and
         // ScreenConfig.
         i20 coroutineScope = (i20) this.scope;
         Repository repository = (Repository) this.context;
         LayerState layerState = (LayerState) this.query;
         PlaybackState playbackState = (PlaybackState) this.items;
         // The result of this first launch is ignored. Only the second launch, built from
         // screenConfig, becomes the return value of r and so of f.
         m53.E(coroutineScope, null, new CoroutineTask2(repository, layerState, playbackState, null, (byte) 5), 3);
         ScreenConfig screenConfig = (ScreenConfig) this.seen;
         return m53.E(coroutineScope, null, new CoroutineTask(repository, screenConfig, null, (byte) 7), 3);
      }
      }
   }
}
