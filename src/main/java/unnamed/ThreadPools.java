package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: one single-thread pool (tasks run in order) and one cached pool.
 */
public class ThreadPools {
    private static ExecutorService singlePool;
    private static ExecutorService cachedPool;

    public static synchronized ExecutorService getSinglePool() {
        if (singlePool == null) singlePool = Executors.newSingleThreadExecutor();
        return singlePool;
    }

    public static synchronized ExecutorService getCachedPool() {
        if (cachedPool == null) cachedPool = Executors.newCachedThreadPool();
        return cachedPool;
    }
}
