/*
 * Contract for a deferred action that can be run later and reports a numeric type code.
 */
package app.binder;

public interface RemoteAction {
    void execute();

    int getType();
}
