/*
 * Producer whose mode byte picks one of three conversions that feed next. It wraps a Request in an
 * Event with a fresh id, maps two keys to Boolean calls on next, or divides a number by 1,000,000
 * before passing it on.
 */
package unnamed;

import android.view.KeyEvent;

public final class ValueMapper implements Producer {
  public final byte mode;

  public final Producer next;

  public ValueMapper(Producer sink, byte id) {
    this.mode = id;
    this.next = sink;
  }

  @Override
  public final Object invoke(Object v) {
    switch (this.mode) {
      case 0:
        Request descriptor = (Request) v;
        long requestId;
        // Ids are taken under IdGenerator.LOCK, so concurrent callers get distinct values.
        synchronized (IdGenerator.LOCK) {
          requestId = IdGenerator.nextId++;
        }
        return new Event(requestId, descriptor, this.next);
      case 1:
        KeyEvent evt = ((KeyInput) v).event;
        Producer sink = this.next;
        boolean handled = false;
        // Only key action 2 is considered. FIRST_KEY passes false, SECOND_KEY passes true, and
        // next's answer becomes the result, while any other key returns false.
        if (ComposeHelpers.keyAction(evt) == 2) {
          if (KeyCodes.matches(KeyMapping.toPackedSize(evt.getKeyCode()), KeyCodes.FIRST_KEY)) {
            handled = (Boolean) sink.invoke(Boolean.FALSE);
          } else if (KeyCodes.matches(KeyMapping.toPackedSize(evt.getKeyCode()), KeyCodes.SECOND_KEY)) {
            handled = (Boolean) sink.invoke(Boolean.TRUE);
          }
        }
        return handled;
      default:
        // The division truncates, so 2,500,000 becomes 2.
        long durationNs = ((Number) v).longValue();
        return this.next.invoke(durationNs / 1000000L);
    }
  }
}
