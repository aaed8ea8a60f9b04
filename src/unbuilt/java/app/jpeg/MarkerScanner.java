/*
 * Scans a JPEG byte stream incrementally, skipping segment bodies, to count start-of-scan and
 * end-of-image markers and remember where the latest one began. scanFrom opens a new pooled stream
 * over the callback's data, skips the bytesRead already consumed, and hands it to advance. Because
 * state, lastByte and the counters persist on the instance, successive calls resume mid-parse.
 * advance runs a byte-level state machine to end of input or until scanning stops, and reports
 * whether this call counted a new marker.
 */
package app.jpeg;

import image.SyncCallback;

import pool.BytePool;
import pool.Pool;

import common.Closing;
import common.Conditions;

import buffers.PooledInputStream;

import streams.StreamUtils;

import java.io.IOException;
import java.util.Objects;

public final class MarkerScanner {

	public final BytePool source;
	/**
	 * Bytes consumed over all calls, including skipped segment bodies. scanFrom skips this many
	 * bytes on each new stream.
	 */
	public int bytesRead;
	/**
	 * Byte before the current one. State 5 joins it with the next byte into a big-endian segment
	 * length.
	 */
	public int lastByte;
	/**
	 * Start-of-scan and end-of-image markers counted so far.
	 */
	public int markerCount;

	/** Offset of the most recent marker once an earlier marker has been seen; 0 until then. */
	public int lastMarkerOffset;

	/**
	 * Number of markers counted before the most recent one.
	 * {@link #advance(PooledInputStream)} compares it with its value on entry
	 * to tell whether a new marker was found.
	 */
	public int previousMarkerCount;

	/** Parser state; 6 means scanning has stopped. */
	public int state;
	public boolean endOfImage;

	public MarkerScanner(BytePool source) {
		source.getClass();
		this.source = source;
		bytesRead = 0;
		lastByte = 0;
		markerCount = 0;
		lastMarkerOffset = 0;
		previousMarkerCount = 0;
		state = 0;
	}

	public final boolean advance(PooledInputStream reader) {
		int localPreviousMarkerCount = previousMarkerCount;
		try {
			int nextByte;
			// Ends at state 6 or at end of input. A truncated stream leaves the state ready to
			// resume on a later call.
			while (state != 6 && (nextByte = reader.read()) != -1) {
				int currentOffset = bytesRead++;
				// The first byte after an end-of-image marker stops scanning for good, and this
				// call then reports no new marker.
				if (endOfImage) {
					state = 6;
					endOfImage = false;
					return false;
				}
				switch (state) {
					// States 0 and 1 require the stream to open with 0xFF 0xD8 (start of image).
					// Any other opening stops scanning.
					case 0:
						if (nextByte == 255) {
							state = 1;
						} else {
							state = 6;
						}
						break;
					case 1:
						if (nextByte == 216) {
							state = 2;
						} else {
							state = 6;
						}
						break;
					// Between markers, bytes are passed over until a 0xFF appears.
					case 2:
						if (nextByte == 255) {
							state = 3;
						}
						break;
					case 3:
						// A run of 0xFF is fill padding, and 0xFF 0x00 is an escaped data byte
						// rather than a marker.
						if (nextByte == 255) {
							state = 3;
						} else if (nextByte == 0) {
							state = 2;
						} else {
							if (nextByte == 217) {
								endOfImage = true;
								// Steps back one byte so the offset points at the marker's 0xFF.
								// For example, 0xFF 0xD9 at offsets 100 and 101 records 100.
								currentOffset--;
								if (markerCount > 0) {
									lastMarkerOffset = currentOffset;
								}
								previousMarkerCount = markerCount++;
								state = 2;
							} else {
								if (nextByte == 218) {
									currentOffset--;
									if (markerCount > 0) {
										lastMarkerOffset = currentOffset;
									}
									previousMarkerCount = markerCount++;
								}
								// Standalone markers (0x01, restarts 0xD0 to 0xD7, start and end
								// of image) carry no length, so parsing returns to state 2. All
								// others, start of scan included, have a length field to skip.
								if (nextByte == 1 || (nextByte >= 208 && nextByte <= 215) || nextByte == 217 || nextByte == 216) {
									state = 2;
								} else {
									state = 4;
								}
							}
						}
						break;
					// First length byte; the loop end stores it in lastByte for state 5.
					case 4:
						state = 5;
						break;
					case 5:
						// The length counts its own two bytes, hence the minus 2. For example,
						// bytes 0x00 0x10 give 16 - 2 = 14 body bytes skipped.
						int segmentLength = ((lastByte << 8) | nextByte) - 2;
						StreamUtils.skip(reader, segmentLength);
						bytesRead += segmentLength;
						state = 2;
						break;
					case 6:
						Conditions.checkState(false);
						break;
				}
				lastByte = nextByte;
			}
		} catch (IOException e) {
			Conditions.propagate(e);
		}
		return state != 6 && localPreviousMarkerCount != previousMarkerCount;
	}

	public final boolean scanFrom(SyncCallback callback) {
		// Nothing to do once scanning has stopped, or when the source holds no bytes beyond those
		// already consumed.
		if (state == 6 || callback.getSize() <= bytesRead) {
			return false;
		}

		Pool buffer = source;

		// The stream gets a 16384-byte array from the pool along with the pool itself, and is
		// closed in finally whether advance succeeds or throws.
		PooledInputStream stream = new PooledInputStream(Objects.requireNonNull(callback.getInputStream()), (byte[]) buffer.get(16384), buffer);

		try {
			// Skips past bytes consumed by earlier calls so advance resumes where it left off.
			StreamUtils.skip(stream, bytesRead);
			return advance(stream);
		} catch (IOException e) {
			Conditions.propagate(e);
			return false;
		} finally {
			Closing.closeQuietly(stream);
		}
	}
}
