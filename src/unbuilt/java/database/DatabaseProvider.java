/*
 * Declares one accessor that returns a SqlDatabase instance.
 */
package database;

public interface DatabaseProvider {
    public SqlDatabase getOs();
}
