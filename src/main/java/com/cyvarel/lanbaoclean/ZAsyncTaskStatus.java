/*
 * Three task states, with PENDING, RUNNING and FINISHED declared in that order.
 */
package com.cyvarel.lanbaoclean;

public enum ZAsyncTaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
