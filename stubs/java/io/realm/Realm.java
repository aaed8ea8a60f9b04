// Stand-in for Realm (served, but its native store runs only on devices): a small in-memory store
// per configuration name, holding the objects the app creates, for the whole process. Objects are
// created and deleted inside a transaction; queries read their fields by name.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            store = STORES.computeIfAbsent(configuration.name, name -> new LinkedHashMap<>());
        }
    }

    /**
     * Does nothing here; Realm.init in the library loads the native code and sets a default
     * configuration.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Throws even after init, unlike Realm, whose init already sets a default configuration.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and setDefaultConfiguration first");
        }
        return new Realm(defaultConfiguration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // If the transaction throws, inTransaction stays true here, where Realm cancels the
        // transaction before rethrowing.
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> type) {
        // A class with a @PrimaryKey field is not rejected here, unlike Realm, which requires the
        // two-argument form for it.
        checkInTransaction();
        try {
            E object = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                if (field.getType() == RealmList.class && field.get(object) == null) {
                    field.set(object, new RealmList<>());
                }
            }
            synchronized (store) {
                store.computeIfAbsent(type, t -> new ArrayList<>()).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Creates an object whose @PrimaryKey field holds the key; the key must not be taken. */
    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKey) {
        checkInTransaction();
        Field key = fields(type).stream().filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst().orElse(null);
        if (key == null || where(type).findAll().stream().anyMatch(o -> primaryKey.equals(read(o, key.getName())))) {
            throw new IllegalArgumentException("Primary key missing or taken: " + primaryKey);
        }
        E object = createObject(type);
        try {
            key.set(object, primaryKey);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        synchronized (store) {
            // The query works on a copy of the list taken now, so later changes don't show in it,
            // unlike Realm's live results.
            return new RealmQuery<>(this, new ArrayList<>((List<E>) store.getOrDefault(type, new ArrayList<>())));
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            store.clear();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only sets the flag: this Realm still reads and writes afterwards, where Realm throws
        // once the instance is closed.
        closed = true;
    }

    Map<Class<?>, List<RealmObject>> store() {
        return store;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes to a Realm must run inside a transaction");
        }
    }

    static Object read(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass());
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
