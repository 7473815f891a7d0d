/*
 * Keeps one ThreadPoolExecutor for background work. Its LinkedBlockingQueue has no bound, so the
 * pool never grows past the 2 core threads: extra tasks wait in the queue, MAX_POOL_SIZE is not
 * reached and the keep-alive time never ends a thread.
 */
package executors;

import com.phonepe.intent.sdk.core.ObjectFactoryInitializationStrategy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;

/**
 * The thread pool that runs the asynchronous network requests; one shared instance.
 */
public class ExecutorConfig implements ObjectFactoryInitializationStrategy {
    public static final int CORE_POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE = 4;
    public static final long KEEP_ALIVE_SECONDS = 30L;

    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Does nothing; the pool is ready once the object is constructed.
     */
    @Override
    public void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle) {
    }

    @Override
    public boolean isCachingAllowed() {
        return true;
    }
}
