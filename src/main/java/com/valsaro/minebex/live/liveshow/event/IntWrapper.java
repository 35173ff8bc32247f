/*
 * Holds one int that is set at construction and is not exposed afterward.
 */
package com.valsaro.minebex.live.liveshow.event;

public final class IntWrapper {

    private int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
