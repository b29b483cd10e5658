package com.samsung.android.app.clockface.utils;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExecutorServiceManager<T> {
    private static final String TAG = ExecutorServiceManager.class.getSimpleName();

    /**
     * Runs the task on a new cached pool and waits at most timeout milliseconds. It returns the
     * fallback object on timeout, failure or interruption. The task is not cancelled and may go on
     * running; the pool is shut down, so its thread ends with the task.
     */
    public T executeTask(FutureTask<T> futureTask, T fallback, long timeout) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(futureTask);
        executorService.shutdown();
        try {
            return futureTask.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e(TAG, "executeTask : getting data failed = " + e);
            return fallback;
        }
    }
}
