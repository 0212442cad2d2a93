// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Marks a class whose objects the database stores. */
public interface RealmModel {
}
