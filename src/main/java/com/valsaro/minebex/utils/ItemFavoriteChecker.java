package com.valsaro.minebex.utils;

/**
 * Counts how often the cart has retried the current add, update or delete after the server asked
 * it to wait ("WAIT:n"). The count goes with each such request as retry_time.
 */
public final class ItemFavoriteChecker {

    private static int retryTime;

    private ItemFavoriteChecker() {
    }

    /**
     * The retry count to send with the next cart request.
     */
    public static synchronized int getRequestKey() {
        return retryTime;
    }

    /**
     * One more retry follows a refused request.
     */
    public static synchronized void acquire() {
        retryTime++;
    }

    /**
     * The request went through or was given up: the next one starts counting from 0.
     */
    public static synchronized void release() {
        retryTime = 0;
    }
}
