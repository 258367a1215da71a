// Stand-in for Google Play services Tasks' Tasks (com.google.android.gms:play-services-tasks).
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;

public final class Tasks {
    private Tasks() {
    }

    /**
     * Runs the callable on the main looper (posted, so the caller adds its listeners first) and
     * completes the task with its result or its exception.
     */
    public static <T> Task<T> call(Callable<T> callable) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Task.post(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
