/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks): not the real library. The
 * result of an asynchronous call; listeners run on the main thread once it completes.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** The result, or the failure itself when it is of the given type. */
    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        Exception e = getException();
        if (type.isInstance(e)) {
            throw type.cast(e);
        }
        return getResult();
    }

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
