/*
 * Stand-in for Realm Java's io.realm.RealmResults (not served by Maven Central for the JVM). Holds
 * the rows that matched when the query ran, so the caller may change or delete rows while iterating.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /**
     * Queries run synchronously, so results are always loaded.
     */
    public boolean isLoaded() {
        return true;
    }
}
