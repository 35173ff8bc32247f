package com.valsaro.minebex.member.card.eventcenter;

/**
 * Picks the thread on which a subscriber method is called.
 */
public enum ThreadMode {
    /**
     * Subscriber will be called in the same thread, which is posting the event.
     */
    PostThread,

    /**
     * Subscriber will be called in Android's main thread.
     */
    MainThread

}
