/*
 * Stand-in for Realm Java's io.realm.DynamicRealm (not served by Maven Central for the JVM). Only
 * named by RealmMigration; the in-memory stand-in never migrates, so none is ever made.
 */
package io.realm;

public final class DynamicRealm {

    private DynamicRealm() {
    }
}
