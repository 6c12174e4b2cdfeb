/*
 * Single-method callback for reporting a cancellation.
 */
package com.calroro.ubuntu.callbacks;

public interface CancelListener {
    void onCancel();
}
