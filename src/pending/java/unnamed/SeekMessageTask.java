/*
 * When run, dispatches a new message carrying the token and position through the session's message
 * queue. It then sends a listener event only if the state's current token is the same object as
 * this task's token, so a task made for another token only queues its message.
 */
package unnamed;

public final class SeekMessageTask implements Runnable
{
    public final PlayerHost host;

    public final Object token;

    public final long positionMs;

    public SeekMessageTask(PlayerHost host, Object token, long positionMs)
    {
        this.host = host;
        this.token = token;
        this.positionMs = positionMs;
    }

    @Override
    public void run()
    {
        PlayerSession session = host.session;
        String logTag = PlayerTags.tag;
        PlayerState state = session.state;
        MessageQueue queue = state.queue;
        MessageToken id = queue.newToken();
        queue.dispatch(id, 26, new ActionDispatcher(id, token, positionMs));
        if (state.currentToken == token)
        {
            state.listeners.sendEvent(26, new PlayerCommand((byte)28));
        }
    }
}
