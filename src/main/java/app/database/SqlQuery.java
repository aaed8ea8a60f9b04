/*
 * Pairs SQL text with a step that binds its arguments to a binder.
 */
package app.database;

public interface SqlQuery {
    String getSql();
    void bindTo(ParameterBinder binder);
}
