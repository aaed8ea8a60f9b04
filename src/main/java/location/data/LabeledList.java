/*
 * Pairs a label string with a list of items; both fields are public and final and are set once by
 * the constructor.
 */
package location.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LabeledList {

    public final String label;

    public final List items;

    public static final int EMPTY_CODE = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public LabeledList(String label, List items) {
        this.label = label;
        this.items = items;
    }
}
