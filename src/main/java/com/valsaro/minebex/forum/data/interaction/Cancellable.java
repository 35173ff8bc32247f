/*
 * Single-method contract for stopping all pending work an object holds.
 */
package com.valsaro.minebex.forum.data.interaction;

/**
 * 可终止的动作
 */
public interface Cancellable {
    void cancelAll();
}
