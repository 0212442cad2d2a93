package org.tinylog.writers.raw;

import java.io.IOException;
import java.io.OutputStream;

/** Generic implementation to write log entry data to an output stream. */
public final class OutputStreamWriter implements ByteArrayWriter {

	public final OutputStream stream;

	/**
	 * @param outputStream
	 *            Output stream
	 */
	public OutputStreamWriter(final OutputStream outputStream) {
		this.stream = outputStream;
	}

	/**
	 * Writes only the first length bytes; the array may be longer.
	 */
	@Override
	public void write(final byte[] encodedLogEntry, final int length) throws IOException {
		stream.write(encodedLogEntry, 0, length);
	}

	@Override
	public void write(final byte[] data, final int offset, final int length) throws IOException {
		stream.write(data, offset, length);
	}

	/**
	 * An output stream cannot be read back, so nothing is read.
	 */
	@Override
	public int readTail(final byte[] buffer, final int offset, final int length) {
		return 0;
	}

	/**
	 * An output stream cannot be shortened.
	 */
	@Override
	public void truncate(final int size) throws IOException {
		throw new IOException("an output stream cannot be truncated");
	}

	@Override
	public void flush() throws IOException {
		// Flushes the wrapped stream
		stream.flush();
	}

	@Override
	public void close() throws IOException {
		// Also closes the wrapped stream.
		stream.close();
	}

}
