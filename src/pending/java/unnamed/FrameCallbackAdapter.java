/*
 * Adapts a Choreographer frame to a pending result. Each doFrame passes the frame time to the
 * producer. A value or a thrown error, wrapped in Failure, resumes the target.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
   public final PendingResult target;
   public final Producer producer;

   public FrameCallbackAdapter(PendingResult target, FrameSource source, Producer producer) {
      this.target = target;
      this.producer = producer;
   }

   @Override
   public final void doFrame(long frameTime) {
      Object result;
      try {
         result = this.producer.produce(frameTime);
      } catch (Throwable error) {
         result = new Failure(error);
      }

      // Errors are caught, so the target is always resumed exactly once per frame.
      this.target.resumeWith(result);
   }
}
