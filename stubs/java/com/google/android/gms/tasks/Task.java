// Stands in for Play services' Task: a finished result or failure handed to listeners on their executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(Executor e, OnSuccessListener<? super T> l) {
        if (error == null) e.execute(() -> l.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(Executor e, OnFailureListener l) {
        if (error != null) e.execute(() -> l.onFailure(error));
        return this;
    }

    public interface OnSuccessListener<R> {
        void onSuccess(R result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }
}
