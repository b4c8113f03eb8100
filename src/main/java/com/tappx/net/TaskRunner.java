/*
 * Hands tasks to one shared cached thread pool, which starts threads as needed and reuses idle
 * ones.
 */
package com.tappx.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread.
 */
final class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
