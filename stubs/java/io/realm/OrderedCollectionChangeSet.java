// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** What changed in a collection since the last notification: ranges of the old state (deletions) and the new one. */
public interface OrderedCollectionChangeSet {
    enum State {
        INITIAL,
        UPDATE,
        ERROR
    }

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    State getState();
}
