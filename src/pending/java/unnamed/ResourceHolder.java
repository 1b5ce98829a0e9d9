/*
 * Pairs a fixed config with a job and a state held in volatile fields.
 */
package unnamed;

public final class ResourceHolder {
    public final ResourceConfig config;
    public volatile ResourceJob job;

    public ResourceHolder(ResourceConfig config) {
        this.config = config;
    }

    public volatile ResourceState state;
}
