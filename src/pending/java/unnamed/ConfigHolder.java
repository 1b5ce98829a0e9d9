/*
 * Wraps a ConfigData; the adapter argument is accepted but not kept.
 */
package unnamed;

public final class ConfigHolder {
    public final ConfigData config;

    public ConfigHolder(ConfigData config, ConfigAdapter adapter) {
        this.config = config;
    }
}
