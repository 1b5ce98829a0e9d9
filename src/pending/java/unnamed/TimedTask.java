/*
 * Abstract task with a use count, a shared flag, and prepare/release hooks.
 */
package unnamed;

public abstract class TimedTask extends BaseTask {
    public long useCount;
    public boolean shared;

    public abstract void prepare();

    public abstract void release();
}
