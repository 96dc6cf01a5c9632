/*
 * Stand-in for Realm Java's io.realm.RealmMigration (not served by Maven Central for the JVM).
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
