/*
 * Declares a row cursor that reads column values by key, with getOpt variants returning boxed,
 * nullable types, plus a row count and forward-only movement.
 */
package database;

public interface DbCursor {

    public String getString(String key);
    public int getInt(String key);
    public long getLong(String key);
    public float getFloat(String key);
    public String getOptString(String key);
    public Integer getOptInt(String key);
    public Long getOptLong(String key);
    public Float getOptFloat(String key);
    public int getCount();

    public boolean moveToFirst();
    public boolean moveToNext();

}
