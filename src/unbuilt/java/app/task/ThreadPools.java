/*
 * Provides a shared instance holding a BoundedExecutor, plus thread pool sizes derived from the
 * processor count.
 */
package app.task;

import app.concurrent.BoundedExecutor;

public final class ThreadPools {
    /*
     default instance
    */
    public static final ThreadPools instance = new ThreadPools();

    public static final int corePoolSize;

    public static final int maxPoolSize;

    public final BoundedExecutor executor;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 4 processors this gives 5 core threads and 9 maximum threads.
        corePoolSize = availableProcessors + 1;
        maxPoolSize = availableProcessors * 2 + 1;
    }

    public ThreadPools() {
        this.executor = new BoundedExecutor(3);
    }
}
