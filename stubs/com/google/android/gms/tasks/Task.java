// Stand-in for Google Play services Tasks used under Robolectric: a task already completed with its result; listeners run at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    Task(T result) { this.result = result; }

    public boolean isComplete() { return true; }

    public boolean isSuccessful() { return true; }

    public T getResult() { return result; }

    public Exception getException() { return null; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Runs before returning; Play services Tasks post listeners to the main thread.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
}
