package com.valsaro.minebex.martshow.model;

/**
 * Shows the back-to-top button with a counter: the show the list has reached and how many there are.
 */
public final class BackTopCountEvent {
    public final int current;
    public final int total;

    public BackTopCountEvent(int current, int total) {
        this.current = current;
        this.total = total;
    }
}
