// Stand-in for Realm (its native store runs only on devices): a query over one class's objects,
// narrowed by equalTo on a field.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final List<E> candidates;

    RealmQuery(Realm realm, List<E> candidates) {
        this.realm = realm;
        this.candidates = candidates;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        // An unknown field name is only caught when there is an object to read, while Realm
        // rejects it when the query is built.
        List<E> kept = new ArrayList<>();
        for (E object : candidates) {
            if (Objects.equals(Realm.read(object, field), value)) {
                kept.add(object);
            }
        }
        return new RealmQuery<>(realm, kept);
    }

    /** The largest value of a numeric field, or null when there are no objects. */
    public Number max(String field) {
        Number max = null;
        for (E object : candidates) {
            Number value = (Number) Realm.read(object, field);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, candidates);
    }
}
