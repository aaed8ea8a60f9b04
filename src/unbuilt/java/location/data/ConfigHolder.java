package location.data;

/**
 * Holder for a {@link ConfigData}.
 */
public final class ConfigHolder {

    /**
     * May be null; nothing here checks it.
     */
    public final ConfigData inner;

    public ConfigHolder(ConfigData value) {
        inner = value;
    }
}
