/*
 * Caps how many bytes can be read or skipped from the wrapped stream, counting down remaining and
 * reporting end of stream once it reaches zero. mark records remaining so that reset can restore
 * it along with the wrapped stream's position.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.strings.StringDecoder;

/**
 * Wrapper class for the {@link InputStream} that is limiting the number of accessible bytes of the wrapped stream.
 */
public final class LimitedInputStream extends FilterInputStream {
    /**
     * The number of bytes that are remaining and accessible.
     */
    public int remaining;
    /**
     * Stays -1 until the first mark on a stream that supports marks; reset refuses while it is -1.
     */
    public int markRemaining;

    /**
     * The constructor.
     *
     * @param in
     *          The stream to be filtered.
     * @param length
     *          The size limit to be set.
     */
    public LimitedInputStream(InputStream in, int length) {
        super(in);
        // A zero length is allowed and makes every read report end of stream at once.
        if (length < 0) {
            throw new IllegalArgumentException(StringDecoder.decode("vvkQ"));
        } else {
            this.remaining = length;
            this.markRemaining = -1;
        }
    }

    @Override
    public final int available() throws IOException {
        return Math.min(super.in.available(), this.remaining);
    }

    @Override
    public final void mark(int readlimit) {
        if (super.in.markSupported()) {
            super.in.mark(readlimit);
            this.markRemaining = this.remaining;
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.remaining == 0) {
            return -1;
        } else {
            int res = super.in.read();
            // Only a byte actually read counts against the limit.
            if (res != -1) {
                --this.remaining;
            }
            return res;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (this.remaining == 0) {
            return -1;
        } else {
            // Requests are clamped: with remaining 3 and length 10 the wrapped stream is asked for
            // 3. The inherited read(byte[]) also passes through here.
            length = Math.min(length, this.remaining);
            int res = super.in.read(buffer, offset, length);
            if (res > 0) {
                this.remaining -= res;
            }
            return res;
        }
    }

    @Override
    public final void reset() throws IOException {
        if (!super.in.markSupported()) {
            throw new IOException(StringDecoder.decode("vvkO"));
        } else if (this.markRemaining == -1) {
            throw new IOException(StringDecoder.decode("vvkv"));
        } else {
            super.in.reset();
            this.remaining = this.markRemaining;
        }
    }

    @Override
    public final long skip(long skipSize) throws IOException {
        // Skips are clamped the same way, and only the count the wrapped stream reports as skipped
        // is subtracted.
        skipSize = Math.min(skipSize, (long) this.remaining);
        skipSize = super.in.skip(skipSize);
        this.remaining -= (int) skipSize;
        return skipSize;
    }
}
