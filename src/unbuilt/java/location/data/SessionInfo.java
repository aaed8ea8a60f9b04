/*
 * Groups a time window, a list of entries, a ConfigHolder and a tag string, all set once by the
 * constructor and exposed as public final fields.
 */
package location.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionInfo {

    public final TimeRange window;
    public final List entries;
    public final ConfigHolder source;
    public final String tag;
    public static final int EMPTY_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public SessionInfo(TimeRange window, List entries, ConfigHolder source, String tag) {
        this.window = window;
        this.entries = entries;
        this.source = source;
        this.tag = tag;
    }
}
