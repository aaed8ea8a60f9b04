/*
 * Wraps a stream that supports mark and reset, marking its start so that seekForward() can move to
 * any absolute offset.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;

import app.strings.StringDecoder;

public final class MarkingInputStream extends Input {
    public MarkingInputStream(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            throw new IllegalArgumentException(StringDecoder.decrypt("vQwU"));
        }
        // A read limit of Integer.MAX_VALUE keeps the start mark valid however far the stream is
        // read.
        this.stream.mark(Integer.MAX_VALUE);
    }

    public MarkingInputStream(byte[] bytes) {
        super(bytes);
        this.stream.mark(Integer.MAX_VALUE);
    }

    // Moves to an absolute offset, rewinding to the mark when the target lies behind the current position.
    public final void seekForward(long target) throws IOException {
        int current = this.position;
        if (current > target) {
            this.position = 0;
            this.stream.reset();
        } else {
            target -= current;
        }
        // At position 100, target 40 resets to 0 and skips 40, while target 150 skips 50 from the
        // current position.
        super.skipBytes((int) target);
    }
}
