/*
 * Resolves a view's content size, with padding subtracted, from its layout params or its current
 * size. size returns at once when both dimensions are known. Otherwise it suspends until a
 * pre-draw pass, and it removes its listener if the wait is cancelled.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class ViewSizeResolver implements SizeSource {
   public final View view;

   public ViewSizeResolver(View view) {
      this.view = view;
   }

   /**
    * WRAP_CONTENT (-2) is undefined. Otherwise the layout size minus padding is used if positive,
    * then the actual size minus padding, else null. A width of 300 with padding 20 gives 280.
    * MATCH_PARENT (-1) with a measured 500 gives 480.
    */
   public static Extent dimension(int layoutSize, int actualSize, int padding) {
      Extent extent;
      if (layoutSize == -2) {
         extent = UndefinedExtent.INSTANCE;
      } else {
         int available = layoutSize - padding;
         if (available > 0) {
            PixelExtent.checkValue(available);
            extent = new PixelExtent(available);
         } else {
            available = actualSize - padding;
            if (available > 0) {
               PixelExtent.checkValue(available);
               extent = new PixelExtent(available);
            } else {
               extent = null;
            }
         }
      }

      return extent;
   }

   @Override
   public final Object size(SuspendToken token) {
      ResolvedSize resolved = this.resolveSize();
      if (resolved != null) {
         return resolved;
      }

      // The pending result resumes from the PreDrawWaiter. Cancelling it runs ListenerRemover so
      // the listener does not stay on the observer.
      PendingResult pending = new PendingResult(1, Suspensions.intercepted(token));
      pending.initCancellability();
      ViewTreeObserver observer = this.view.getViewTreeObserver();
      PreDrawWaiter waiter = new PreDrawWaiter(this, observer, pending);
      observer.addOnPreDrawListener(waiter);
      pending.onCancel(new ListenerRemover(this, observer, waiter, (byte)2));
      return pending.getResult();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean same;
         if (other instanceof ViewSizeResolver) {
            if (Checks.areEqual(this.view, ((ViewSizeResolver)other).view)) {
               same = true;
               return same;
            }
         }

         same = false;
         return same;
      }
   }

   @Override
   public final int hashCode() {
      // 1231 is Boolean.hashCode(true), in line with subtractPadding being always true.
      return this.view.hashCode() * 31 + 1231;
   }

   @Override
   public final String toString() {
      View view = this.view;
      StringBuilder builder = new StringBuilder("RealViewSizeResolver(view=");
      builder.append(view);
      builder.append(", subtractPadding=");
      builder.append(true);
      builder.append(')');
      return builder.toString();
   }

   public final ResolvedSize resolveSize() {
      View view = this.view;
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // Missing layout params count as -1, so the size falls back to the view's measured size.
      int fallback = -1;
      int layoutSize;
      if (params != null) {
         layoutSize = params.width;
      } else {
         layoutSize = -1;
      }

      // Height is resolved only when width is known, and either one being null makes the whole
      // result null.
      Extent width = dimension(layoutSize, view.getWidth(), view.getPaddingLeft() + view.getPaddingRight());
      if (width != null) {
         ViewGroup.LayoutParams heightParams = view.getLayoutParams();
         if (heightParams != null) {
            layoutSize = heightParams.height;
         } else {
            layoutSize = fallback;
         }

         Extent height = dimension(layoutSize, view.getHeight(), view.getPaddingTop() + view.getPaddingBottom());
         if (height != null) {
            return new ResolvedSize(width, height);
         }
      }

      return null;
   }
}
