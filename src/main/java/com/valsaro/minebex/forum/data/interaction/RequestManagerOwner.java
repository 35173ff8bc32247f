package com.valsaro.minebex.forum.data.interaction;

/**
 * Implemented by a context that keeps Cancellables to stop later.
 */
public interface RequestManagerOwner {
    void attachRequestManager(Cancellable cancellable);
}
