/*
 * Stand-in for Realm Java's io.realm.RealmObject (not served by Maven Central for the JVM). A stored
 * row knows its table, so it can delete itself.
 */
package io.realm;

import java.util.List;

public abstract class RealmObject {

    /**
     * Table of the row, or null while the object is unmanaged (or after deletion).
     */
    List<RealmObject> mTable;

    /**
     * Queries run synchronously, so objects are always loaded.
     */
    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        synchronized (Realm.LOCK) {
            if (mTable != null) {
                mTable.remove(this);
                mTable = null;
            }
        }
    }
}
