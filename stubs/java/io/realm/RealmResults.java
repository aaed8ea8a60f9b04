// Stand-in for Realm (its native store runs only on devices): the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm, List<E> found) {
        super(found);
        this.realm = realm;
    }

    /** Removes the found objects from the store; must run inside a transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        // These results keep their objects afterwards, unlike Realm's, which become empty.
        realm.store().values().forEach(objects -> objects.removeAll(this));
        return !isEmpty();
    }
}
