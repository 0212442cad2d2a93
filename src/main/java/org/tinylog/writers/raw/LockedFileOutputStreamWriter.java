package org.tinylog.writers.raw;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Log entries writer for multiple process logging to the same file.
 *
 * <p>
 *     This writer synchronizes the access of multiple processes with a file lock.
 * </p>
 */
public final class LockedFileOutputStreamWriter implements ByteArrayWriter {

    public final FileOutputStream stream;

    /**
     * @param fileStream
     *            Output stream of opened log file
     */
    public LockedFileOutputStreamWriter(final FileOutputStream fileStream) {
        this.stream = fileStream;
    }

    @Override
    public void write(final byte[] encodedLogEntry, final int length) throws IOException {
        write(encodedLogEntry, 0, length);
    }

    @Override
    public void write(final byte[] encodedLogEntry, final int offset, final int length) throws IOException {
        FileChannel channel = stream.getChannel();

        // Blocks until no other process holds the lock. It guards only across processes: an
        // overlapping lock from the same JVM throws instead of waiting.
        FileLock fileLock = channel.lock();
        try {
            // Seeks to the end while holding the lock, so entries from other processes are
            // appended rather than overwritten.
            channel.position(channel.size());
            stream.write(encodedLogEntry, offset, length);
        } finally {
            // Released in finally so a failed write does not leave the file locked.
            fileLock.release();
        }
    }

    /**
     * A file output stream cannot be read back, so nothing is read.
     */
    @Override
    public int readTail(final byte[] buffer, final int offset, final int length) {
        return 0;
    }

    @Override
    public void truncate(final int size) throws IOException {
        FileChannel channel = stream.getChannel();
        FileLock fileLock = channel.lock();
        try {
            channel.truncate(size);
        } finally {
            fileLock.release();
        }
    }

    @Override
    public void flush() {
        // No need to flush the stream, because the stream API does not provide an output buffer
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

}
