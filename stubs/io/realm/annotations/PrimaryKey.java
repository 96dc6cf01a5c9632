/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey (not served by Maven Central for the
 * JVM). copyToRealmOrUpdate / insertOrUpdate replace the row holding the same value of this field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
