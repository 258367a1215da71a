// Stand-in for Google Play services Tasks' TaskCompletionSource (com.google.android.gms:play-services-tasks):
// the producer side of a Task, used by the Firebase stand-ins.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
