/*
 * Payload that carries a single mutable int index.
 */
package com.valsaro.minebex.events;

/**
 * 带有索引的payload
 */
public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
