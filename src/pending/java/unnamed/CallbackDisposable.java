/*
 * Dispose removes the stored callback from the host's handler. The host and callback are fixed at
 * construction.
 */
package unnamed;

public final class CallbackDisposable implements Disposable {
  public final Host host;

  public final Callback callback;

  public CallbackDisposable(Host host, Callback callback) {
    this.host = host;
    this.callback = callback;
  }

  @Override
  public final void dispose() {
    Callback callback = this.callback;
    this.host.handler.removeCallbacks(callback);
  }
}
