// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Compacts when the file is over 50 MB and less than half of it is used (nothing to compact in memory). */
public class DefaultCompactOnLaunchCallback implements CompactOnLaunchCallback {
    @Override
    public boolean shouldCompact(long totalBytes, long usedBytes) {
        final long thresholdSize = 50 * 1024 * 1024;
        return totalBytes > thresholdSize && (((double) usedBytes) / totalBytes) < 0.5;
    }
}
