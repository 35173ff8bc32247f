/*
 * Event carrying a single public int count given at construction.
 */
package com.valsaro.minebex.discovery.event;

public final class CountEvent {

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }

}
