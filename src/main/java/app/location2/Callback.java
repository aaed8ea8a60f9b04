/*
 * Declares three notifications for a cache: a hit, a miss, and a replaced value.
 */
package app.location2;

import app.flags2.ValueHolder;

public interface Callback {

    public void onCacheHit(ValueHolder valueHolder);

    public void onCacheMiss(ValueHolder valueHolder);

    public void onValueReplaced(Object obj);
}
