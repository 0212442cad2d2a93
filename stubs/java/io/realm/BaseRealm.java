// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * What Realm and DynamicRealm share: the configuration, the store of its path, transactions and
 * closing. An instance counts how often it was handed out on its thread; close() gives one back.
 */
public abstract class BaseRealm implements Closeable {

    final RealmConfiguration configuration;
    final RealmStore store;
    final Thread thread;
    int referenceCount;
    volatile boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.thread = Thread.currentThread();
        store.openRealms.add(this);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isInTransaction() {
        return !closed && store.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        store.cancel();
    }

    /** Delivers at once the changes pending for this thread's listeners. */
    public void refresh() {
        checkIfValid();
        if (isInTransaction()) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
        store.checkListenersOf(Thread.currentThread());
    }

    public boolean isClosed() {
        return closed;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Writes the stored objects to a new file, as text: each class, then each object's field
     * values (a linked object by its primary key or its position in its class).
     */
    public void writeCopyTo(File destination) {
        if (destination == null) {
            throw new IllegalArgumentException("The destination argument cannot be null");
        }
        checkIfValid();
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist");
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(destination), StandardCharsets.UTF_8)) {
            out.write(store.dump());
        } catch (IOException e) {
            throw new IllegalStateException("Could not write a copy to " + destination, e);
        }
    }

    /**
     * Gives back one reference; the last one closes the instance, drops its thread's listeners and
     * cancels a transaction left open.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        referenceCount--;
        if (referenceCount > 0) {
            return;
        }
        if (store.isInTransaction()) {
            store.cancel();
        }
        closed = true;
        store.openRealms.remove(this);
        onClosed();
    }

    void onClosed() {
    }
}
