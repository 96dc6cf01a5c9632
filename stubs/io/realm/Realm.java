/*
 * Stand-in for Realm Java's io.realm.Realm (not served by Maven Central for the JVM: the real one is
 * Android-native). Rows are kept in memory per configuration name for the life of the process. The
 * rows handed out are the stored objects themselves, so a setter called in a transaction changes
 * what later queries see, as Realm's managed objects do.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    /**
     * Guards every table of every store; BLE callbacks reach the store from other threads.
     */
    static final Object LOCK = new Object();

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();

    private static RealmConfiguration sDefaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> mStore;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        mStore = store;
    }

    public static void init(Context context) {
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            Map<Class<?>, List<RealmObject>> store = STORES.get(sDefaultConfiguration.name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(sDefaultConfiguration.name, store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    /**
     * Writes go straight to the stored rows, so a transaction only marks the caller's intent.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            return store(object);
        }
    }

    public void insertOrUpdate(RealmObject object) {
        synchronized (LOCK) {
            store(object);
        }
    }

    private List<RealmObject> table(Class<?> clazz) {
        synchronized (LOCK) {
            List<RealmObject> table = mStore.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                mStore.put(clazz, table);
            }
            return table;
        }
    }

    /**
     * Copies an unmanaged object into the row with the same @PrimaryKey value (or into a new row),
     * linked RealmObject fields included, and returns the stored row.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object) {
        if (object == null || object.mTable != null) {
            return object;
        }
        Class<?> clazz = object.getClass();
        List<RealmObject> table = table(clazz);
        try {
            RealmObject row = null;
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    for (RealmObject stored : table) {
                        if (Objects.equals(field.get(stored), field.get(object))) {
                            row = stored;
                        }
                    }
                }
            }
            if (row == null) {
                row = (RealmObject) clazz.getDeclaredConstructor().newInstance();
                row.mTable = table;
                table.add(row);
            }
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    field.set(row, value instanceof RealmObject ? store((RealmObject) value) : value);
                }
            }
            return (E) row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot store " + clazz.getName(), e);
        }
    }
}
