/*
 * Reads from the wrapped stream and, once that stream reports end of stream, serves the fallback
 * bytes before reporting end itself. position counts the fallback bytes already served. mark and
 * reset save and restore it together with the wrapped stream's mark, and only when that stream
 * supports marks.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.strings.StringDecoder;

public final class FallbackInputStream extends FilterInputStream {
    /**
     * Fallback data.
     */
    public final byte[] fallback;
    public int position;
    public int markPosition;

    public FallbackInputStream(InputStream in, byte[] fallback) {
        super(in);
        this.fallback = fallback;
    }

    @Override
    public final void mark(int readlimit) {
        if (super.in.markSupported()) {
            super.mark(readlimit);
            this.markPosition = this.position;
        }
    }

    @Override
    public final int read() throws IOException {
        // The wrapped stream is consulted on every read, so data it yields after an earlier end
        // comes before the remaining fallback bytes.
        int b = super.in.read();
        if (b != -1) {
            return b;
        } else if (this.position >= this.fallback.length) {
            return -1;
        } else {
            // Masking maps the signed byte to 0..255, so a stored -1 returns 255 rather than end
            // of stream.
            return this.fallback[this.position++] & 255;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int pos, int length) throws IOException {
        int i = super.in.read(buffer, pos, length);
        if (i != -1) {
            return i;
        } else if (length == 0) {
            return 0;
        } else {
            // Copies up to length fallback bytes: with 3 fallback bytes, position 1 and length 5,
            // two are copied and 2 is returned; the next call returns -1.
            for (i = 0; i < length; ++i) {
                int b;
                if (this.position >= this.fallback.length) {
                    b = -1;
                } else {
                    b = this.fallback[this.position++] & 255;
                }

                if (b == -1) {
                    break;
                }

                buffer[pos + i] = (byte) b;
            }

            return i > 0 ? i : -1;
        }
    }

    @Override
    public final void reset() throws IOException {
        if (!super.in.markSupported()) {
            throw new IOException(StringDecoder.decode("vvk6"));
        } else {
            super.in.reset();
            this.position = this.markPosition;
        }
    }

}
