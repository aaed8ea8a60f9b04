/*
 * Contract that receives stack trace elements and returns a filtered array.
 */
package app.trace;

public interface StackTraceFilter {
    public StackTraceElement[] filter(StackTraceElement[] base);
}
