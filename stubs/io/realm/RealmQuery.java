/*
 * Stand-in for Realm Java's io.realm.RealmQuery (not served by Maven Central for the JVM). Conditions
 * compare the model's declared field of that name with the value; they are evaluated when the
 * query is run, over the rows stored at that moment.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> mClass;
    private final List<RealmObject> mTable;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<RealmObject> table) {
        mClass = clazz;
        mTable = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    /**
     * A value whose type differs from the field's simply never matches here, where Realm throws.
     */
    private RealmQuery<E> condition(String fieldName, Object value) {
        try {
            Field field = mClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            mFields.add(field);
            mValues.add(value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
        return this;
    }

    /**
     * Fills a new list once, under the lock, unlike Realm, whose RealmResults are live: rows
     * stored after this call never appear.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.LOCK) {
            for (RealmObject row : mTable) {
                if (matches(row)) {
                    results.add((E) row);
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private boolean matches(RealmObject row) {
        try {
            for (int i = 0; i < mFields.size(); i++) {
                if (!Objects.equals(mFields.get(i).get(row), mValues.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
