// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Whether string conditions tell upper and lower case apart. */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
