/*
 * Lazily created, process-wide holder for one shared executor with 10 core threads, a maximum of
 * 20, a 5-second idle timeout and an unbounded queue. Tasks go through execute2 or submit2, which
 * rebuild the executor if shutdown cleared it or it was stopped.
 */
package com.ralnolio.familyhealth.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static ThreadPool instance;
    private static ExecutorService executor;

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    private ThreadPool() {
        getExecutor();
    }

    private ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            // Because the queue is unbounded, tasks wait in it once 10 threads are busy rather
            // than starting threads up to the maximum of 20.
            executor = new ThreadPoolExecutor(10, 20, 5, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        return executor;
    }

    public void execute2(Runnable run) {
        getExecutor().execute(run);
    }

    public Future<?> submit2(Runnable run) {
        // Unlike execute2, this returns a Future that holds any exception the task throws.
        return getExecutor().submit(run);
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
