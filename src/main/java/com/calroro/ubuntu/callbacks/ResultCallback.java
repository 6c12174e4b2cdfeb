/*
 * Generic callback with a success method that returns a T and a failure method that receives the
 * Throwable.
 */
package com.calroro.ubuntu.callbacks;

public interface ResultCallback<T> {
    T onSuccess();
    void onFailure(Throwable t);
}
