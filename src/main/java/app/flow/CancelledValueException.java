/*
 * Cancellation exception that carries the given collector in its transient value field;
 * fillInStackTrace installs an empty trace instead of walking the stack, which keeps construction
 * cheap.
 */
package app.flow;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.FlowCollector;
import app.strings.StringDecoder;

public final class CancelledValueException extends CancellationException {
    public final transient Object value;

    public CancelledValueException(FlowCollector eventValue) {
        super(StringDecoder.decrypt("vtgO"));
        this.value = eventValue;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
